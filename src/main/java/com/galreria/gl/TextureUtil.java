/*
 * Uploads a bitmap as a GL texture; it runs on the GL thread with a current context.
 */
package com.galreria.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtil {
  /**
   * Generates, binds and fills a texture from the bitmap; returns its name.
   */
  public static int createTexture(GL10 gl, Bitmap bitmap) {
    int[] names = new int[1];
    // The new texture stays bound, so the caller can draw with it right away.
    gl.glGenTextures(1, names, 0);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
    // Linear filtering without mipmaps, so only level 0 is uploaded.
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    return names[0];
  }
}
