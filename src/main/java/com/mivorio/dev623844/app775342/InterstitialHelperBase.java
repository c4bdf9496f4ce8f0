package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The base class for helpers that load and show interstitial ads.
 */
public abstract class InterstitialHelperBase {
    /**
     * These statics are shared by every helper instance and by AudioServiceReceiver.
     */
    static AudioItem currentAudioItem;
    static boolean audioPendingCapture;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
	/** 
	 * A flag indicating whether this helper is enabled or has been disabled.
	 */
    boolean enabled = true;

	/** 
	 * Override if the helper should be tagged.
	 */
	public String getHelperTag(){
		return "developer_forgot_about_this_one";
	}
	/**
	 * Returns the {@link PendingActionMode} that decides when the pending action is run.
	 */
    protected abstract int getState();

	/**
	 * Returns true if this helper is loading the ad.
	 */
    protected abstract boolean isLoading();

	/**
	 * Override to return true if this helper has its ad loaded and ready to
	 * show.
	 */
    protected abstract boolean isAdLoaded();

	/**
	 * Override to return true if the ad should be made available for the
	 * supplied target activity.
	 */
    protected abstract boolean isAvailableFor(@SuppressWarnings("unused") Activity targetActivity);

	/**
	 * Override to initiate loading the ad.
	 */
    protected abstract void loadAd();

	/**
	 * Override to try to show the ad. Called by {@link #showAd(Runnable)} to
	 * trigger showing the ad.
	 *
     * @return true if you expect the ad to be shown.
	 */
    protected abstract boolean tryShow();

	/**
	 * Override to do something when the helper is reset programmatically.
	 */
    protected void onHelperReset(){
    }

	/**
	 * Stores the supplied action and tries to show the ad. Depending on the
	 * {@link PendingActionMode}, the action runs before or right after the
	 * attempt, or once the ad is dismissed or has failed. It also runs right
	 * away when the ad could not be shown.
	 *
	 * @return true if {@link #tryShow()} returned true.
	 */
    public final boolean showAd(Runnable pendingAction) {
        // A new call replaces any action still pending from an earlier call, and that earlier
        // action never runs.
        this.pendingAction = pendingAction;
        // BEFORE_SHOW runs the action ahead of tryShow. The check after tryShow then finds nothing
        // left to run, because runPendingAction nulls the action.
        if (getState() == PendingActionMode.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

		// Try to show the ad.
        //
        boolean adShown = tryShow();

		// If the ad was not shown, or the action is meant to run right after
		// showing, run the pending action now.
        //
        if (adShown == false || getState() == PendingActionMode.AFTER_SHOW) {
            // Also covers every mode whose ad failed to show. Otherwise the action would wait for
            // a dismiss or failure callback that may never come.
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return adShown;
    }

	/**
	 * Runs the pending action, if any, and sets the pending action to null.
	 */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a later dismiss or failure callback cannot run it a second
            // time.
            pendingAction = null;
        }
    }

	private Runnable pendingAction;

	/**
	 * Should be called by derived classes when an ad has been dismissed.
     * <p>
	 * Calls {@link #runPendingAction()} if the mode is
	 * {@link PendingActionMode#ON_DISMISS} or
	 * {@link PendingActionMode#ON_DISMISS_OR_FAILURE}.
	 */
    protected final void onAdDismissed() {
        if (getState() == PendingActionMode.ON_DISMISS || getState() == PendingActionMode.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        // AdHelper is told on every dismiss, whatever the mode.
        AdHelper.onInterstitialFinished();
    }

	/**
	 * Should be called by derived classes under ad failure
	 * conditions.
     * <p>
	 * Calls {@link #runPendingAction()} if the mode is
     * {@link PendingActionMode#ON_DISMISS_OR_FAILURE}.
	 */
    protected final void onAdFailed() {
        if (getState() == PendingActionMode.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        // AdHelper is told on every failure, even when the mode keeps the action pending.
        AdHelper.onInterstitialFinished();
    }


	/**
	 * Override to do something when the helper's activity is paused.
	 */
    protected void onActivityPaused(@SuppressWarnings("unused") Activity activity) {
    }

	/**
	 * Override to do something when the helper's activity is resumed.
	 */
    protected void onActivityResumed(@SuppressWarnings("unused") Activity activity) {
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String audioState = intent.getStringExtra("");
                switch (AudioService.PlaybackState.valueOf(audioState)) {
                    case Preparing:
                        break;
                    case Stopped:
                        break;
                    case Playing:
                        break;
                    case Paused:
                        // Only the first Paused broadcast after audioPendingCapture is set stores
                        // the item. The flag is then cleared.
                        if (audioPendingCapture) {
                            currentAudioItem = intent.getParcelableExtra("");
                            audioPendingCapture = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
