/*
 * Reads the adaptive-column flag and the reference width from resources.
 */
package com.mivorio.dev623844.app775342;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Settings for ColumnGridLayoutManager's adaptive columns.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean useAdaptiveColumns(Context context) {
        // A per-configuration boolean, so resource qualifiers can turn adaptation off.
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The width in pixels that a list's requested columns share: the screen's shorter side, so a
     * portrait screen keeps the requested count and a wider view gets more columns.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 screen gives 1080 in both orientations, so only the view's own width
        // changes with rotation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
