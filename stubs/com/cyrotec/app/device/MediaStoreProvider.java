package com.cyrotec.app.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's media store (outside this plug-in), registered under the authority
 * "media" (Robolectric.setupContentProvider): the images and videos query answers one row per
 * picture (jpg, jpeg, png) or video (mp4, 3gp) file in the public folders DCIM, Pictures, Movies and Download, with the columns _data,
 * _id (from the path), bucket_id and bucket_display_name (the folder) and datetaken (the file's
 * time); the order is datetaken, DESC when the sort order says so.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        final boolean video = uri.getPathSegments().contains("video");
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            collect(Environment.getExternalStoragePublicDirectory(folder), video ? "(?i).*\\.(mp4|3gp)" : "(?i).*\\.(jpe?g|png)", files);
        }
        final int sign = sortOrder != null && sortOrder.endsWith("DESC") ? -1 : 1;
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return sign * Long.compare(a.lastModified(), b.lastModified());
            }
        });
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(projection[i], file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, File file) {
        switch (name) {
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns._ID:
                return file.getAbsolutePath().hashCode() & 0x7fffffff;
            case MediaStore.Images.ImageColumns.BUCKET_ID:
                return file.getParent().hashCode();
            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Images.ImageColumns.DATE_TAKEN:
                return file.lastModified();
            default:
                return null;
        }
    }

    private static void collect(File dir, String pattern, List<File> into) {
        File[] children = dir == null ? null : dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                collect(children[i], pattern, into);
            } else if (children[i].getName().matches(pattern)) {
                into.add(children[i]);
            }
        }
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
