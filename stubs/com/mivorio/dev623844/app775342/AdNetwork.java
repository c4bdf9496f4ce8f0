package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network, which this build has not got: it shows no banner and no content
 * ad, and its interstitial never has an ad, so a pending action runs at once.
 */
final class AdNetwork {
    private AdNetwork() {
    }

    static void loadBanner(Activity activity, ViewGroup adHost) {
    }

    static void showContentAd(Activity activity, ViewGroup adHost) {
    }

    static InterstitialHelperBase createInterstitial() {
        return new Interstitial();
    }

    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected int getState() {
            return PendingActionMode.ON_DISMISS_OR_FAILURE;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected boolean isAvailableFor(Activity targetActivity) {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean tryShow() {
            return false;
        }
    }
}
