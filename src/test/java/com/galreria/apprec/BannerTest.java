/*
 * Tests the banner that sits on the main screen. Setup removes animation time, starts the activity
 * and waits until the banner holds its three pages. The tests then step the main looper's clock
 * and check that the page advances every 4 s, that a drag or a paused screen holds it, and that
 * detaching and reattaching the banner restarts it. A tap either starts the market page or goes to
 * a listener that has been set.
 */
package com.galreria.apprec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.funny.beetle.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<MainActivity> controller;
  private AppRecBannerView banner;

  /**
   * Advances Robolectric's main-looper clock and runs everything that falls due.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Past the splash, when the banner is filled: its first advance is 4 s away. */
  @Before
  public void startAndPassTheSplash() {
    // Robolectric moves its clock on by each frame drawn: pages move at once, so timers are kept
    ValueAnimator.setDurationScale(0);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    // The activity's own root is the first child of android.R.id.content, and the banner is that
    // root's second child.
    ViewGroup content = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    banner = (AppRecBannerView) content.getChildAt(1);
    idle(1600);
    assertEquals(3, banner.pager.getChildCount());
  }

  private int page() {
    return banner.pager.getCurrentTabIndex();
  }

  /** At most 10 s of clock. */
  private long waitForPage(int expected) {
    // Steps of 10 ms, so the time returned is at most 10 ms after the switch. If the page never
    // comes, the method returns anyway and the caller's assert fails.
    for (int i = 0; i < 1000 && page() != expected; i++) {
      idle(10);
    }
    return SystemClock.uptimeMillis();
  }

  private Bitmap imageOf(AppRecBannerView.BannerItemView page) throws InterruptedException {
    // The image arrives from another thread, so real sleeps let it finish and idle(0) runs
    // whatever it posted. The wait lasts up to 5 s of real time.
    for (int i = 0; i < 500 && page.imageView.getDrawable() == null; i++) {
      Thread.sleep(10);
      idle(0);
    }
    return ((BitmapDrawable) page.imageView.getDrawable()).getBitmap();
  }

  private void touch(int action, float x) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now, and y is fixed at 10. The event goes to the pager,
    // not to the banner.
    banner.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
  }

  @Test
  public void theBannerShowsEachPageInTurnAndATapOpensItsMarketPage() throws Exception {
    AppRecBannerView.BannerItemView first = (AppRecBannerView.BannerItemView) banner.pager.getChildAt(0);
    assertNotNull(imageOf(first));
    assertEquals("Turn your photos into a slide show", ((TextView) first.getChildAt(1)).getText().toString());
    // The first switch is the reference. The switches to 2 and then back to 0 must each come 4000
    // ms after the one before, within 50 ms.
    long time = waitForPage(1);
    for (int expected : new int[] {2, 0}) {
      long last = time;
      time = waitForPage(expected);
      assertEquals(4000, time - last, 50);
    }
    banner.pager.getChildAt(1).performClick();
    // Page 1 links to com.galreria.photofilter.
    assertEquals("market://details?id=com.galreria.photofilter", shadowOf(app).getNextStartedActivity().getDataString());
  }

  @Test
  public void aDragHoldsTheBannerUntil4SecondsAfterItEnds() {
    touch(MotionEvent.ACTION_DOWN, 300);
    // A 100 px move to the left with no up leaves the drag held.
    touch(MotionEvent.ACTION_MOVE, 200);
    // 6 s is past the 4 s advance, yet the page stays at 0.
    idle(6000);
    assertEquals(0, page());
    touch(MotionEvent.ACTION_UP, 200);
    long up = SystemClock.uptimeMillis();
    // The next advance counts a full 4 s from the up.
    assertEquals(4000, waitForPage(1) - up, 50);
  }

  @Test
  public void pausingTheScreenStopsTheBannerAndResumingStartsIt() {
    controller.pause();
    // 9 s of paused clock would cover two advances, yet none happens.
    idle(9000);
    assertEquals(0, page());
    controller.resume();
    long resumed = SystemClock.uptimeMillis();
    assertEquals(4000, waitForPage(1) - resumed, 50);
  }

  @Test
  public void aBannerTakenOffTheScreenAndPutBackScrollsAgainWithItsImages() throws Exception {
    AppRecBannerView.BannerItemView first = (AppRecBannerView.BannerItemView) banner.pager.getChildAt(0);
    imageOf(first);
    ViewGroup parent = (ViewGroup) banner.getParent();
    parent.removeView(banner);
    parent.addView(banner);
    long back = SystemClock.uptimeMillis();
    // After reattaching, the page must show a bitmap that has not been recycled.
    assertFalse(imageOf(first).isRecycled());
    assertEquals(4000, waitForPage(1) - back, 50);
  }

  @Test
  public void aListenerTakesTheTapInsteadOfTheMarket() {
    final AppRecItem[] tapped = new AppRecItem[1];
    // With a listener set, a tap reports the page's item: page 2 is com.galreria.eyescare, and no
    // activity is started.
    banner.setAppRecListener(item -> tapped[0] = item);
    banner.pager.getChildAt(2).performClick();
    assertEquals("com.galreria.eyescare", tapped[0].packageName);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
