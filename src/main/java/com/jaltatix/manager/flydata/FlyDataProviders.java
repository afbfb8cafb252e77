package com.jaltatix.manager.flydata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Where a drone's ground app hands its flight data to this app: it inserts a row of columns such
 * as lat, lon, speed, yaw and height. The provider keeps the latest row, notifies observers of
 * getURI() and answers queries with that row.
 */
public class FlyDataProviders extends ContentProvider {
    public static final String AUTHORITY = "com.jaltatix.flydata";
    private static ContentValues lastFlyData;

    public static Uri getURI() {
        return Uri.parse("content://" + AUTHORITY + "/flydata");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues values = lastFlyData;
        if (values == null) {
            return new MatrixCursor(new String[0]);
        }
        String[] columns = values.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = values.get(columns[i]);
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        lastFlyData = new ContentValues(values);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = lastFlyData == null ? 0 : 1;
        lastFlyData = null;
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + AUTHORITY;
    }
}
