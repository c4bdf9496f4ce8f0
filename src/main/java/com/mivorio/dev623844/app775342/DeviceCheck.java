/*
 * Answers what the device allows through the application instance, so it takes no context but
 * needs MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev623844.app775342;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Checks of what the device lets the app do.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True when the device has no wallpaper or does not let this user set it.
     */
    public static boolean isWallpaperRestricted() {
        // isSetWallpaperAllowed arrives in API 24, so older devices count as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
