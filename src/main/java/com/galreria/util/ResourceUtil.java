/*
 * Static access to resources through the application context; init must run before any getter.
 */
package com.galreria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads resources through the application context that the start sets.
 */
public class ResourceUtil {
    static Context context;

    public static void init(Context context) {
        // The application context, so the static field does not keep an activity alive.
        ResourceUtil.context = context.getApplicationContext();
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimen(int id) {
        // getDimensionPixelSize rounds, and gives at least 1 for a non-zero size.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return context.getDrawable(id);
    }
}
