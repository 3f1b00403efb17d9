/*
 * Base of the scene layers: the constructor adds the layer to the renderer's list and release
 * removes it, so a layer is drawn only between the two calls. The renderer calls drawFrame on the
 * GL thread each frame, and subclasses react to setting changes in onFrequencyChanged and
 * onTypeChanged.
 */
package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.GLBuffers;
import com.galreria.gl.SceneRenderer;
import com.galreria.gl.Viewport;

import javax.microedition.khronos.opengles.GL10;

/**
 * A layer of the scene: the renderer draws it every frame until it is released.
 */
public abstract class FunnyLayer {
  protected final Context context;
  protected final Viewport viewport;
  protected final GLBuffers glBuffers;
  /**
   * Room for a u,v pair for each of a quad's four corners.
   */
  protected final float[] texCoords = new float[8];
  private final SceneRenderer renderer;

  public FunnyLayer(Context context, SceneRenderer renderer) {
    this.context = context;
    this.renderer = renderer;
    viewport = renderer.viewport;
    glBuffers = renderer.glBuffers;
    // The list is copy-on-write, so adding during a frame does not disturb the frame being drawn.
    renderer.layers.add(this);
  }

  public void release() {
    renderer.layers.remove(this);
  }

  public abstract void onFrequencyChanged();

  public abstract void onTypeChanged();

  public abstract void drawFrame(GL10 gl);
}
