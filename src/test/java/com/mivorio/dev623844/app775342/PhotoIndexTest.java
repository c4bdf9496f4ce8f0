/*
 * Drives the photo index screen the way a user would. Each test opens it through `Screens`, acts
 * on grid cells by tap or context menu, and then checks what the app drew, started, served or
 * toasted. Results come from Robolectric's shadows: the next started activity, requested
 * permissions, dialogs, toasts and the wallpaper manager. Provider uris are `PROVIDER` plus an
 * asset path. The wallpaper tests install `LegacyMediaStore` so the app's insert of the copied
 * photo lands where the test can read it.
 */
package com.mivorio.dev623844.app775342;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Prefix for uris served by `FileAssetProvider`; the asset path from `Screens.photoPath` is
     * appended unchanged.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623844.app775342.provider.FileAssetProvider/";

    @Before
    public void loadImagesInline() {
        // With the executor replaced by direct execution, `AsyncTask` background work runs at once
        // in the caller. Only the delivery of its result waits on the main looper, which
        // `Screens.idle` drains, so image loads finish in a known order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static RecyclerView grid(Gallery183180 index) {
        return (RecyclerView) index.findViewById(R.id.recycler);
    }

    /** Each cell shows its own photo, loaded off the main thread, with 4 dp between cells. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridShowsEachPhotoAsThumbnail() throws Exception {
        // The cells' thumbnails are loaded by tasks whose results are posted to the main looper;
        // idling delivers them before the cells are read.
        RecyclerView grid = grid(Screens.openIndex());
        Screens.idle();
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            byte[] photo = Screens.asset(i);
            Bitmap expected = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            // One sample pixel is enough to tell the photos apart. It needs the native graphics
            // mode set above, since that mode is what decodes real pixels.
            assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
        }
        float density = grid.getResources().getDisplayMetrics().density;
        // The gap is the second cell's left edge minus the first cell's right edge. At density 1.0
        // that is 4 px; at density 2.0 it would be 8 px.
        assertEquals(Math.round(4 * density), grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    /** A view rebound to another photo before its task ends keeps its image; the decoded photo is cached, and a hit starts no task. */
    @Test
    public void lateImageSkipsReboundViewButIsCached() {
        ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
        // The tag names photo 0 while the task loads photo 3. This mismatch is how a rebound view
        // looks to the task when its result arrives.
        rebound.setTag(Screens.photoPath(0));
        new ImageLoadTask(rebound, Screens.photoPath(3)).execute();
        Screens.idle();
        // The task ran and delivered, but the tag no longer matched its path, so no drawable was
        // set.
        assertNull(rebound.getDrawable());

        ImageView next = new ImageView(RuntimeEnvironment.getApplication());
        next.setTag(Screens.photoPath(3));
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        // A non-null answer shows the first task stored photo 3 in the cache even though it
        // displayed nothing.
        assertNotNull(cache.getBitmapDrawable(Screens.photoPath(3), new ImageLoadTask(next, Screens.photoPath(3))));
        Screens.idle();
        // The tag matches this time, so a started task would have set a drawable after idling.
        // Still null means the cache hit started none.
        assertNull(next.getDrawable());
    }

    /** A tap offers the interstitial; the stand-in has no ad, so the pager opens at once on that photo. */
    @Test
    public void tapOpensPagerOnThatPhoto() throws Exception {
        // The static flag is cleared first, so the assertion below proves this tap set it.
        InterstitialHelperBase.audioPendingCapture = false;
        Gallery183180_Content pager = Screens.openPhoto(2);
        // The tap went through the interstitial helper, which set the flag before opening the
        // pager.
        assertTrue(InterstitialHelperBase.audioPendingCapture);
        assertEquals(2, pager.pager.getCurrentItem());
    }

    /** Long press, Share: the chooser sends the photo's provider URI, which serves its bytes, name, size and type. */
    @Test
    public void shareSendsPhotoThroughAssetProvider() throws Exception {
        Gallery183180 index = Screens.openIndex();
        Screens.chooseFromContextMenu(grid(index).getChildAt(1), "Share");
        // Robolectric records the chooser instead of starting it; `chooserTarget` unwraps the
        // `SEND` intent that the chooser carries.
        Intent send = Screens.chooserTarget(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Cell 1 maps to the asset path ending in `photo_2.jpg`, appended to the provider prefix.
        assertEquals(PROVIDER + Screens.photoPath(1), uri.toString());

        ContentResolver resolver = index.getContentResolver();
        // Reading through the resolver must give byte-for-byte the same content as opening the
        // asset directly.
        assertArrayEquals(Screens.asset(1), Screens.readAll(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the last segment of the asset path, and the size is the asset's
            // byte count.
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(Screens.asset(1).length, row.getLong(row.getColumnIndex("_size")));
        }
    }

    /** An unknown asset: opening fails with the app's message, and its row has no size. */
    @Test
    public void assetProviderRejectsUnknownAsset() throws Exception {
        // This path names no packaged asset.
        Uri missing = Uri.parse(PROVIDER + "Gallery183180/gallery_0/missing.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The failure must surface as `FileNotFoundException` with exactly this message.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // `getColumnIndex` returns -1 when the column is absent, so the row for a missing
            // asset omits `_size`.
            assertEquals(-1, row.getColumnIndex("_size"));
        }
    }

    /** Without the storage permission, Set as wallpaper asks for it through the rationale dialog. */
    @Test
    public void wallpaperAsksForStoragePermission() throws Exception {
        Gallery183180 index = Screens.openIndex();
        // Telling the app to show a rationale makes it show the dialog before asking for the
        // permission.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Screens.chooseFromContextMenu(grid(index).getChildAt(0), "Set as wallpaper");
        // Nothing is started yet: the request waits for the dialog's positive button.
        assertNull(shadowOf(index).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The wallpaper flow uses request code 2, both here and in the pager's menu.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
    }

    /** Granted: the photo is copied to Pictures and offered to ATTACH_DATA through MediaStore; with no taker, WallpaperManager gets it and the change toasts once. */
    @Test
    public void grantedWallpaperIsOfferedThenWrittenDirectly() throws Exception {
        Gallery183180 index = Screens.openIndex();
        // Installed before the menu action so the app's media store insert reaches this instance.
        LegacyMediaStore media = LegacyMediaStore.install();
        // With the permission already held, the action skips the rationale and request and goes
        // straight to copying.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Screens.chooseFromContextMenu(grid(index).getChildAt(2), "Set as wallpaper");
        Intent attach = Screens.chooserTarget(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Id 1 because this is the first insert into the freshly installed store.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        File copy = new File(media.paths.get(0));
        // The copy's file name is fixed, whichever photo was chosen.
        assertEquals("wallpaper.jpg", copy.getName());
        assertArrayEquals(Screens.asset(2), Screens.readAll(new FileInputStream(copy)));

        // From here on, starting an intent that no activity resolves throws. So `ATTACH_DATA`
        // finds no taker, and the app falls back to `WallpaperManager`.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.chooseFromContextMenu(grid(index).getChildAt(2), "Set as wallpaper");
        // The shadow keeps the bitmap the app wrote for the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts arrive, but the count of 1 below shows the app toasts only once
        // for this change.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
