/*
 * Opens a content screen by making the startActivity call the interstitial's pending action.
 */
package com.mivorio.dev623844.app775342;

import android.content.Intent;

/**
 * Starts a content screen behind an interstitial offer: the start is the interstitial's pending
 * action, so it runs at once when no ad shows.
 */
public final class ContentLauncher {
    private ContentLauncher() {
    }

    public static void launch(final MivorioActivity activity, final Intent intent) {
        AdHelper.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                // Runs when AdHelper or the helper's PendingActionMode decides, which may be after
                // launch has returned.
                activity.startActivity(intent);
            }
        });
    }
}
