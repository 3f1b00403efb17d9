/*
 * Lists the kinds of recommended content, from everything to specific app groups.
 */
package com.galreria.apprec;

public enum AppRecCategory {
    All,
    Apps,
    Wallpaper,
    AppsBanner,
    AppsIcon,
    Funny,
    AppsHot
}
