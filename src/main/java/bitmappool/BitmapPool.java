/*
 * Allocates a new bitmap of the requested size and config on every call; nothing is kept for
 * reuse.
 */
package bitmappool;

import android.graphics.Bitmap;

/**
 * Hands out the bitmaps that transformations draw into.
 */
public class BitmapPool {

    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
