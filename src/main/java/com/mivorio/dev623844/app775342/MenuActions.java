/*
 * Holds the options-menu handling that the screens share, and reads the saved theme choice from
 * the default shared preferences.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Options menu actions shared by the screens, and the saved theme choice.
 */
public final class MenuActions {
    private static final String THEME_INDEX = "theme_index";

    private MenuActions() {
    }

    /**
     * Handles the action bar's Up button by closing the screen. Returns false for other items.
     */
    public static boolean handleItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // Returning true stops further handling of the item.
            return true;
        }
        return false;
    }

    /**
     * The saved theme index, 0 when none is saved.
     */
    public static int getThemeIndex(Context context) {
        // Used as an index into MivorioActivity's four themes, so a saved value must stay between
        // 0 and 3.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_INDEX, 0);
    }
}
