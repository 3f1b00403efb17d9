/*
 * A frame that fills its parent and holds one inner base layer, which callers fetch through
 * getBaseLayer to add their content.
 */
package com.galreria.framework;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A window that a WindowManager puts over the screen. Its content goes in the base layer.
 */
public class ActivityWindow extends FrameLayout {
    /**
     * The only mode, with the base layer alone.
     */
    public enum WindowMode {
        ONLY_USE_BASE_LAYER
    }

    private final FrameLayout baseLayer;

    public ActivityWindow(Context context, ScreenWindow owner, WindowMode mode, boolean fullScreen) {
        super(context);
        // A window takes the touches meant for what lies under it.
        setClickable(true);
        baseLayer = new FrameLayout(context);
        // The base layer fills the window; getBaseLayerLP hands the same fill-parent params to
        // callers.
        addView(baseLayer, getBaseLayerLP());
    }

    /**
     * These windows have no swipe gesture, so turning it off leaves them as they are.
     */
    public void setEnableSwipeGesture(boolean enabled) {
    }

    public FrameLayout getBaseLayer() {
        return baseLayer;
    }

    /**
     * A new params object on each call, so callers may change it.
     */
    public FrameLayout.LayoutParams getBaseLayerLP() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
