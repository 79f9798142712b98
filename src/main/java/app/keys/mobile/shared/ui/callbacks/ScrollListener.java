package app.keys.mobile.shared.ui.callbacks;

/**
 * Host of a scrolling fragment: told each new scroll offset.
 */
public interface ScrollListener {

    void onScrollChanged(int x, int y);
}
