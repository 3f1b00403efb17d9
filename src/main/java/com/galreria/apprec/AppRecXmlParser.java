/*
 * Reads an app-recommendation config from an XML stream into AppRecInfo entries. An app_config tag
 * supplies the date and version copied onto each app entry that follows it. Each app tag with a
 * non-empty pkname becomes one entry with source 1. Type and location strings become numeric
 * codes, and icon and banner paths are kept both raw and resolved through AppRecUtil.resolvePath.
 * The stream is closed on every path out.
 */
package com.galreria.apprec;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.galreria.util.StringUtil;
import com.galreria.util.io.IOUtil;

class AppRecXmlParser {
    public static ArrayList<AppRecInfo> parseConfig(InputStream in) {
        // Stays null if the parser cannot be created or cannot be given the input. Once parsing
        // has begun, an error partway through returns the entries read so far.
        ArrayList<AppRecInfo> items = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            items = new ArrayList<AppRecInfo>();
            // The depth before the first event is 0, and an end tag reports a depth of at least 1,
            // so in practice the loop runs until END_DOCUMENT.
            int outerDepth = parser.getDepth();
            // Defaults for app entries that appear before any app_config tag.
            String version = "1.0.0";
            String date = "20150923";
            int eventId;
            try {
                while ((eventId = parser.next()) != XmlPullParser.END_DOCUMENT
                        && (eventId != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
                    // next() reports only START_TAG, END_TAG, TEXT and END_DOCUMENT, so only start
                    // tags get past this check.
                    if (eventId == XmlPullParser.END_TAG || eventId == XmlPullParser.TEXT) {
                        continue;
                    }
                    String tag = parser.getName();
                    if ("app_config".equalsIgnoreCase(tag)) {
                        // An app_config without these attributes sets date or version to null,
                        // replacing the defaults for every following entry.
                        date = parser.getAttributeValue(null, "date");
                        version = parser.getAttributeValue(null, "version");
                    } else if ("app".equalsIgnoreCase(tag)) {
                        String packageName = parser.getAttributeValue(null, "pkname");
                        // App tags without a package name are skipped, not added with empty
                        // fields.
                        if (!StringUtil.isEmpty(packageName)) {
                            AppRecInfo info = new AppRecInfo();
                            info.date = date;
                            info.version = version;
                            info.packageName = packageName;
                            info.source = 1;
                            String type = parser.getAttributeValue(null, "type");
                            info.type = parseType(type);
                            String location = parser.getAttributeValue(null, "location");
                            info.location = parseLocation(location);
                            String icon = parser.getAttributeValue(null, "iconPath");
                            info.rawIconPath = icon;
                            info.iconPath = AppRecUtil.resolvePath(icon);
                            String banner = parser.getAttributeValue(null, "bannerPath");
                            info.rawBannerPath = banner;
                            info.bannerPath = AppRecUtil.resolvePath(banner);
                            info.title = parser.getAttributeValue(null, "title");
                            info.text = parser.getAttributeValue(null, "text");
                            info.titleCn = parser.getAttributeValue(null, "title_cn");
                            info.textCn = parser.getAttributeValue(null, "text_cn");
                            items.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
        }
        return items;
    }

    /**
     * 'app' and any unrecognized value, including null, map to 0; 'wallpaper' maps to 1.
     */
    private static int parseType(String type) {
        int result = 0;
        if ("app".equals(type)) {
            result = 0;
        } else if ("wallpaper".equals(type)) {
            result = 1;
        }
        return result;
    }

    /**
     * Starts from LOCATION_LIST, so the list flag is always set. The value is split on '|':
     * 'banner' adds LOCATION_BANNER, and 'icon' adds the list flag again. For example,
     * 'icon|banner' gives LOCATION_LIST | LOCATION_BANNER, while null or '' gives LOCATION_LIST
     * alone.
     */
    private static int parseLocation(String location) {
        int result = AppRecUtil.LOCATION_LIST;
        if (!StringUtil.isEmpty(location)) {
            String[] tokens = location.split("\\|");
            for (int i = 0; i < tokens.length; i++) {
                if ("icon".equals(tokens[i])) {
                    result |= AppRecUtil.LOCATION_LIST;
                } else if ("banner".equals(tokens[i])) {
                    result |= AppRecUtil.LOCATION_BANNER;
                }
            }
        }
        return result;
    }
}
