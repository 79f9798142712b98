package app.ui.listener;

/**
 * A fragment that can use a back press itself before its host does.
 */
public interface BackPressListener {

	/**
	 * @return true when the back press was used and the host must do nothing more
	 */
	boolean handleBackPress();
}
