package app.keys.mobile.core.ui.listeners;

/**
 * Told when the user checks or unchecks an item of a list.
 */
public interface OnItemSelectedListener {

	void onItemSelected(int id, boolean isSelected);
}
