/*
 * Pages are measured to the pager's size and laid at multiples of its width, and the horizontal
 * scroll offset decides which page shows. Touch events pass through track both while intercepting
 * and once the pager owns the gesture: a move past the slop starts a drag unless the listener
 * reports a lock, and lifting snaps to the nearest page through setCurrentTab. setCurrentTab
 * cancels any running move and reports start, end and page change, so the listener must be set
 * before any tab change or drag.
 */
package com.galreria.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A horizontal pager: each child is a page the size of the pager, laid side by side. A drag moves
 * between pages unless the listener is locked; the move to a page is animated, not scrolled in
 * computeScroll.
 */
public class TabPager extends ViewGroup {
    private TabPagerListener listener;
    /**
     * Index of the target page; set when a move starts, not when it settles.
     */
    private int currentTab;
    private boolean beingDragged;
    private float lastX;
    /**
     * Distance in pixels a finger must travel before a drag starts.
     */
    private final int touchSlop;
    /**
     * The running move, or null once it settles.
     */
    private ValueAnimator animator;

    public TabPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(TabPagerListener listener) {
        this.listener = listener;
    }

    public boolean isBeingDragged() {
        return beingDragged;
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    /**
     * Moves to the page, smoothly when animate. onScrollStart comes first, onScrollEnd and, for a
     * new page, onPageChanged when the move settles.
     */
    public void setCurrentTab(final int index, boolean animate) {
        final int from = currentTab;
        // Set before the animation, so getCurrentTabIndex returns the target while it runs.
        currentTab = index;
        if (animator != null) {
            // Cancelling calls the old move's end listener, so its settle is reported before the
            // new onScrollStart.
            animator.cancel();
        }
        listener.onScrollStart(from, index);
        if (animate) {
            // From the current offset, which may lie between pages after a drag, to the page's
            // left edge; with width 720, page 2 ends at 1440.
            animator = ValueAnimator.ofInt(getScrollX(), index * getWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    settle(from, index);
                }
            });
            animator.start();
        } else {
            // Without animation it jumps and settles before returning.
            scrollTo(index * getWidth(), 0);
            settle(from, index);
        }
    }

    private void settle(int from, int to) {
        animator = null;
        listener.onScrollEnd(from, to);
        // A drag that falls back on the same page reports only start and end.
        if (from != to) {
            listener.onPageChanged(from, to);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each page is measured exactly to the pager's own measured size.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i to i + 1 widths; with width 720, child 2 spans 1440 to 2160.
            child.layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
        }
        if (changed) {
            // On a size change the offset is reset to the current page, so it stays aligned at the
            // new width.
            scrollTo(currentTab * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Intercepts once a drag has started, taking the rest of the gesture from the child.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always true, so the pager keeps receiving the gesture it was given.
        return true;
    }

    /**
     * A move past the touch slop starts a drag that follows the finger; lifting it moves to the
     * nearest page.
     */
    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down only records the start; a tap does nothing more.
            lastX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // While the listener is locked no drag starts and the children keep the events.
            if (!beingDragged && Math.abs(ev.getX() - lastX) > touchSlop && !listener.isLocked()) {
                beingDragged = true;
                // Start and target are both the current page, because the target is unknown until
                // the finger lifts.
                listener.onScrollStart(currentTab, currentTab);
                // Reset, so the distance covered before the slop was passed is not applied to the
                // scroll.
                lastX = ev.getX();
            }
            if (beingDragged) {
                // The scroll moves opposite to the finger: a 30 px move left scrolls 30 px right.
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (beingDragged) {
                beingDragged = false;
                // Example: width 720 and offset 1000 give 1.39, page 1; offset 1100 gives 1.53,
                // page 2.
                int page = Math.round(getScrollX() * 1.0f / getWidth());
                // Clamped to the existing pages, so a drag past either end snaps back to the first
                // or last.
                setCurrentTab(Math.max(0, Math.min(page, getChildCount() - 1)), true);
            }
            break;
        }
    }
}
