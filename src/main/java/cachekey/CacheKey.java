/*
 * Lets an object feed its identity into the message digest that forms a disk cache key, with text
 * encoded as UTF-8 through CHARSET.
 */
package cachekey;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that adds its identity to a disk cache key.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(@NonNull MessageDigest messageDigest);
}
