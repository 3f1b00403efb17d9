/*
 * Keeps the recommended apps, the built-in ones merged with those parsed from a downloaded config
 * file, and hands out the subset for each screen location. loadData must run first, because it
 * stores the application context that the config folder, resolvePath and reportClick read. Before
 * it, getItems alone still works and searches the built-in items. getDisplayText chooses the text
 * to show for the locale, and reportClick counts clicks in SharedPreferences.
 */
package com.galreria.apprec;

import android.content.Context;
import android.content.SharedPreferences;

import com.galreria.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

public class AppRecUtil {
    public static final int LOCATION_LIST = 1;
    public static final int LOCATION_BANNER = 2;
    /**
     * Application context stored by loadData and null before it runs.
     */
    private static Context context;
    /**
     * The built-in items, then the downloaded ones; null until loadData has run.
     */
    private static ArrayList<AppRecItem> items;

    /**
     * Reads the downloaded config, apprec/apprec.xml under the files dir, and appends each entry
     * whose package is not listed yet to the built-in items.
     */
    public static void loadData(Context context) {
        AppRecUtil.context = context.getApplicationContext();
        // A copy, so appending downloaded entries leaves the list that AppRecData returns as it
        // was.
        ArrayList<AppRecItem> list = new ArrayList<AppRecItem>(AppRecData.getItems());
        File config = new File(getConfigDir(), "apprec.xml");
        if (config.isFile()) {
            ArrayList<AppRecInfo> parsed = null;
            try {
                // Any failure to open or parse leaves parsed null, and only the built-in items are
                // kept.
                parsed = AppRecXmlParser.parseConfig(new FileInputStream(config));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parsed != null) {
                for (AppRecInfo info : parsed) {
                    // The first entry for a package wins: built-ins come first, so a config entry
                    // repeating a built-in package is dropped, as is a second config entry for the
                    // same package.
                    if (!isListed(list, info.packageName)) {
                        list.add(info);
                    }
                }
            }
        }
        // Set only after the merge is complete; until then getItems reads the built-in items.
        items = list;
    }

    private static File getConfigDir() {
        return new File(context.getFilesDir(), "apprec");
    }

    /**
     * A linear search by package name over the list built so far.
     */
    private static boolean isListed(ArrayList<AppRecItem> list, String packageName) {
        for (AppRecItem item : list) {
            if (packageName.equals(item.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A path of the config is a file in the config's folder.
     */
    static String resolvePath(String raw) {
        // An entry without the path gets null.
        if (StringUtil.isEmpty(raw)) {
            return null;
        }
        // Example: raw icons/a.png resolves to apprec/icons/a.png under the app's files dir.
        return new File(getConfigDir(), raw).getPath();
    }

    /**
     * The items whose location has the bit.
     */
    public static ArrayList<AppRecItem> getItems(int location) {
        // A new list on each call, so callers may change it.
        ArrayList<AppRecItem> result = new ArrayList<AppRecItem>();
        for (AppRecItem item : items != null ? items : AppRecData.getItems()) {
            // Location is a bit mask: an item with location 3 is returned both for the list (1)
            // and for the banner (2).
            if ((item.location & location) != 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The title or the text; a downloaded entry shows its Chinese one under a Chinese locale.
     */
    public static String getDisplayText(Context context, AppRecItem item, boolean title) {
        String text = title ? item.title : item.text;
        // Only the first, preferred locale decides.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Only the language is compared, so zh-CN and zh-TW both match; built-in items never take
        // this branch.
        if (item instanceof AppRecInfo && Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            AppRecInfo info = (AppRecInfo) item;
            String cn = title ? info.titleCn : info.textCn;
            // An empty or missing Chinese text falls back to the default one.
            if (!StringUtil.isEmpty(cn)) {
                text = cn;
            }
        }
        return text;
    }

    /**
     * Counts the clicks of each package.
     */
    public static void reportClick(String packageName) {
        // Each package's count is an int under its own name in the apprec_clicks preferences; the
        // first click reads 0 and stores 1.
        SharedPreferences prefs = context.getSharedPreferences("apprec_clicks", Context.MODE_PRIVATE);
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1).apply();
    }
}
