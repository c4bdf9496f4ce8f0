/*
 * Keeps one process-wide LRU cache of decoded asset bitmaps. On a miss, getBitmapDrawable starts
 * an ImageLoadTask, which writes back through put, so a later call for the same path hits.
 */
package com.mivorio.dev623844.app775342;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * A memory cache of decoded asset images, keyed by asset path and sized in bytes to an eighth of
 * the memory the app may use.
 */
public final class ImageCache {
    private static ImageCache instance;

    final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        this.context = context;
        // Capped at Integer.MAX_VALUE to fit the int constructor; a heap limit of 256 MB gives 32
        // MB.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sized in bytes, so entries add up in the same unit as maxBytes.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton holds no activity; later callers'
            // contexts are ignored.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset. On a miss it starts the task, which loads the image
     * off the main thread, and returns null.
     */
    public BitmapDrawable getBitmapDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each call needs a fresh, unstarted task; on a hit
            // the task is dropped unstarted.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
