/*
 * Builds a single-column list from the provider: for each source row, in _id order, its name as a
 * section label, followed by one NewsSource for each news row whose categories value equals that
 * row's _id. The row's favorite control and context-menu item 1 write the favorite column through
 * the provider, which notifies the news URI. The observer registered in onCreate then rebuilds the
 * whole list on the main thread, so the activity refreshes by replacing the full item list rather
 * than editing rows.
 */
package com.shared.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shared.database.NewsContract.NewsTable;
import com.shared.database.NewsContract.SourceTable;

import java.util.ArrayList;
import java.util.List;

import app.news.NewsAdapter;
import model.NewsSource;

/**
 * Lists each category name as a section, followed by its news sites, and keeps the favorites.
 */
public class MainActivity extends Activity implements NewsAdapter.OnItemClickListener {
    private NewsAdapter adapter;

    /**
     * Posts to the main looper, so setItems reaches the adapter on the UI thread; it reloads every
     * row, not just the one that changed.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            adapter.setItems(loadItems());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the observer is registered below, so onChange cannot run
        // against a null adapter.
        adapter = new NewsAdapter(this, this, loadItems());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // notifyForDescendants true also covers URIs under the news path; changes to the source
        // table alone do not trigger a reload.
        getContentResolver().registerContentObserver(NewsTable.CONTENT_URI, true, observer);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so later news changes stop rebuilding a destroyed activity's
        // list.
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /**
     * Each SourceTable name, then a NewsSource for each site whose categories is that row's id.
     */
    private List<Object> loadItems() {
        final List<Object> items = new ArrayList<>();
        // One query for the sections plus one per section, all on the calling thread; with four
        // sections that makes five queries per load.
        try (Cursor sections = getContentResolver().query(SourceTable.CONTENT_URI, null, null, null, SourceTable._ID)) {
            while (sections.moveToNext()) {
                items.add(sections.getString(sections.getColumnIndexOrThrow("name")));
                // The section id is passed as a bound argument, e.g. _id 2 runs categories = ?
                // with "2".
                final String[] category = {sections.getString(sections.getColumnIndexOrThrow(SourceTable._ID))};
                try (Cursor sites = getContentResolver().query(NewsTable.CONTENT_URI, null, "categories = ?", category, NewsTable._ID)) {
                    while (sites.moveToNext()) {
                        items.add(new NewsSource(sites.getInt(sites.getColumnIndexOrThrow(NewsTable._ID)),
                                sites.getString(sites.getColumnIndexOrThrow("name")),
                                sites.getString(sites.getColumnIndexOrThrow("url")),
                                sites.getString(sites.getColumnIndexOrThrow("image")),
                                sites.getInt(sites.getColumnIndexOrThrow("favorite"))));
                    }
                }
            }
        }
        return items;
    }

    private void setFavorite(int id, int favorite) {
        final ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        getContentResolver().update(NewsTable.CONTENT_URI, values, NewsTable._ID + " = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void onItemClick(int position, int id, boolean isFavorite) {
        // Toggles the value: a site shown as favorite is written 0, and any other is written 1.
        setFavorite(id, isFavorite ? 0 : 1);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only menu item id 1 is handled here; it clears the favorite of the adapter's selected
        // id, and every other item falls through to the default handling.
        if (item.getItemId() == 1) {
            setFavorite(adapter.getSelectedId(), 0);
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
