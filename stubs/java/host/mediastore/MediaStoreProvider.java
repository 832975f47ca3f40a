package host.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's MediaStore (the "media" authority), which nothing answers under
 * Robolectric. Tests and the start command register it with Robolectric (never the app manifest):
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 * <p>
 * On first use it indexes the images and videos under the device's external storage into an
 * in-memory SQLite table (_id, _data, mime_type, media_type, _size, date_added, duration); it
 * serves MediaStore.Images/Video/Files external content uris (collections and single rows) with
 * the caller's selection and sort order, deletes rows, and answers the "scan_file" call that
 * MediaStore.scanFile (so MediaScannerConnection) makes: the file's row is added or refreshed (or
 * dropped if the file is gone) and its content uri returned.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";

    private SQLiteDatabase db;
    private boolean storageIndexed;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, duration INTEGER)");
        return true;
    }

    /** The table, with the external storage indexed on the first call. */
    private synchronized SQLiteDatabase database() {
        if (!storageIndexed) {
            storageIndexed = true;
            index(Environment.getExternalStorageDirectory());
        }
        return db;
    }

    private void index(File dir) {
        final File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) index(file);
            else if (mediaType(mimeType(file)) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) scan(file);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final List<String> args = new ArrayList<>();
        final String where = where(uri, selection, selectionArgs, args);
        final Cursor cursor = database().query(TABLE, projection, where, args.toArray(new String[0]),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final List<String> args = new ArrayList<>();
        final int count = database().delete(TABLE, where(uri, selection, selectionArgs, args),
                args.toArray(new String[0]));
        if (count > 0) notifyChanged();
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** MediaStore.scanFile(resolver, file) calls "scan_file" with the file's canonical path. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return super.call(method, arg, extras);
        database();
        final Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return result;
    }

    /** Adds or refreshes the file's row and returns its content uri; drops the row of a missing file. */
    private synchronized Uri scan(File file) {
        final String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        final String mimeType = mimeType(file);
        final int mediaType = mediaType(mimeType);
        if (!file.isFile() || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            if (db.delete(TABLE, MediaStore.MediaColumns.DATA + "=?", new String[]{path}) > 0) notifyChanged();
            return null;
        }
        final ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            row.put(MediaStore.MediaColumns.DURATION, videoDuration(file));
        }
        long id;
        try (Cursor cursor = db.query(TABLE, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null, null, null)) {
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        if (id >= 0) {
            db.update(TABLE, row, MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)});
        } else {
            id = db.insert(TABLE, null, row);
        }
        notifyChanged();
        return contentUri(mediaType, id);
    }

    /** The video's duration in ms from its MP4 movie header (JCodec), or null if unreadable. */
    private static Long videoDuration(File file) {
        try {
            final MovieBox movie = MP4Util.parseMovie(file);
            return movie == null ? null : movie.getDuration() * 1000 / movie.getTimescale();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Restricts the caller's selection to the uri's media type (images, video or all files) and,
     * for a single-row uri, to its id. Fills args with the values for the clause returned.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        final List<String> clauses = new ArrayList<>();
        final int mediaType = mediaType(uri);
        if (mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            clauses.add(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(mediaType));
        }
        final String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            clauses.add(MediaStore.MediaColumns._ID + "=?");
            args.add(last);
        }
        if (selection != null && !selection.isEmpty()) {
            clauses.add("(" + selection + ")");
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    /** Images for .../images/..., videos for .../video/..., none (all files) otherwise. */
    private static int mediaType(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        final String kind = segments.size() > 1 ? segments.get(1) : "";
        return "images".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : "video".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    private static int mediaType(String mimeType) {
        return mimeType == null ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                : mimeType.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    /** The mime type of an image or video file by its extension (the JDK's table), else null. */
    private static String mimeType(File file) {
        final String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null && (type.startsWith("image/") || type.startsWith("video/")) ? type : null;
    }

    private static Uri contentUri(int mediaType, long id) {
        final Uri collection = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(collection, id);
    }

    /** Tells the observers of the image, video and file collections (e.g. CursorLoaders). */
    private void notifyChanged() {
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
    }
}
