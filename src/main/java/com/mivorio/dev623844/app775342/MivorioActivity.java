/*
 * Gives every screen one creation order: theme, then layout through initLayout, then title.
 * Subclasses wire their views after super.onCreate returns. The ad and drawer hooks are defaults
 * to override, and Up in the action bar closes the screen through MenuActions.
 */
package com.mivorio.dev623844.app775342;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen. onCreate applies the chosen theme, then the screen's layout and title.
 * Screens override the hooks below; no navigation drawer is built.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * The themes that the saved theme index selects, in index order.
     */
    private static final int[] THEMES = {
            R.style.DetailOverrides_UnpinnedNoImage, R.style.DetailOverrides_UnpinnedWithBackgroundImage,
            R.style.DetailOverrides_PinnedNoImage, R.style.DetailOverrides_PinnedWithBackgroundImage};

    /**
     * Decides whether an ad placement is shown. The placement "none" shows no ad.
     */
    public static class AdVisibilityCheck {
        public boolean isEnabled(Activity activity, String placement) {
            // The literal comes first, so a null placement counts as enabled.
            return !"none".equals(placement);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or the window would be built with the
        // manifest theme.
        setTheme(getActivityThemeResId());
        super.onCreate(savedInstanceState);
        initLayout();
        setTitle(getActivityTitle());
    }

    protected abstract void initLayout();

    protected abstract String getActivityTitle();

    protected int getActivityThemeResId() {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException here, during onCreate.
        return THEMES[MenuActions.getThemeIndex(this)];
    }

    /**
     * Class names of the app's sections, relative to the package.
     */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getScreenName() {
        return getActivityTitle();
    }

    protected boolean shouldShowAds() {
        return true;
    }

    protected boolean isBannerEnabled() {
        return false;
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    public void refreshAds() {
    }

    /**
     * MivorioRecyclerActivity calls this after super.onCreate has set the layout.
     */
    protected void initViews() {
        setUpActionBar();
    }

    protected void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; Up is then not shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled first; any other item falls through to the framework.
        return MenuActions.handleItem(this, item) || super.onOptionsItemSelected(item);
    }
}
