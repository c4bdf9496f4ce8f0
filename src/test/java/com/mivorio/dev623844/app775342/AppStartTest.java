/*
 * Follows the launcher into the photo index, as on a first start.
 */
package com.mivorio.dev623844.app775342;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Follows the start path: the launcher shows the sections, and the photo index opens from them. */
    @Test
    public void launcherListsSectionsAndOpensPhotoIndex() throws Exception {
        Activity home = Screens.startLauncher();
        RecyclerView sections = (RecyclerView) home.findViewById(R.id.recycler);
        // Row 0 is the first class name in R.array.activity_000_classes, whose manifest label is
        // expected to be Photos.
        TextView label = (TextView) sections.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Photos", label.getText().toString());

        sections.getChildAt(0).performClick();
        // Under Robolectric the tap only records the start, so the index is built from that intent
        // by hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery183180.class.getName(), started.getComponent().getClassName());
        Gallery183180 index = Robolectric.buildActivity(Gallery183180.class, started).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        // A child count equal to the item count means all four cells were laid out.
        assertEquals(4, grid.getChildCount());
    }
}
