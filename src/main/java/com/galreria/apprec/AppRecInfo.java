/*
 * An item parsed from the downloaded config, with Chinese title and text that getDisplayText
 * prefers under a Chinese locale.
 */
package com.galreria.apprec;

/**
 * An entry of the downloaded config.
 */
public class AppRecInfo extends AppRecItem {
    public String date;
    public String version;
    public String rawIconPath;
    public String rawBannerPath;
    public String titleCn;
    public String textCn;
}
