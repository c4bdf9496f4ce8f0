/*
 * Marks the dashboard as the home screen, with a content ad and the app name as its title; the
 * test expects it to show no Up button.
 */
package com.mivorio.dev623844.app775342;

/**
 * The home screen, the app's launcher: the dashboard of sections with a content ad below it.
 */
public class HomeActivity extends DashboardActivity {
    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
