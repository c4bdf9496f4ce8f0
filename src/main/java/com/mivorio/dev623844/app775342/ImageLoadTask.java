/*
 * Loads one asset image for one ImageView. doInBackground opens, decodes and caches it, and
 * onPostExecute sets it on the main thread if the view still wants that image.
 */
package com.mivorio.dev623844.app775342;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread and caches it. The image is set on the view only if
 * the view's tag still names that asset, so a recycled view does not get another cell's photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task keeps no closed screen's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final ImageCache cache;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.cache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // try-with-resources closes the asset stream on success and on failure; an asset that
        // cannot be opened ends in the IOException branch with null.
        try (InputStream in = cache.context.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
            // decodeStream gives null for data it cannot decode; such a result is neither cached
            // nor shown.
            if (drawable.getBitmap() == null) {
                return null;
            }
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // A view that was destroyed, was recycled to another path or has no tag fails this check
        // and keeps what it shows.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
