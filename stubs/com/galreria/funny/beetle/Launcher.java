/*
 * Runs 624 frames of 16 ms, checking for the splash and saving a window screenshot at 512 and 2512
 * ms. Once per second of clock it prints the quads drawn.
 */
package com.galreria.funny.beetle;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.funny.splash.SplashWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Stand-in for a phone: starts MainActivity under Robolectric at 1080x1920, runs 10 s of clock
 * while calling its renderer once a frame with StubGL10 (Robolectric draws no GL), writes
 * screenshots of the window to target/ and prints what happened. Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {
  @Test
  public void run() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    StubGL10 gpu = new StubGL10();
    activity.renderer.onSurfaceCreated(gpu.gl, null);
    activity.renderer.onSurfaceChanged(gpu.gl, 1080, 1920);
    for (int ms = 16; ms <= 10000; ms += 16) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      gpu.draws.clear();
      activity.renderer.onDrawFrame(gpu.gl);
      if (ms == 512 || ms == 2512) {
        System.out.println("at " + ms + " ms the splash is " + (hasSplash(activity) ? "shown" : "gone"));
        screenshot(activity, ms == 512 ? "target/splash.png" : "target/screen.png");
      }
      if (ms % 1000 < 16) {
        StringBuilder line = new StringBuilder("at " + ms + " ms, " + gpu.draws.size() + " beetles drawn:");
        for (StubGL10.Draw draw : gpu.draws) {
          // back from GL units (y up, from the centre) to screen pixels
          line.append(String.format(" texture %d at (%.0f, %.0f) turned %.0f;", draw.texture, draw.x + 540, 960 - draw.y, draw.angle));
        }
        System.out.println(line);
      }
    }
    System.out.println("screenshots: target/splash.png, target/screen.png");
  }

  private static boolean hasSplash(MainActivity activity) {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    for (int i = 0; i < decor.getChildCount(); i++) {
      if (decor.getChildAt(i) instanceof SplashWindow) {
        return true;
      }
    }
    return false;
  }

  private static void screenshot(MainActivity activity, String path) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
