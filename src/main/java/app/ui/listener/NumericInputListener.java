package app.ui.listener;

/**
 * Receives the text entered for a numeric feature.
 */
public interface NumericInputListener {

	void onNumericInput(int featureId, String input);
}
