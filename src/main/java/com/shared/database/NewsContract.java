/*
 * Builds both content URIs from one authority, so they match exactly the paths NewsProvider
 * registers with its UriMatcher.
 */
package com.shared.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The provider's URIs: NewsTable holds the news sites, SourceTable the category names.
 */
public final class NewsContract {
    public static final String AUTHORITY = "com.albaniangazetat.provider";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private NewsContract() {
    }

    public static final class NewsTable implements BaseColumns {
        public static final String TABLE_NAME = "news";
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(TABLE_NAME).build();
    }

    public static final class SourceTable implements BaseColumns {
        public static final String TABLE_NAME = "source";
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(TABLE_NAME).build();
    }
}
