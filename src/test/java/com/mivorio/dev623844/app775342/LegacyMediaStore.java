/*
 * Imitates the media store's images table for tests. `install` registers a new instance with
 * Robolectric's resolver under the media store authority. `insert` appends the `_data` value to
 * `paths` and answers with a 1-based id, and `query` looks its first selection argument up in that
 * same list. Tests read `paths` to find the file the app wrote, so `install` must run before the
 * action that inserts.
 */
package com.mivorio.dev623844.app775342;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as an app with legacy storage sees it: images are
 * found and added by file path (_data). Robolectric's own media provider refuses _data.
 */
final class LegacyMediaStore extends ContentProvider {
    /**
     * Position gives the id: the path at index i has id i + 1. Nothing removes entries, so
     * inserting a path again gets a new id, while `query` keeps answering with the first one.
     */
    final List<String> paths = new ArrayList<>();

    static LegacyMediaStore install() {
        LegacyMediaStore store = new LegacyMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            // For example, a path stored at index 0 is answered as `_ID` 1, the same id its insert
            // returned. An unknown path leaves the cursor empty.
            rows.addRow(new Object[]{index + 1});
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // After the first insert the size is 1, so the answer is the table uri with `/1` appended.
        // The wallpaper tests expect exactly that uri.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
