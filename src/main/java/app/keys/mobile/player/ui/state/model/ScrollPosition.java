package app.keys.mobile.player.ui.state.model;

/**
 * A scroll offset of a scrolling view.
 */
public class ScrollPosition {

	private final int x;
	private final int y;

	public ScrollPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @return the vertical offset
	 */
	public int getScrollPosition() {
		return y;
	}
}
