/*
 * Fits a bitmap within the requested size by delegating to TransformationUtils.centerInside, and
 * identifies itself to caches through a fixed byte string, equality by type alone and a constant
 * hash.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import bitmappool.BitmapPool;

import cachekey.CacheKey;

public class CenterInside extends BitmapTransformation {
  /**
   * These bytes are the only input to the disk cache key, so every instance yields the same key;
   * changing the string stops earlier cached results from matching.
   */
  private static final byte[] ID_BYTES =
      ("com.bumptech.glide.load.resource.bitmap.CenterInside").getBytes(CacheKey.CHARSET);

  @Override
  protected Bitmap transform(
      @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }

  @Override
  public boolean equals(Object o) {
    // Any CenterInside equals any other, since the class has no settings.
    return o instanceof CenterInside;
  }

  @Override
  public int hashCode() {
    // A constant hash matches the type-only equals above.
    return -670243078;
  }
}
