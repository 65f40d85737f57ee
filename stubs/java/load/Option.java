/*
 * Unlike the loader's Option, there is no empty-key check or key-based equals, so options with the
 * same key differ.
 */
package load;

import java.security.MessageDigest;

/** Stand-in for the image loader's load option: a key, a default value and a cache key updater. */
public final class Option<T> {
    private final String key;
    private final T defaultValue;
    private final CacheKeyUpdater<T> cacheKeyUpdater;

    private Option(String key, T defaultValue, CacheKeyUpdater<T> cacheKeyUpdater) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.cacheKeyUpdater = cacheKeyUpdater;
    }

    public static <T> Option<T> create(String key, T defaultValue, CacheKeyUpdater<T> cacheKeyUpdater) {
        return new Option<>(key, defaultValue, cacheKeyUpdater);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void update(T value, MessageDigest messageDigest) {
        cacheKeyUpdater.update(key.getBytes(), value, messageDigest);
    }

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
