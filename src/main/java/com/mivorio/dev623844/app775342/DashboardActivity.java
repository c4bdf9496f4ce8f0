/*
 * An abstract base for dashboard screens. Subclasses say whether they are the home screen and
 * whether a content ad is shown. onCreate turns off Up navigation on the home screen. Elsewhere it
 * finds the activity's position in getActivityClassNames, then shows the optional ad and
 * initialises AdHelper. The options menu inflates the dashboard menu plus a share action. A
 * selection is tried as share first, then by MenuActions, then by the superclass.
 */
package com.mivorio.dev623844.app775342;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * Position of this activity in getActivityClassNames. -1 means unknown or not found. The
     * lookup in onCreate runs only while it is still -1, so a value already set is kept.
     */
    int selectedIndex = -1;

    protected abstract boolean isHomeScreen();

    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isHomeScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.selectedIndex == -1) {
            String[] activityNames = getActivityClassNames();
            String className = getClass().getName();
            // Each listed name is compared as the package name plus ".", followed by the entry,
            // against the full class name. With no match the index stays -1.
            String packagePrefix = getPackageName() + ".";
            int selectedIndex = -1;
            for (int i = 0; i < activityNames.length; i++) {
                if (className.equals(packagePrefix + activityNames[i])) {
                    selectedIndex = i;
                    break;
                }
            }
            this.selectedIndex = selectedIndex;
        }
        if (showsContentAd()) {
            AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdHelper.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view's foreground and background drawables so they are not held after the
        // activity is destroyed.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflation.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked before MenuActions, so that handler never sees this item.
        if (item.getItemId() == R.id.share) {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        }
        if (MenuActions.handleItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
