/*
 * Helpers for opening a store page and styling lists.
 */
package com.galreria.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

public class SystemUtil {
    /**
     * Asks for the app store's page of the package.
     */
    public static void openMarket(Context context, String packageName) {
        // The market scheme needs an installed store app; with none, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }

    /**
     * The plain look that the app's lists share.
     */
    public static void applyListStyle(ListView listView) {
        listView.setBackgroundColor(Color.WHITE);
        // A transparent cache color hint stops the list painting a solid color behind its items
        // while it scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
}
