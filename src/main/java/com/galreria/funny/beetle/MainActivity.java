/*
 * onCreate builds a GL surface drawing the beetle layer, lays the banner along the bottom, then
 * creates the dispatcher and the two controllers, which must come after it because they join the
 * current dispatcher. The splash is shown synchronously, and the banner is filled when
 * SPLASH_DISMISSED arrives on the bus. Resume and pause drive the GL thread and broadcast
 * APP_REC_VISIBLE with a Boolean. Setting changes reach the layer through the SharedPreferences
 * listener, and the options menu opens the more-apps dialog or the settings.
 */
package com.galreria.funny.beetle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.apprec.AppRecBannerView;
import com.galreria.apprec.AppRecController;
import com.galreria.apprec.AppRecUtil;
import com.galreria.framework.Command;
import com.galreria.framework.DialogManager;
import com.galreria.framework.MessageBus;
import com.galreria.framework.MessageDispatcher;
import com.galreria.framework.MessageListener;
import com.galreria.framework.WindowManager;
import com.galreria.framework.adapter.Actions;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.FunnySettings;
import com.galreria.funny.crawl.CrawlLayer;
import com.galreria.funny.splash.SplashController;
import com.galreria.gl.SceneRenderer;
import com.galreria.util.DeviceInfo;
import com.galreria.util.ResourceUtil;

/**
 * The start: beetles on a GL surface, the app recommendation banner at the bottom, the splash over
 * both at first.
 */
public class MainActivity extends Activity implements MessageListener, SharedPreferences.OnSharedPreferenceChangeListener {
  private static final int MENU_MORE_APPS = 1;
  private static final int MENU_SETTINGS = 2;
  GLSurfaceView glView;
  SceneRenderer renderer;
  CrawlLayer layer;
  AppRecBannerView banner;
  MessageDispatcher dispatcher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first, ahead of every object built below.
    ResourceUtil.init(this);
    DeviceInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;

    renderer = new SceneRenderer();
    // The layer joins the renderer's list here, before the renderer is attached to the surface.
    layer = new CrawlLayer(this, renderer);
    glView = new GLSurfaceView(this);
    // setRenderer starts the GL thread, so the renderer and its layer must be complete by this
    // call.
    glView.setRenderer(renderer);
    banner = new AppRecBannerView(this);
    FrameLayout content = new FrameLayout(this);
    content.addView(glView);
    // Added after the GL view, so the banner draws over the bottom of the surface.
    content.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    setContentView(content);

    // The decor view is the top of the activity's window, so WindowManager windows cover the
    // content set above.
    dispatcher = new MessageDispatcher(this, new WindowManager((ViewGroup) getWindow().getDecorView()), new DialogManager());
    // Constructed after the dispatcher, which they read as MessageDispatcher.current.
    new SplashController();
    new AppRecController();
    // Registered before the splash is shown, so its dismissal reaches this activity.
    MessageBus.getInstance().register(this, Actions.SPLASH_DISMISSED);
    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

    // Queued on the main looper, so it runs after onCreate returns, whereas SHOW_SPLASH below runs
    // at once on this thread.
    dispatcher.sendEmptyMessage(MessageIds.APP_REC_DATA_READY);
    dispatcher.sendMessageSync(Message.obtain(dispatcher, MessageIds.SHOW_SPLASH));
  }

  /**
   * The data is loaded by the time the splash goes.
   */
  @Override
  public void onMessage(Command command) {
    // Only SPLASH_DISMISSED is registered, so the id is not checked; the banner gets the items
    // whose location has bit 2.
    banner.setupBannerView(AppRecUtil.getItems(AppRecUtil.LOCATION_BANNER));
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // Keys other than the two settings are ignored.
    if (FunnySettings.KEY_BEETLE_TYPE.equals(key)) {
      layer.onTypeChanged();
    } else if (FunnySettings.KEY_FREQUENCY.equals(key)) {
      layer.onFrequencyChanged();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Ids 1 and 2 tell the choices apart in onOptionsItemSelected.
    menu.add(Menu.NONE, MENU_MORE_APPS, Menu.NONE, R.string.more_apps);
    menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == MENU_MORE_APPS) {
      // Posted, so the dialog opens after the menu handling returns.
      dispatcher.sendEmptyMessage(MessageIds.SHOW_APP_REC_DIALOG);
      return true;
    } else if (item.getItemId() == MENU_SETTINGS) {
      startActivity(new Intent(this, SettingsActivity.class));
      return true;
    }
    // Any other item gets the default handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A GLSurfaceView must be resumed and paused with its activity, which resumes and pauses its
    // rendering thread.
    glView.onResume();
    sendVisible(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    glView.onPause();
    sendVisible(false);
  }

  private void sendVisible(boolean visible) {
    // The Boolean goes in data as a boxed value, so listeners cast it back.
    Command command = Command.obtain(Actions.APP_REC_VISIBLE);
    command.data = visible;
    MessageBus.getInstance().send(command);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The bus is a static singleton, so without this it would keep calling and holding the
    // destroyed activity; release takes the layer out of the renderer.
    MessageBus.getInstance().unregister(this, Actions.SPLASH_DISMISSED);
    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    layer.release();
  }
}
