package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import bitmappool.BitmapPool;

import cachekey.CacheKey;

/**
 * Stand-in for Glide's BitmapTransformation, built on the project's own BitmapPool and CacheKey:
 * one public entry that hands a fresh pool to the subclass's transform.
 */
public abstract class BitmapTransformation implements CacheKey {

    /**
     * Takes a raw Bitmap and makes a new pool each call, where Glide's takes a Context and a
     * Resource.
     */
    public Bitmap transform(@NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return transform(new BitmapPool(), toTransform, outWidth, outHeight);
    }

    protected abstract Bitmap transform(
            @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);
}
