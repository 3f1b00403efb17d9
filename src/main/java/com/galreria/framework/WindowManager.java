/*
 * Adds and removes full-size views on one root ViewGroup; MainActivity passes the decor view, so
 * windows cover the whole activity window.
 */
package com.galreria.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts windows over the whole of the activity's window, the newest on top.
 */
public class WindowManager {
    private final ViewGroup root;

    public WindowManager(ViewGroup root) {
        this.root = root;
    }

    public void addWindow(View window) {
        // Appended last, so the new window draws above earlier ones and is the first to receive
        // touches.
        root.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The window goes at once, even while an animation of it still runs.
     */
    public void removeWindow(View window) {
        // Any running view animation is ended before the removal.
        window.clearAnimation();
        root.removeView(window);
    }
}
