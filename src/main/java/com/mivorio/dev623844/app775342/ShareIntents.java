/*
 * Builds the chooser for sharing the app as text.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents that share the app itself.
 */
public final class ShareIntents {
    private ShareIntents() {
    }

    /**
     * A chooser for a text share that names the app and its package.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // share_app_text gets the app name and the package name as format arguments; the test
        // expects both, such as "Photo Gallery", in the text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
        // Wrapped in a chooser, so reaching the ACTION_SEND intent means unwrapping it, as the
        // test does.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
