/*
 * The GLSurfaceView renderer: once per surface it sets up alpha-blended 2D textures, on each size
 * change it maps GL units one to one onto pixels with the origin at the centre, and each frame it
 * clears and lets every layer draw in list order.
 */
package com.galreria.gl;

import android.opengl.GLSurfaceView;

import com.galreria.funny.FunnyLayer;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws its layers every frame with 2D textured quads, blended, in an orthographic projection of
 * the surface's pixels.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {
  public final Viewport viewport = new Viewport();
  public final GLBuffers glBuffers = new GLBuffers();
  /**
   * Copy-on-write, so layers added or released on the main thread do not disturb the GL thread's
   * loop; later layers draw over earlier ones.
   */
  public final CopyOnWriteArrayList<FunnyLayer> layers = new CopyOnWriteArrayList<FunnyLayer>();

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // a light ground, so that every beetle shows on it
    gl.glClearColor(0.96f, 0.94f, 0.88f, 1f);
    // Without depth testing, draw order alone decides what is on top.
    gl.glDisable(GL10.GL_DEPTH_TEST);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    // Alpha blending, so transparent texture pixels leave the ground showing.
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Updated first, so layers converting coordinates in the next frame use the new size.
    viewport.setSize(width, height);
    gl.glViewport(0, 0, width, height);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // Example: a 1080 by 1920 surface spans x -540 to 540 and y -960 to 960, as Viewport.toGlX and
    // toGlY assume.
    gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1f, 1f);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    for (FunnyLayer layer : layers) {
      layer.drawFrame(gl);
    }
  }
}
