package keys.mobile.app.core.ui.listeners;

/**
 * A fragment with its own page history.
 */
public interface BackNavigable {

    /**
     * @return true when there was history and one step back was taken
     */
    boolean goBack();
}
