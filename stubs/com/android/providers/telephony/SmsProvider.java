package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's SMS store (Android's telephony provider, outside this plug-in), for
 * content://sms: the inbox in memory. insert adds a message (address, body, date; date defaults to
 * now) and tells the observers of content://sms. query gives the messages with columns _id,
 * address, body, date, newest first; a selection of "date >= ?" or "date > ?" keeps the later
 * ones. The launcher and the tests register it with Robolectric under the authority "sms".
 */
public class SmsProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "address", "body", "date"};
    private final List<Object[]> inbox = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Long date = values.getAsLong("date");
        inbox.add(0, new Object[]{inbox.size() + 1, values.getAsString("address"), values.getAsString("body"),
                date == null ? System.currentTimeMillis() : date});
        getContext().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return Uri.withAppendedPath(uri, String.valueOf(inbox.size()));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] sms : inbox) {
            long date = (Long) sms[3];
            if (selection != null && (selection.contains(">=") ? date < Long.parseLong(args[0]) : date <= Long.parseLong(args[0]))) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = sms[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
