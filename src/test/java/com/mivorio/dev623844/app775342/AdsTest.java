/*
 * Tests the timing of the interstitial's pending action, the audio capture around an offer, and
 * the Glide setup. ScriptedInterstitial replaces the ad network with a fixed mode and ad and logs
 * "show" at each attempt. offer runs one offer and returns the log, with "|" marking where showAd
 * returned.
 */
package com.mivorio.dev623844.app775342;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An interstitial whose mode and ad are set by the test; it logs when it shows. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        final int mode;
        final boolean hasAd;
        final List<String> log;

        ScriptedInterstitial(int mode, boolean hasAd, List<String> log) {
            this.mode = mode;
            this.hasAd = hasAd;
            this.log = log;
        }

        /**
         * Serves the fixed mode as the helper's state, which selects when the pending action runs.
         */
        @Override
        protected int getState() {
            return mode;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isAdLoaded() {
            return hasAd;
        }

        @Override
        protected boolean isAvailableFor(Activity targetActivity) {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        /**
         * Returning hasAd reports whether the ad appeared; false plays an ad that could not show.
         */
        @Override
        protected boolean tryShow() {
            log.add("show");
            return hasAd;
        }

        /**
         * dismiss and fail reach the protected callbacks, so a test can end an ad either way.
         */
        void dismiss() {
            onAdDismissed();
        }

        void fail() {
            onAdFailed();
        }
    }

    private static List<String> offer(int mode, boolean hasAd, String step) {
        List<String> log = new ArrayList<>();
        ScriptedInterstitial ad = new ScriptedInterstitial(mode, hasAd, log);
        ad.showAd(() -> log.add("action"));
        log.add("|");
        if ("dismiss".equals(step)) {
            ad.dismiss();
        } else if ("fail".equals(step)) {
            ad.fail();
        }
        // A dismiss always follows, so a mode that already ran its action must not run it again.
        ad.dismiss();
        return log;
    }

    /** The pending action runs once, at the moment its mode names, or at once when no ad shows. */
    @Test
    public void pendingActionRunsByMode() {
        // BEFORE_SHOW logs the action before show and AFTER_SHOW after it, both before showAd
        // returns.
        assertEquals("[action, show, |]", offer(PendingActionMode.BEFORE_SHOW, true, "").toString());
        assertEquals("[show, action, |]", offer(PendingActionMode.AFTER_SHOW, true, "").toString());
        // The dismiss modes wait past "|"; ON_DISMISS_OR_FAILURE also accepts a failure.
        assertEquals("[show, |, action]", offer(PendingActionMode.ON_DISMISS, true, "dismiss").toString());
        assertEquals("[show, |, action]", offer(PendingActionMode.ON_DISMISS_OR_FAILURE, true, "fail").toString());
        // With no ad, even ON_DISMISS runs the action as soon as the show fails.
        assertEquals("[show, action, |]", offer(PendingActionMode.ON_DISMISS, false, "").toString());

        List<String> log = new ArrayList<>();
        ScriptedInterstitial ad = new ScriptedInterstitial(PendingActionMode.ON_DISMISS, true, log);
        ad.showAd(() -> log.add("first"));
        // Under ON_DISMISS a failure runs nothing; the expected log shows that the first action
        // never runs and only "second" runs on dismiss.
        ad.fail();
        ad.showAd(() -> log.add("second"));
        ad.dismiss();
        assertEquals("[show, show, second]", log.toString());
    }

    /**
     * Answers every string extra with the state and every parcelable extra with the item, whatever
     * the key.
     */
    private static Intent audioBroadcast(final String state, final AudioItem item) {
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return state;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }

    /** After an interstitial offer, the first Paused broadcast's item is captured, and only that one. */
    @Test
    public void audioReceiverCapturesFirstPausedItemAfterOffer() throws Exception {
        // Clears the static value that earlier tests may have left, so assertSame sees only this
        // test's capture.
        InterstitialHelperBase.currentAudioItem = null;
        // The test expects opening a photo to make an offer and raise the capture flag.
        Screens.openPhoto(0);
        AudioItem first = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        AudioItem second = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // A Playing broadcast leaves the flag raised.
        broadcasts.sendBroadcastSync(audioBroadcast("Playing", second));
        assertTrue(InterstitialHelperBase.audioPendingCapture);
        broadcasts.sendBroadcastSync(audioBroadcast("Paused", first));
        // This item must be ignored because the first capture cleared the flag.
        broadcasts.sendBroadcastSync(audioBroadcast("Paused", second));
        assertSame(first, InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.audioPendingCapture);
    }

    /** Glide reads GlideConfiguration from the manifest and decodes in full 32-bit colour. */
    @Test
    public void glideAppliesConfiguration() throws Exception {
        // getDecodeFormat is not public, so reflection opens it.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
