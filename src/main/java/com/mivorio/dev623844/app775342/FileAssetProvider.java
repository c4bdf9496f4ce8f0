/*
 * A read-only content provider that serves files from the app's assets. The URI path without its
 * leading slash is the asset name. query returns one row with name, optional size and a fixed JPEG
 * MIME type, and the open calls hand back the asset's file descriptor. insert, update and delete
 * change nothing, and openFile returns null.
 */
package com.mivorio.dev623844.app775342;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: the path "/images/a.jpg" becomes the asset name "images/a.jpg".
        String fileName = uri.getPath().substring(1);
        long totalSize = 0;
        if (fileName != null) {
            try {
                // openFd works only for assets stored uncompressed. For others, or for missing
                // files, it throws, and the size stays 0.
                AssetFileDescriptor fd = this.assetManager.openFd(fileName);
                if (fd != null) {
                    totalSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // When the size is unknown or zero, the _size column is left out rather than reported as
        // 0.
        String[] columns = totalSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor results = new MatrixCursor(columns);
        // Every file is reported as JPEG, whatever its content.
        String mimeType = "image/jpeg";
        if (totalSize == 0) {
            // Both the display name and _data hold the URI's last path segment, not a filesystem
            // path.
            results.addRow(new Object[]{uri.getLastPathSegment(), mimeType, uri.getLastPathSegment()});
        } else {
            results.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(totalSize), mimeType, uri.getLastPathSegment()});
        }
        return results;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            // Any failure to open becomes a FileNotFoundException whose message, from a string
            // resource, includes the URI.
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, new Object[]{uri});
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String str) throws FileNotFoundException {
        return null;
    }
}
