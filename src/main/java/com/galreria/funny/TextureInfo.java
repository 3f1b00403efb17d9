/*
 * bitmap and state are volatile, so a write on the decoding thread is seen by the GL thread's next
 * read.
 */
package com.galreria.funny;

import android.graphics.Bitmap;

/**
 * A texture shared by path: decoded in the background, then uploaded on the GL thread.
 */
public class TextureInfo {
  public static final int LOADING = 1;
  public static final int DECODED = 2;
  public static final int READY = 3;
  public static final int FAILED = 4;

  public volatile Bitmap bitmap;
  public volatile int state;
  public int textureId;
}
