/*
 * Drives the main activity's renderer with StubGL10 for 10 s of clock and checks that beetles are
 * drawn with a bound texture in many places. It then changes two values on the settings screen and
 * checks that beetles spawned afterwards use the red sheet and come at steady intervals. The
 * layer's private beetle list is read by reflection.
 */
package com.galreria.funny.beetle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BeetleTest {
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final StubGL10 gpu = new StubGL10();

  private void frame() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    // the sheets are decoded on a real background thread
    Thread.sleep(1);
    // Cleared first, so draws holds only this frame's quads.
    gpu.draws.clear();
    activity.renderer.onDrawFrame(gpu.gl);
  }

  private List<?> beetles() throws Exception {
    Field field = activity.layer.getClass().getDeclaredField("beetles");
    field.setAccessible(true);
    // This is the layer's live list, so a later read sees beetles added since.
    return (List<?>) field.get(activity.layer);
  }

  private static Object field(Object beetle, String name) throws Exception {
    Field field = beetle.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(beetle);
  }

  @Test
  public void beetlesCrawlOverTheScreenAndFollowTheSettingsScreen() throws Exception {
    activity.renderer.onSurfaceCreated(gpu.gl, null);
    activity.renderer.onSurfaceChanged(gpu.gl, 1080, 1920);
    Set<String> positions = new HashSet<String>();
    for (int ms = 0; ms < 10000; ms += 16) {
      frame();
      for (StubGL10.Draw draw : gpu.draws) {
        // StubGL10 hands out texture names from 1, so 0 would mean no sheet is bound.
        assertTrue(draw.texture > 0);
        positions.add(draw.x + "," + draw.y);
      }
    }
    // More than 100 distinct positions over 625 frames shows that the beetles move.
    assertTrue(positions.size() > 100);

    // The values are set through the preference screen while the main activity keeps running, and
    // the layer must follow them.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    ((ListPreference) settings.findPreference("beetle_type")).setValue("3");
    ((ListPreference) settings.findPreference("frequency")).setValue("4");
    // Beetles present before the change are not counted as spawns.
    List<Object> seen = new ArrayList<Object>(beetles());
    List<Long> spawnTimes = new ArrayList<Long>();
    for (int ms = 0; ms < 10000; ms += 16) {
      frame();
      for (Object beetle : beetles()) {
        if (!seen.contains(beetle)) {
          seen.add(beetle);
          spawnTimes.add(SystemClock.uptimeMillis());
          assertEquals("funny/beetle_red.png", field(beetle, "texturePath"));
        }
      }
    }
    // 10 s at 2008 ms apart gives about 5 spawns, within one.
    assertEquals(5, spawnTimes.size(), 1);
    for (int i = 1; i < spawnTimes.size(); i++) {
      assertEquals(2008, spawnTimes.get(i) - spawnTimes.get(i - 1), 8);
    }
  }
}
