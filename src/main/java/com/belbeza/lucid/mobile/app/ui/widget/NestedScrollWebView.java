/*
 * Makes a WebView take part in AndroidX nested scrolling as a child, so a scrolling parent can
 * share vertical drags with it. Every NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper created in the constructor. onTouchEvent starts a vertical nested
 * scroll on ACTION_DOWN and offers each move to the parent both before and after the WebView
 * scrolls itself. It stops the nested scroll on UP or CANCEL. The fields lastTouchY and
 * totalScrollOffset carry state between the events of one gesture.
 */
package com.belbeza.lucid.mobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * WebView with nested scrolling support
 *
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    /**
     * Created in the constructor before setNestedScrollingEnabled is called, because every
     * nested-scrolling method below dereferences it.
     */
    private NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Running sum of how far the parent has shifted this view in the window during the current
     * gesture. It is reset on ACTION_DOWN and added to each copied event, so the WebView sees
     * coordinates that do not jump when the view moves.
     */
    private int totalScrollOffset;
    /**
     * Y of the previous touch event, corrected for parent offsets, used to compute the drag delta
     * on each ACTION_MOVE.
     */
    private int lastTouchY;
    /**
     * Reusable out-arrays for the helper; index 1 holds the vertical window offset or the vertical
     * distance the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    /**
     * Public constructor
     *
     * @param context the context
     * @param attrs the attribute set
     */
    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollingChildHelper();
    }

    /**
     * Initialize the scrolling child helper
     */
    private void initScrollingChildHelper() {
        // The helper must exist before setNestedScrollingEnabled runs, since that method forwards
        // to it.
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        // Works on a copy so that offsetting its location leaves the caller's event untouched; the
        // copy is recycled before returning.
        final MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated parent offset.
            totalScrollOffset = 0;
        }

        // The raw Y is read before the offset is applied, so deltas are measured in the view's own
        // current coordinates.
        final int eventY = (int) event.getY();
        event.offsetLocation(0, totalScrollOffset);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; for example, last 500 and now 480 gives 20.
                int deltaY = lastTouchY - eventY;

                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // For example, if the parent consumes 15 of a 20-pixel delta, 5 is left for
                    // the WebView. The view also moved in the window, so lastTouchY, the event and
                    // the running total are all corrected by the same offset.
                    deltaY -= scrollConsumed[1];
                    lastTouchY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    totalScrollOffset += scrollOffset[1];
                }
                // The WebView scrolls with the offset-corrected event, and its result becomes the
                // method's return value.
                boolean scrolled = super.onTouchEvent(event);

                // NestedScroll
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    event.offsetLocation(0, scrollOffset[1]);
                    totalScrollOffset += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                returnValue = scrolled;
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);
                // The start point is recorded after the WebView handles the down event, and
                // starting the nested scroll lets a parent accept the vertical axis.
                lastTouchY = eventY;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(event);
                // Ends the nested scroll only after the WebView has processed the release or
                // cancel.
                stopNestedScroll();
                break;
            // Other actions, such as extra pointers, are not passed to the WebView, and false is
            // returned.
            default:
                break;
        }
        // Releases the copy obtained at the top of the method.
        event.recycle();
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }
}
