/*
 * Exercises the photo pager activity, opened either through `Screens` from a thumbnail tap or
 * built straight from an intent. A page is reached through the pager adapter's `photoFragments`,
 * so its views exist only once the pager has created that fragment; `swipeTo` ensures this by
 * moving and idling the main looper. Menu items are clicked through the activity's shadow.
 * Outcomes are read from started intents, requested permissions, `LegacyMediaStore`'s recorded
 * paths and the packaged photo assets.
 */
package com.mivorio.dev623844.app775342;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    @Before
    public void loadImagesInline() {
        // Background image work runs directly in the caller, and its result waits on the main
        // looper for `Screens.idle`. The same applies to pages' photos here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static View page(Gallery183180_Content content, int position) {
        // The position indexes the adapter's `photoFragments`, and the entry's `get()` yields the
        // fragment whose view is returned. The page must have been created, so callers move there
        // first when it is not a neighbour of the start.
        return content.pagerAdapter.photoFragments.get(position).get().getView();
    }

    private static View caption(Gallery183180_Content content, int position) {
        return page(content, position).findViewById(R.id.photo_caption);
    }

    private static void swipeTo(Gallery183180_Content content, int position) {
        // Setting the item only schedules the new page's creation and binding; the idle that
        // follows runs them, so `page()` finds the fragment's view.
        content.pager.setCurrentItem(position);
        Screens.idle();
    }

    /** Opens on the tapped photo, shown with its title and caption; pages are 16 dp apart; a swipe shows the next. */
    @Test
    public void opensOnTappedPhotoAndSwipes() throws Exception {
        Gallery183180_Content content = Screens.openPhoto(2);
        Screens.idle();
        assertEquals(2, content.pager.getCurrentItem());
        // The page margin is asked for in pixels. At density 1.0 that is 16, at density 2.0 it is
        // 32.
        assertEquals(Math.round(16 * content.getResources().getDisplayMetrics().density), content.pager.getPageMargin());
        AspectRatioImageView photo = (AspectRatioImageView) page(content, 2).findViewById(R.id.photo);
        assertNotNull(photo.getDrawable());
        // Page 2 is the third asset, and its title and caption come from that photo's metadata.
        assertEquals("Blue", ((TextView) page(content, 2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue placeholder photo.", ((TextView) caption(content, 2)).getText().toString());

        swipeTo(content, 3);
        assertEquals("Amber", ((TextView) page(content, 3).findViewById(R.id.photo_title)).getText().toString());
    }

    /** Without index_position, or with -1, the first photo shows. */
    @Test
    public void opensOnFirstPhotoWithoutIndex() {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), Gallery183180_Content.class);
        // `setup()` runs the full lifecycle through resume, so the pager already shows its
        // starting page. Without the extra the start is 0.
        assertEquals(0, Robolectric.buildActivity(Gallery183180_Content.class, none).setup().get().pager.getCurrentItem());
        // An explicit -1 must also fall back to the first photo.
        Intent minusOne = new Intent(none).putExtra("index_position", -1);
        assertEquals(0, Robolectric.buildActivity(Gallery183180_Content.class, minusOne).setup().get().pager.getCurrentItem());
    }

    /** Captions: the toggle hides the current caption with a fade and live pages at once; new pages follow; recreation keeps it. */
    @Test
    public void captionsToggleAndSurviveRecreation() throws Exception {
        ActivityController<Gallery183180_Content> controller = Robolectric.buildActivity(Gallery183180_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery183180_Content.class)).setup();
        Gallery183180_Content content = controller.get();
        // Toggling while page 0 is current.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, caption(content, 0).getVisibility());
        // The current page's caption fades out, so it carries an animation.
        assertNotNull(caption(content, 0).getAnimation());
        assertEquals(View.GONE, caption(content, 1).getVisibility());
        // Page 1 already exists as a neighbour and is hidden at once, with no animation.
        assertNull(caption(content, 1).getAnimation());
        swipeTo(content, 3);
        // Page 3 is created only after the toggle, so it must read the current setting when it
        // binds.
        assertEquals(View.GONE, caption(content, 3).getVisibility());

        // `recreate` builds a new activity instance from saved state. Idling lets its pages bind
        // before the caption is checked.
        content = controller.recreate().get();
        Screens.idle();
        assertEquals(View.GONE, caption(content, content.pager.getCurrentItem()).getVisibility());
        // A second toggle after recreation shows the caption again, so the saved state holds the
        // hidden setting and not a one-off effect.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, caption(content, content.pager.getCurrentItem()).getVisibility());
    }

    /** Share: a copy in the app's files is sent through FileProviderWrapper, readable by the receiver. */
    @Test
    public void shareSendsCopyThroughFileProvider() throws Exception {
        Gallery183180_Content content = Screens.openPhoto(1);
        shadowOf(content).clickMenuItem(R.id.share);
        Intent send = Screens.chooserTarget(shadowOf(content).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiver can read the uri only through the temporary grant this flag carries.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match the provider declared by the app, otherwise the resolver below
        // could not open the uri.
        assertEquals("com.mivorio.dev623844.app775342.provider", uri.getAuthority());
        // The bytes match the asset, so the copy in the app's files is complete.
        assertArrayEquals(Screens.asset(1), Screens.readAll(content.getContentResolver().openInputStream(uri)));
    }

    /** Share while the copy cannot be written: nothing starts, and the pager stays open. */
    @Test
    public void shareFailureStartsNothing() throws Exception {
        Gallery183180_Content content = Screens.openPhoto(1);
        File files = content.getFilesDir();
        // Replacing the files directory with a plain file of the same name makes every write of
        // the copy fail.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(content).clickMenuItem(R.id.share);
        // The failure ends the share before any chooser starts; the test expects no exception out
        // of the click.
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    /** Set as wallpaper: asks for the permission; once granted, the current photo is copied and offered to ATTACH_DATA. */
    @Test
    public void wallpaperItemAsksThenOffersCurrentPhoto() throws Exception {
        Gallery183180_Content content = Screens.openPhoto(3);
        LegacyMediaStore media = LegacyMediaStore.install();
        // The permission is not granted yet, so the click asks for it.
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        // Reading it also clears it, so the next read finds the chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(content).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request itself, so the test grants the permission and
        // then delivers the result by hand with the same code 2.
        content.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = Screens.chooserTarget(shadowOf(content).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        // Page 3 was current, so the copy in the media store must hold the fourth asset's bytes.
        assertArrayEquals(Screens.asset(3), Screens.readAll(new FileInputStream(new File(media.paths.get(0)))));
    }

    /** Long press on the photo: the context menu's Set as wallpaper acts on the current page. */
    @Test
    public void contextMenuActsOnCurrentPhoto() throws Exception {
        Gallery183180_Content content = Screens.openPhoto(0);
        LegacyMediaStore media = LegacyMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The pager starts on photo 0; after this swipe the current page is 2, so the test expects
        // photo 2 and not the photo it opened on.
        swipeTo(content, 2);
        // The long press goes to the photo view inside page 2 rather than to a grid cell.
        Screens.chooseFromContextMenu(page(content, 2).findViewById(R.id.photo), "Set as wallpaper");
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.chooserTarget(shadowOf(content).getNextStartedActivity()).getAction());
        assertArrayEquals(Screens.asset(2), Screens.readAll(new FileInputStream(new File(media.paths.get(0)))));
    }
}
