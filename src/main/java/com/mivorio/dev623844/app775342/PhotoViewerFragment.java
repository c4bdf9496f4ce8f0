/*
 * Shows one photo page. newInstance puts the page data in the arguments, which survive fragment
 * recreation, and hands the cache over directly. onCreateView shows a cached image at once or
 * leaves the load to ImageLoadTask, then applies the caption state. setCaptionsVisible writes to
 * the arguments first, so a page without a view picks up the state later.
 */
package com.mivorio.dev623844.app775342;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Not kept in the arguments; after the system recreates the fragment, it is null and
     * onCreateView takes the shared instance.
     */
    private ImageCache imageCache;
    /**
     * Null whenever the page has no view; setCaptionsVisible checks it.
     */
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ASSET_PATH);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load starts, so ImageLoadTask's tag check matches this path.
        photo.setTag(assetPath);
        // A new task each time, since an AsyncTask runs only once; on a hit it never starts.
        BitmapDrawable drawable = imageCache.getBitmapDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        ((TextView) captionView).setText(args.getString(CAPTION));
        // No animation on first display; the caption simply appears or stays hidden.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing it keeps setCaptionsVisible away from a view that is gone.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. A page without its view yet
     * keeps the state for when the view is made.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // getArguments is non-null only for pages made by newInstance.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            // Fades over the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
    }
}
