/*
 * Decodes a beetle's texture image on a worker thread and records the result on the shared
 * TextureInfo. Success stores the bitmap and marks it DECODED so the GL thread can upload it; a
 * null decode marks it FAILED.
 */
package com.galreria.funny.crawl;

import android.content.Context;
import android.graphics.Bitmap;

import com.galreria.funny.TextureInfo;
import com.galreria.funny.crawl.CrawlLayer.Beetle;
import com.galreria.util.BitmapUtil;

class BitmapTask implements Runnable {
  final Context context;
  final Beetle beetle;
  final TextureInfo texture;

  BitmapTask(Context context, Beetle beetle, TextureInfo texture) {
    this.context = context;
    this.beetle = beetle;
    this.texture = texture;
  }

  public void run() {
    Bitmap bitmap = BitmapUtil.decode(beetle.texturePath);
    if (bitmap != null) {
      texture.bitmap = bitmap;
      texture.state = TextureInfo.DECODED;
    } else {
      texture.state = TextureInfo.FAILED;
    }
  }

}
