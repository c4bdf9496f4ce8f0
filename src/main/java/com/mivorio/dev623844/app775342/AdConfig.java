/*
 * Holds ad settings; CONTENT is the only banner placement, the value that AdHelper.loadBanner
 * takes.
 */
package com.mivorio.dev623844.app775342;

/**
 * Ad settings.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum BannerPlacement {
        CONTENT
    }
}
