package app.keys.mobile.shared.ui.callbacks;

/**
 * A fragment whose content can be scrolled back to its top.
 */
public interface ScrollToTop {

    void scrollToTop();
}
