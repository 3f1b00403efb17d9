/*
 * Tests the "More apps" dialog, which is opened from the main activity's options menu. A test
 * first gets the dialog through startAndOpenMoreApps and then reads its adapter or clicks its
 * views. The activity is kept in a field, so calling the helper twice in one test reopens the
 * dialog on the same activity. Some tests first write a downloaded config and icon into the app's
 * files, to check how those entries join the built-in ones. The last test calls the config parser
 * directly on an in-memory stream.
 */
package com.galreria.apprec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galreria.funny.beetle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppRecDialogTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private MainActivity activity;

  /**
   * The activity is built only on the first call. The idle runs the work posted by the menu click,
   * so the dialog is already shown when ShadowDialog.getLatestDialog reads it.
   */
  private AppRecListDialog startAndOpenMoreApps() {
    if (activity == null) {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    assertEquals("More apps", menu.getItem(0).getTitle());
    activity.onOptionsItemSelected(menu.getItem(0));
    shadowOf(Looper.getMainLooper()).idle();
    return (AppRecListDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * Text is computed the way the app does it for the dialog's context, so a test's locale
   * qualifier applies.
   */
  private static String rowText(AppRecListDialog dialog, int position) {
    AppRecItem item = dialog.adapter.getItem(position);
    return AppRecUtil.getDisplayText(dialog.getContext(), item, true);
  }

  /** A config of three apps: one new, one built in already, one without pkname. */
  private void writeConfig() throws Exception {
    // Icon and config go under files/apprec. The later tests show that the app picks up both from
    // there.
    File dir = new File(app.getFilesDir(), "apprec");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "new.png"))) {
      // An 8x8 PNG is enough for the icon to decode in the later check.
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Of the three app entries, only com.example.newapp adds a row. The entry that repeats a
    // built-in package and the one without pkname are dropped, so the count goes from 13 to 14.
    try (FileOutputStream out = new FileOutputStream(new File(dir, "apprec.xml"))) {
      out.write(("<apps><app_config date=\"20160101\" version=\"2.0\"/>"
          + "<app pkname=\"com.example.newapp\" title=\"New App\" title_cn=\"新应用\" iconPath=\"new.png\"/>"
          + "<app pkname=\"com.galreria.eyescare\" title=\"Duplicate\"/>"
          + "<app title=\"No package\"/></apps>").getBytes("UTF-8"));
    }
  }

  @Test
  public void moreAppsListsTheAppsAndATapOpensTheMarketPage() {
    AppRecListDialog dialog = startAndOpenMoreApps();
    // With no downloaded config there are 13 built-in entries.
    assertEquals(13, dialog.adapter.getCount());
    ListView list = findList(dialog.getWindow().getDecorView());
    // performItemClick needs a row view, so getView builds row 0, which is com.galreria.photoshow.
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market://details?id=com.galreria.photoshow", market.getDataString());
    // Each tap raises a per-package counter in the apprec_clicks preferences, so one tap gives 1.
    assertEquals(1, app.getSharedPreferences("apprec_clicks", 0).getInt("com.galreria.photoshow", 0));
    assertFalse(dialog.isShowing());

    dialog = startAndOpenMoreApps();
    // The view with this id is clicked on the reopened dialog and must close it too.
    dialog.findViewById(144471).performClick();
    assertFalse(dialog.isShowing());
  }

  /**
   * Depth-first search that returns the first ListView found, or null. The loop condition also
   * stops at views that are not ViewGroups.
   */
  private static ListView findList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = findList(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  @Test
  public void aSecondRequestWhileShowingAddsNoDialog() {
    startAndOpenMoreApps();
    startAndOpenMoreApps();
    // The second request comes while the first dialog is still showing, and the shown dialogs must
    // still number one.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void theDownloadedAppsFollowTheBuiltInOnes() throws Exception {
    writeConfig();
    AppRecListDialog dialog = startAndOpenMoreApps();
    assertEquals(14, dialog.adapter.getCount());
    // Index 13 is the first position after the 13 built-in entries.
    AppRecItem added = dialog.adapter.getItem(13);
    assertEquals("com.example.newapp", added.packageName);
    assertEquals("New App", rowText(dialog, 13));
    // The icon path must point at a file that decodes.
    assertNotNull(com.galreria.util.BitmapUtil.decode(added.iconPath));
  }

  @Test
  @Config(qualifiers = "zh")
  public void aChineseLocaleShowsTheDownloadedChineseTitle() throws Exception {
    writeConfig();
    AppRecListDialog dialog = startAndOpenMoreApps();
    assertEquals("新应用", rowText(dialog, 13));
    // Built-in row 0 keeps its English title under the zh locale, while the downloaded row uses
    // title_cn.
    assertEquals("Photo Show", rowText(dialog, 0));
  }

  @Test
  public void theParserFillsDefaultsSkipsAppsWithoutPackageAndKeepsWhatPrecedesAFault() throws Exception {
    AppRecUtil.loadData(app);
    // The stream holds app a (wallpaper, banner), an app without pkname, an app_config with only a
    // date, app b (App, icon), and app c, which is cut off mid-tag.
    ArrayList<AppRecInfo> items = AppRecXmlParser.parseConfig(new ByteArrayInputStream(("<apps>"
        + "<app pkname=\"a\" type=\"wallpaper\" location=\"banner\"/><app title=\"none\"/>"
        + "<app_config date=\"1\"/><app pkname=\"b\" type=\"App\" location=\"icon\"/><app pkname=\"c\"").getBytes("UTF-8")));
    // The fault at c ends parsing, but a and b are kept, and the app without pkname is skipped.
    assertEquals(2, items.size());
    AppRecInfo a = items.get(0);
    // a comes before any app_config, so it gets the default version 1.0.0 and date 20150923.
    // Wallpaper maps to type 1 and banner to location 3.
    assertEquals("1.0.0", a.version);
    assertEquals("20150923", a.date);
    assertEquals(1, a.type);
    assertEquals(3, a.location);
    assertEquals(1, a.source);
    AppRecInfo b = items.get(1);
    // b follows an app_config that sets only the date, so version stays null and date is "1". App
    // maps to type 0 and icon to location 1.
    assertNull(b.version);
    assertEquals("1", b.date);
    assertEquals(0, b.type);
    assertEquals(1, b.location);
  }
}
