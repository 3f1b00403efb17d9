/*
 * Every decode goes through the private method, which picks the stream, decodes with optional
 * options and closes the stream; decodeScaled first reads only the bounds, then picks a sample
 * size.
 */
package com.galreria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galreria.util.io.IOUtil;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes images: a relative path names an asset, an absolute one a file. Null when it fails.
 */
public class BitmapUtil {
    public static Bitmap decode(String path) {
        return decode(path, null);
    }

    /**
     * Subsamples by a power of two while the image stays at least width by height.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: 1000 by 800 for 200 by 200: halving gives 500 by 400, so 2; again 250 by 200,
        // so 4; then 125 by 100 is too small, so it decodes at about 250 by 200.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = path.startsWith("/") ? new FileInputStream(path) : ResourceUtil.context.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // Any failure, such as a missing file, gives null.
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
