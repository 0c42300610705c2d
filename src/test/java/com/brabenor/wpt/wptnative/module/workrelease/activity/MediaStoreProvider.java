package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's media store as the tests fill it: one table of rows for each content uri. */
public class MediaStoreProvider extends ContentProvider {

    private static final Map<Uri, MatrixCursor> tables = new HashMap<>();

    /** Makes uri answer with these columns and rows, once; returns the cursor it will answer. */
    static MatrixCursor put(Uri uri, String[] columns, Object[]... rows) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        tables.put(uri, cursor);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return tables.remove(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
