/*
 * Tests the splash window that MainActivity adds to its decor view at start. The tests count those
 * windows and count SPLASH_DISMISSED messages from the MessageBus. They check the timeout, an
 * immediate hide requested through arg1, and a second show that restarts the timer without adding
 * a window.
 */
package com.galreria.funny.beetle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.galreria.framework.MessageBus;
import com.galreria.framework.adapter.Actions;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.splash.SplashWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
  private MainActivity activity;
  private int dismissed;

  @Before
  public void start() {
    // Registered before the activity is built, so a dismissal during startup is counted too.
    MessageBus.getInstance().register(command -> dismissed++, Actions.SPLASH_DISMISSED);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private int splashes() {
    // Counts every SplashWindow child, so a second window would show up as 2.
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    int count = 0;
    for (int i = 0; i < decor.getChildCount(); i++) {
      count += decor.getChildAt(i) instanceof SplashWindow ? 1 : 0;
    }
    return count;
  }

  @Test
  public void splashShowsAtStartAndIsGoneAfterTheTimeout() {
    idle(500);
    assertEquals(1, splashes());
    assertEquals(0, dismissed);
    // At 500 ms the splash is up, and by 2500 ms it must be gone and dismissed exactly once.
    idle(2000);
    assertEquals(0, splashes());
    assertEquals(1, dismissed);
  }

  /**
   * Robolectric plays a started fade out whole while idling, so an immediate removal is told apart
   * by being done before any idling.
   */
  @Test
  public void hideWithArg1RemovesTheSplashAtOnce() {
    Message msg = Message.obtain(activity.dispatcher, MessageIds.HIDE_SPLASH);
    // arg1 = 1 requests removal without the fade.
    msg.arg1 = 1;
    activity.dispatcher.dispatchMessage(msg);
    assertEquals(0, splashes());
  }

  @Test
  public void secondShowRestartsTheTimerWithoutASecondWindow() {
    idle(1000);
    activity.dispatcher.sendMessageSync(Message.obtain(activity.dispatcher, MessageIds.SHOW_SPLASH));
    assertEquals(1, splashes());
    // Shown again at 1000 ms. At 2400 ms there is no dismissal yet, but by 3100 ms there is one,
    // so the timeout counted again from 1000 ms.
    idle(1400);
    assertEquals(0, dismissed);
    idle(700);
    assertEquals(1, dismissed);
    assertEquals(0, splashes());
  }
}
