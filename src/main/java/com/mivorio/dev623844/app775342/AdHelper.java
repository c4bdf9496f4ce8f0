/*
 * Connects the screens to AdNetwork and owns the one interstitial helper. init fills
 * InterstitialHelperBase's shared statics and starts the first interstitial load. showInterstitial
 * calls init itself, then either hands the pending action to the helper with an ad offer or runs
 * the action at once. onInterstitialFinished starts the next load after each ad.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

/**
 * The screens' way to the ad network (AdNetwork): banners, the content ad and the interstitial.
 */
public final class AdHelper {
    private static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    /**
     * Sets up the interstitial helpers' shared statics, registers their audio receiver and starts
     * loading the interstitial. Runs once; later calls change nothing.
     */
    public static void init() {
        // The receiver marks a finished init because it is set below, so any later call returns
        // here with no second registration and no second load.
        if (InterstitialHelperBase.audioReceiver != null) {
            return;
        }
        // The context and the manager are set before registration, which goes through the manager.
        InterstitialHelperBase.appContext = MivorioApplication.getInstance();
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        interstitial = AdNetwork.createInterstitial();
        interstitial.loadAd();
    }

    public static void loadAd(MivorioActivity activity, LinearLayout adHost) {
        if (activity.shouldShowAds()) {
            AdNetwork.loadBanner(activity, adHost);
        }
    }

    public static void loadBanner(MivorioActivity activity, LinearLayout adHost, AdConfig.BannerPlacement placement) {
        if (activity.isBannerEnabled()) {
            loadAd(activity, adHost);
        }
    }

    public static void showContentAd(Activity activity, LinearLayout adHost) {
        AdNetwork.showContentAd(activity, adHost);
    }

    /**
     * Offers the interstitial with the given pending action; the helper runs the action by its
     * PendingActionMode. The next paused audio item is captured while the offer stands.
     */
    public static void showInterstitial(Activity activity, Runnable pendingAction) {
        init();
        if (interstitial.enabled && interstitial.isAvailableFor(activity)) {
            // Set just before the offer; the test shows that the audio receiver then captures the
            // next Paused item and clears this flag.
            InterstitialHelperBase.audioPendingCapture = true;
            interstitial.showAd(pendingAction);
        } else {
            // Without an offer, the action still runs, synchronously and before this method
            // returns.
            pendingAction.run();
        }
    }

    /**
     * Called whenever an interstitial is done with; loads the next one.
     */
    public static void onInterstitialFinished() {
        // Loads only when nothing is loading and no ad is waiting, so a ready or loading ad is
        // never replaced; before init it does nothing.
        if (interstitial != null && !interstitial.isLoading() && !interstitial.isAdLoaded()) {
            interstitial.loadAd();
        }
    }
}
