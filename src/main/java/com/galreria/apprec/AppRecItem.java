/*
 * Plain data for one recommended app, shared by the built-in list and the parsed config, which
 * AppRecUtil merges and filters by location bits.
 */
package com.galreria.apprec;

/**
 * One recommended app.
 */
public class AppRecItem {
    /** 0 an app, 1 a wallpaper, 2 a funny app. */
    public int type;
    /** 0 built in (AppRecData), 1 parsed from the downloaded config. */
    public int source;
    /**
     * The key that AppRecUtil.loadData compares to drop a repeated package.
     */
    public String packageName;
    /** 1 opens the app's market page. */
    public int clickAction;
    public String title;
    public String text;
    public String iconPath;
    public String bannerPath;
    /** Bit mask: 1 the list, 2 the banner. */
    public int location;
    /** 1 shows the text in a full width strip, else as a title over the image. */
    public int bannerStyle;
}
