/*
 * Exercises MainActivity on top of the database that Launcher seeds, reaching rows through the
 * RecyclerView and reading the favorite column straight from the provider. Writes go through the
 * ContentResolver, and idle() then runs the main looper so the activity's ContentObserver rebuilds
 * the list before anything is asserted. Positions follow the seeded layout: for each section, a
 * label and then its sites in _id order.
 */
package com.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albaniangazetat.R;
import com.shared.database.NewsContract.NewsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private Intent started;
    private RecyclerView list;

    @Before
    public void startApp() {
        started = Launcher.launch();
        // MainActivity is started with the intent the seed task sent, as it is in the app.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // MainActivity sets the RecyclerView as its content view, so it is the only child of
        // android.R.id.content.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        idle();
    }

    private static void idle() {
        // Runs posted work, including the observer's onChange and RecyclerView layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the position, so that its row is bound, and returns the row. */
    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled and laid out first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int favoriteOfFirstSite() {
        // _id 1 is the first seeded site, shown at position 1 right after the first section label.
        try (Cursor cursor = resolver.query(NewsTable.CONTENT_URI, null, "_id = 1", null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
        }
    }

    private int favoriteIconOfFirstSite() {
        // getCreatedFromResId gives the drawable resource the icon was last set from.
        return shadowOf(((ImageView) row(1).findViewById(R.id.news_favorite_icon)).getDrawable()).getCreatedFromResId();
    }

    private void insertSite(String name, String url, String image) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("image", image);
        values.put("favorite", 0);
        // categories 1 with the next autoincrement id places the site after the 39 existing sites
        // of the first section, at position 40, which pushes that section's successor label to 41.
        values.put("categories", 1);
        resolver.insert(NewsTable.CONTENT_URI, values);
        // The insert notifies the news URI; idling lets the observer reload the list.
        idle();
    }

    @Test
    public void launcherLeadsToSectionsAndCards() {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // 83 is 4 labels plus 79 sites: a label at 0 followed by 39 sites, then labels at 40, 51
        // and 62 followed by 10, 10 and 20 sites.
        assertEquals(83, list.getAdapter().getItemCount());
        assertEquals("News", text(row(0), R.id.news_section_label));
        assertEquals("In", text(row(40), R.id.news_section_label));
        assertEquals("World", text(row(51), R.id.news_section_label));
        assertEquals("Sport", text(row(62), R.id.news_section_label));
        // A seeded site with an image is expected to show the picture and hide its title text.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.news_imageview).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.news_title).getVisibility());
    }

    @Test
    public void tapOnCardOpensItInWebActivity() {
        row(1).performClick();
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Shekulli", intent.getStringExtra("title_string"));
        assertEquals("https://shekulli.com.al/", intent.getStringExtra("url"));

        final WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Shekulli", web.getTitle().toString());
        final WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://shekulli.com.al/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void favoriteIconFlipsTheFavorite() {
        assertEquals(R.drawable.ic_bookmark_o, favoriteIconOfFirstSite());
        // The click goes through onItemClick to setFavorite, and the provider's notification
        // reloads the list, so after idle both the column and the icon reflect the new value.
        row(1).findViewById(R.id.news_favorite_icon).performClick();
        idle();
        assertEquals(1, favoriteOfFirstSite());
        assertEquals(R.drawable.ic_btn_close, favoriteIconOfFirstSite());

        row(1).findViewById(R.id.news_favorite_icon).performClick();
        idle();
        assertEquals(0, favoriteOfFirstSite());
        assertEquals(R.drawable.ic_bookmark_o, favoriteIconOfFirstSite());
    }

    @Test
    public void moreMenuRemovesFromFavorites() {
        row(1).findViewById(R.id.news_favorite_icon).performClick();
        idle();
        assertEquals(1, favoriteOfFirstSite());

        row(1).findViewById(R.id.more_button).performClick();
        // The first item of the dialog opened by the more button is expected to set favorite back
        // to 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(0, favoriteOfFirstSite());
    }

    @Test
    public void siteWithoutDrawableIsDeletedWhenBound() {
        // The image key names no drawable; adding the row raises the count to 84.
        insertSite("Missing", "https://missing.example/", "nosuchimage");
        assertEquals(84, list.getAdapter().getItemCount());

        // Binding position 40 is expected to delete that row, and the resulting notification
        // reloads the list back to 83.
        list.scrollToPosition(40);
        idle();
        assertEquals(83, list.getAdapter().getItemCount());
        try (Cursor cursor = resolver.query(NewsTable.CONTENT_URI, null, "image = ?", new String[]{"nosuchimage"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void siteWithoutImageShowsItsNameAndWithoutUrlOpensGoogle() {
        // With a null url and image, the row is expected to show the name as text, and a click is
        // expected to open a fixed default address.
        insertSite("Plain", null, null);

        final View row = row(40);
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_title).getVisibility());
        assertEquals("Plain", text(row, R.id.news_title));
        row.performClick();
        assertEquals("https://google.com",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }
}
