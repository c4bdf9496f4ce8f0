/*
 * Walks the app's screens the way a user would. It starts the launcher activity, taps through to
 * the index and pager, long-presses views and picks context menu items, and reads streams and
 * packaged photos for comparison. Robolectric records started intents instead of launching them,
 * so each navigation step builds the next activity from the intent the previous one started.
 * `idle` must run after any action whose effects are posted to the main looper.
 */
package com.mivorio.dev623844.app775342;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helper: walks the app's screens as a user would. */
final class Screens {
    private Screens() {
    }

    /** Starts the manifest's launcher activity, as the device's launcher would. */
    static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is found by resolving `MAIN`/`LAUNCHER` within this package, so
        // the tests follow the manifest rather than naming a class.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // `asSubclass` fails at once if the resolved class is not an `Activity`.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    /** The home screen's first section, the photo index, opened by a tap. */
    static Gallery183180 openIndex() throws Exception {
        Activity home = startLauncher();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The tap only recorded an intent, so the index is built from that intent and taken
        // through `setup()`.
        return Robolectric.buildActivity(Gallery183180.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The pager, opened by a tap on the index's thumbnail at position. */
    static Gallery183180_Content openPhoto(int position) throws Exception {
        Gallery183180 index = openIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
        return Robolectric.buildActivity(Gallery183180_Content.class, shadowOf(index).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, including results that loads and dialogs
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void chooseFromContextMenu(View view, String title) {
        view.performLongClick();
        idle();
        // The long press shows its context menu as a dialog, and its items are read from that
        // dialog's list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                // Clicking by adapter position and id selects the item just as a user tap would.
                // The idle after it lets the chosen action run.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no item's text equals the title, for example after an item was
        // renamed.
        throw new AssertionError("no context menu item " + title);
    }

    /** The intent that a started chooser offers. */
    static Intent chooserTarget(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // Closes the passed stream even when a read throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until `read` returns -1 at end of stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(int position) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(photoPath(position)));
    }

    static String photoPath(int position) {
        // Positions are 0-based and file numbers 1-based: position 0 gives `photo_1.jpg`, position
        // 3 gives `photo_4.jpg`.
        return "Gallery183180/gallery_0/photo_" + (position + 1) + ".jpg";
    }
}
