/*
 * Names the four playback states; the test's audio broadcasts carry Playing and Paused as plain
 * strings.
 */
package com.mivorio.dev623844.app775342;

/**
 * Holds the playback states that audio broadcasts carry.
 */
public final class AudioService {
    private AudioService() {
    }

    public enum PlaybackState {
        Preparing, Stopped, Playing, Paused
    }
}
