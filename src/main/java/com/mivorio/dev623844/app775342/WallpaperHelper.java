/*
 * Answers how a photo becomes the wallpaper: whether the set-as chooser is required, and whether
 * the system wallpaper picker can take over.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as the wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when the "set as" chooser must be used even where the wallpaper could be written
     * directly. The direct write is allowed.
     */
    public static boolean requiresChooser() {
        return false;
    }

    /**
     * True when the system's wallpaper picker can take over when the chooser cannot be started.
     */
    public static boolean hasWallpaperFallback() {
        // resolveActivity gives null when no installed activity handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void applyWallpaperFallback(Activity activity) {
        // Call only after hasWallpaperFallback returned true; with no handler, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
