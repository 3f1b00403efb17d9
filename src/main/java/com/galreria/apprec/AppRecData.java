/*
 * Holds a fixed, built-in list of recommended apps that is filled on the first call to getItems
 * and shared by every caller after that. Each entry has a package name, click action 1, a title
 * and text from string resources, and an icon path. The first three entries also have a banner
 * path, and each entry carries type and location codes. getItems returns the same static list
 * object each time, not a copy.
 */
package com.galreria.apprec;

import java.util.ArrayList;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

public class AppRecData {

    /**
     * Guards initItems so the list is filled only once per process. It is set before the entries
     * are built, so a failure partway through leaves a partial list that is never rebuilt.
     */
    private static boolean initialized = false;
    /**
     * Shared static list. Anything a caller does to it through getItems is seen by every later
     * caller.
     */
    private static ArrayList<AppRecItem> items = new ArrayList<AppRecItem>();

    /**
     * Returns at once after the first call. The first call clears the list and appends the entries
     * in a fixed order, and getItems reports them in that order.
     */
    private static void initItems() {
        if (!initialized) {
            initialized = true;
        } else {
            return;
        }
        items.clear();

        // The first three entries are type 0 with location 3, and each has both an icon and a
        // banner path.
        AppRecItem item = new AppRecItem();
        item.type = 0;
        // Source 0 marks built-in entries; AppRecXmlParser sets source 1 on entries read from a
        // config.
        item.source = 0;
        item.packageName = "com.galreria.photoshow";
        // Click action 1 is the value the click listeners check before opening the package's
        // market page.
        item.clickAction = 1;
        // Strings are resolved once, on the first call, and kept afterwards, so a later locale
        // change does not refresh them.
        item.title = ResourceUtil.getString(R.string.app_recommend_photoshow_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_photoshow);
        // The list dialog passes this relative path to BitmapUtil.decode, and banner pages pass
        // bannerPath to BitmapUtil.decodeScaled at banner size.
        item.iconPath = "apprec/photoshow.png";
        item.bannerPath = "apprec/photoshow_banner.jpg";
        item.location = 3;
        items.add(item);

        item = new AppRecItem();
        item.type = 0;
        item.source = 0;
        item.packageName = "com.galreria.photofilter";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_photofilter_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_photofilter);
        item.iconPath = "apprec/photofilter_icon.png";
        item.bannerPath = "apprec/photofilter_banner.jpg";
        item.location = 3;
        items.add(item);

        item = new AppRecItem();
        item.type = 0;
        item.source = 0;
        item.packageName = "com.galreria.eyescare";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_eyescare_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_eyescare);
        item.iconPath = "apprec/eyescare.png";
        item.bannerPath = "apprec/eyescare_banner.jpg";
        item.location = 3;
        items.add(item);

        // From here on every entry is type 2, has only an icon path and never assigns bannerPath.
        // Location is 5 or 1 depending on the entry.
        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.lizard";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_lizard_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_lizard);
        item.iconPath = "apprec/funny_lizard_icon.png";
        item.location = 5;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.scorpion";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_scorpion_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_scorpion);
        item.iconPath = "apprec/funny_scorpion_icon.png";
        // Location 1, unlike the 5 of the entry before, so entries of the same type do not all
        // share one location.
        item.location = 1;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.ladybug";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_ladybug_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_ladybug);
        item.iconPath = "apprec/funny_ladybug_icon.png";
        item.location = 5;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.mouse";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_mouse_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_mouse);
        item.iconPath = "apprec/funny_mouse_icon.png";
        item.location = 5;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.firescreen";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_firescreen_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_firescreen);
        item.iconPath = "apprec/funny_firescreen_icon.png";
        item.location = 5;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.snail";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_snail_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_snail);
        item.iconPath = "apprec/funny_snail_icon.png";
        item.location = 5;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.ant";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_ant_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_ant);
        item.iconPath = "apprec/funny_ant_icon.png";
        item.location = 1;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.cockroach";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_cockroach_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_cockroach);
        item.iconPath = "apprec/funny_cockroach_icon.png";
        item.location = 1;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.fly";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_fly_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_fly);
        item.iconPath = "apprec/funny_fly_icon.png";
        item.location = 1;
        items.add(item);

        item = new AppRecItem();
        item.type = 2;
        item.source = 0;
        item.packageName = "com.galreria.funny.fakemoney";
        item.clickAction = 1;
        item.title = ResourceUtil.getString(R.string.app_recommend_funny_fake_money_title);
        item.text = ResourceUtil.getString(R.string.app_recommend_funny_fake_money);
        item.iconPath = "apprec/funny_fakemoney_icon.png";
        item.location = 1;
        items.add(item);
    }

    /**
     * Fills the list on first use, then hands back the shared list itself.
     */
    public static ArrayList<AppRecItem> getItems() {
        initItems();
        return items;
    }
}
