/*
 * Builds a CrawlLayer directly with its own SceneRenderer and StubGL10, with the beetle type and
 * frequency written to preferences first. Each test then runs 16 ms frames and reads the layer's
 * private beetles and textures fields by reflection. The tests cover the random type using all
 * three sheets, a sheet that fails to decode, each beetle's off-screen start and heading, and an 8
 * s crossing followed by removal. drawn adds up quads over every frame of a test.
 */
package com.galreria.funny.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.galreria.funny.FunnySettings;
import com.galreria.funny.TextureInfo;
import com.galreria.funny.beetle.StubGL10;
import com.galreria.gl.SceneRenderer;
import com.galreria.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CrawlLayerTest {
  private final SceneRenderer renderer = new SceneRenderer();
  private final StubGL10 gpu = new StubGL10();
  private CrawlLayer layer;
  private int drawn;

  private List<CrawlLayer.Beetle> start(String type, String frequency) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ResourceUtil.init(app);
    // Written with commit before the layer is built, so the values are on disk when it starts.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString(FunnySettings.KEY_BEETLE_TYPE, type)
        .putString(FunnySettings.KEY_FREQUENCY, frequency).commit();
    layer = new CrawlLayer(app, renderer);
    renderer.onSurfaceChanged(gpu.gl, 1080, 1920);
    @SuppressWarnings("unchecked")
    List<CrawlLayer.Beetle> beetles = (List<CrawlLayer.Beetle>) field("beetles");
    return beetles;
  }

  private Object field(String name) throws Exception {
    Field field = CrawlLayer.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(layer);
  }

  /** Frames until a sheet is ready, as decoding takes real time, at most 8 s of clock. */
  private void framesUntilDrawn() throws InterruptedException {
    // Stops at the first frame that drew anything.
    for (int i = 0; i < 500 && drawn == 0; i++) {
      frames(1);
    }
  }

  private void frames(int count) throws InterruptedException {
    for (int i = 0; i < count; i++) {
      // Same frame steps as BeetleTest: clock, a real pause for the decoder thread, then one draw
      // into a cleared list.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(1);
      gpu.draws.clear();
      renderer.onDrawFrame(gpu.gl);
      drawn += gpu.draws.size();
    }
  }

  @Test
  public void randomTypePicksEachSheet() throws Exception {
    List<CrawlLayer.Beetle> beetles = start("1", "8000");
    Set<String> paths = new HashSet<String>();
    for (int i = 0; i < 60; i++) {
      frames(1);
      // Samples the sheet of the newest beetle each frame, and 60 frames must show all three
      // sheets.
      paths.add(beetles.get(beetles.size() - 1).texturePath);
    }
    assertEquals(3, paths.size());
  }

  @SuppressWarnings("unchecked")
  @Test
  public void aSheetThatFailsToDecodeDrawsNothingAndItsBeetleGoes() throws Exception {
    // type 5 has no sheet
    List<CrawlLayer.Beetle> beetles = start("5", "1");
    frames(1);
    // The texture for this type is stored under a null key.
    TextureInfo texture = ((Map<?, TextureInfo>) field("textures")).get(null);
    // Waits out decoding for up to 500 frames, then runs two more frames so the layer can react to
    // the failure.
    for (int i = 0; i < 500 && texture.state == TextureInfo.LOADING; i++) {
      frames(1);
    }
    frames(2);
    assertTrue(beetles.isEmpty());
    assertEquals(0, drawn);
    assertEquals(TextureInfo.FAILED, texture.state);
  }

  @Test
  public void eachBeetleStartsOffScreenTurnedAlongItsPath() throws Exception {
    List<CrawlLayer.Beetle> beetles = start("2", "8000");
    frames(60);
    framesUntilDrawn();
    int prepared = 0;
    for (CrawlLayer.Beetle b : beetles.toArray(new CrawlLayer.Beetle[0])) {
      if (b.prepared) {
        prepared++;
        // Each beetle starts one 240x160 frame off screen. Across, it goes from -240 to 1080+240 =
        // 1320. Down or up, it goes between -160 and 1920+160 = 2080.
        assertTrue((b.startX == -240 && b.endX == 1320) || (b.startY == -160 && b.endY == 2080)
            || (b.startY == 2080 && b.endY == -160));
        // screen y grows downwards, GL's upwards
        double along = Math.toDegrees(Math.atan2(b.startY - b.endY, b.endX - b.startX));
        // Folds the difference into -180..180. For example, 359.8 against -0.2 gives 360, then 0,
        // then 540, then 180, then 0, so the two match within 0.5°.
        assertEquals(0, ((b.angle - along) % 360 + 540) % 360 - 180, 0.5);
      }
    }
    // At least 21 beetles must be prepared by this point.
    assertTrue(prepared > 20);
  }

  @Test
  public void aBeetleCrossesIn8SecondsThenLeaves() throws Exception {
    // Checks the first beetle, which must sit exactly at its start on the first frame it is drawn.
    List<CrawlLayer.Beetle> beetles = start("4", "1");
    framesUntilDrawn();
    CrawlLayer.Beetle b = beetles.get(0);
    assertEquals(b.startX, b.posX);
    assertEquals(b.startY, b.posY);
    // the frame's centre, in GL units: y up from the middle of the 1080x1920 screen
    assertEquals(b.posX + 120 - 540, gpu.draws.get(0).x, 0);
    assertEquals(960 - (b.posY + 80), gpu.draws.get(0).y, 0);
    // 250 frames are 4 s, about halfway across.
    frames(250);
    long elapsed = SystemClock.uptimeMillis() - b.startTime;
    // within one 125 ms step, plus a pixel that the int position drops
    assertEquals(b.startX + (b.endX - b.startX) * elapsed / 8000.0, b.posX, Math.abs(b.endX - b.startX) * 0.02 + 1);
    // The 510 frames since it was first drawn are 8160 ms, past the 8 s crossing, so it must rest
    // at its end.
    frames(260);
    assertTrue(b.finished);
    assertEquals(b.endX, b.posX);
    assertEquals(b.endY, b.posY);
    // A finished beetle is gone from the list one frame later.
    frames(1);
    assertFalse(beetles.contains(b));
  }
}
