/*
 * Maps each content URI to a table name through a UriMatcher, then passes the query, insert,
 * update or delete straight to SQLite with the caller's selection and arguments. The helper opens
 * the database lazily on first use. Every write calls notifyChange on the URI it was given, and
 * returned cursors watch that same URI, so open cursors and observers such as MainActivity's learn
 * of each change.
 */
package com.shared.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.shared.database.NewsContract.NewsTable;
import com.shared.database.NewsContract.SourceTable;

/**
 * Serves NewsTable and SourceTable from one SQLite database. Each change notifies its URI.
 */
public class NewsProvider extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // table() switches on codes 0 and 1. Only the bare table paths are registered, so a URI
        // with an appended id, such as one ending in /news/5, matches nothing and throws
        // IllegalArgumentException.
        MATCHER.addURI(NewsContract.AUTHORITY, NewsTable.TABLE_NAME, 0);
        MATCHER.addURI(NewsContract.AUTHORITY, SourceTable.TABLE_NAME, 1);
    }

    private NewsDbHelper helper;

    private static class NewsDbHelper extends SQLiteOpenHelper {
        NewsDbHelper(Context context) {
            super(context, "news.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // categories holds a source row's _id; MainActivity selects each section's sites by
            // it.
            db.execSQL("CREATE TABLE " + NewsTable.TABLE_NAME + " (" + NewsTable._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, image TEXT,"
                    + " favorite INTEGER, categories INTEGER)");
            db.execSQL("CREATE TABLE " + SourceTable.TABLE_NAME + " (" + SourceTable._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new NewsDbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case 0:
                return NewsTable.TABLE_NAME;
            case 1:
                return SourceTable.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = helper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so a notifyChange on it marks the cursor's content as
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends in -1; the
        // change is announced either way.
        final long id = helper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table.
        final int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row; the notification is sent even when count is 0.
        final int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
