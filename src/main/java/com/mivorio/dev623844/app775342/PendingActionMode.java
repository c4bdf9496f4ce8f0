/*
 * Int codes 0 to 3 that an interstitial helper's getState returns to choose when its pending
 * action runs.
 */
package com.mivorio.dev623844.app775342;

/**
 * When an interstitial helper runs its pending action.
 */
public final class PendingActionMode {
    /** Before the ad is shown. */
    public static final int BEFORE_SHOW = 0;
    /** Right after the ad is shown. */
    public static final int AFTER_SHOW = 1;
    /** Once the ad is dismissed. */
    public static final int ON_DISMISS = 2;
    /** Once the ad is dismissed or has failed. */
    public static final int ON_DISMISS_OR_FAILURE = 3;

    private PendingActionMode() {
    }
}
