package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import bitmappool.BitmapPool;

/**
 * Stand-in for Glide's TransformationUtils (its own takes Glide's pool): centerInside only.
 */
public final class TransformationUtils {

    /** A bitmap that fits comes back as it is; a larger one is scaled down, aspect kept. */
    public static Bitmap centerInside(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        if (inBitmap.getWidth() <= width && inBitmap.getHeight() <= height) {
            return inBitmap;
        }
        float scale = Math.min((float) width / inBitmap.getWidth(), (float) height / inBitmap.getHeight());
        int outWidth = Math.max(1, Math.round(inBitmap.getWidth() * scale));
        int outHeight = Math.max(1, Math.round(inBitmap.getHeight() * scale));
        Bitmap.Config config = inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        new Canvas(result).drawBitmap(inBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
