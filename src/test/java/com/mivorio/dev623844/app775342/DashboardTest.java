/*
 * Checks dashboard behaviour: sharing from the menu, Up on section dashboards but not on the home,
 * and the column count in portrait, in landscape and after the list is reattached.
 * SectionDashboard lists two sections, the second one itself, so its selected index can be
 * checked.
 */
package com.mivorio.dev623844.app775342;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** A dashboard that is a section of the app, not the home. */
    public static class SectionDashboard extends DashboardActivity {
        @Override
        protected boolean isHomeScreen() {
            return false;
        }

        @Override
        protected boolean showsContentAd() {
            return false;
        }

        @Override
        protected String getActivityTitle() {
            return "Section";
        }

        @Override
        public String[] getActivityClassNames() {
            // The binary name for the nested class, since MivorioRecyclerActivity prefixes the
            // package and a dot.
            return new String[]{"Gallery183180", "DashboardTest$SectionDashboard"};
        }
    }

    private static boolean showsUp(Activity activity) {
        // Tests only the Up bit of the action bar's display options.
        return (((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** The share item shares the app by name and package. */
    @Test
    public void shareItemSharesTheApp() throws Exception {
        Activity home = Screens.startLauncher();
        // Robolectric records the started chooser instead of opening it.
        shadowOf(home).clickMenuItem(R.id.share);
        // Screens.chooserTarget unwraps the chooser to the ACTION_SEND intent inside.
        Intent send = Screens.chooserTarget(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message, so a failure prints it.
        assertTrue(text, text.contains("Photo Gallery") && text.contains(home.getPackageName()));
    }

    /** The home has no Up; another dashboard finds its section index, shows Up, and Up closes it. */
    @Test
    public void homeHasNoUpWhileSectionDashboardDoes() throws Exception {
        DashboardActivity home = (DashboardActivity) Screens.startLauncher();
        assertFalse(showsUp(home));
        // The test expects -1 on the home, where no section is selected.
        assertEquals(-1, home.selectedIndex);

        SectionDashboard section = Robolectric.buildActivity(SectionDashboard.class).setup().get();
        // Index 1 is where SectionDashboard's own name sits in its class list.
        assertEquals(1, section.selectedIndex);
        assertTrue(showsUp(section));
        shadowOf(section).clickMenuItem(android.R.id.home);
        // Up calls finish, which isFinishing reports at once.
        assertTrue(section.isFinishing());
    }

    /** In portrait the home keeps its one column; in landscape the wider list gets two, and keeps two once attached again. */
    @Test
    public void columnsAdaptToListWidth() throws Exception {
        assertEquals(1, spanCount(Screens.startLauncher()));
        // The +land qualifier applies to activities built from here on.
        RuntimeEnvironment.setQualifiers("+land");
        Activity home = Screens.startLauncher();
        assertEquals(2, spanCount(home));
        View list = home.findViewById(R.id.recycler);
        ViewGroup parent = (ViewGroup) list.getParent();
        // Detaching and reattaching the list must not reset its column count.
        parent.removeView(list);
        parent.addView(list, 0);
        assertEquals(2, spanCount(home));
    }

    private static int spanCount(Activity home) {
        return ((GridLayoutManager) ((DetachingRecyclerView) home.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount();
    }
}
