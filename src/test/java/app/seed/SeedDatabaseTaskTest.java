/*
 * Drives the real launch through Launcher under Robolectric, then checks the provider's contents:
 * four source rows in _id order, and 79 news rows split 39, 10, 10 and 20 across categories 1 to
 * 4. It also checks that a second launch does not reseed, and that a delete with a table-qualified
 * selection removes only the matching rows.
 */
package app.seed;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.shared.activities.Launcher;
import com.shared.activities.MainActivity;
import com.shared.database.NewsContract.NewsTable;
import com.shared.database.NewsContract.SourceTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeedDatabaseTaskTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * A null selection counts every row; the varargs become the selection arguments.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void firstStartSeedsOnceThenOpensMainActivity() {
        assertEquals(MainActivity.class.getName(), Launcher.launch().getComponent().getClassName());

        try (Cursor sources = resolver.query(SourceTable.CONTENT_URI, null, null, null, SourceTable._ID)) {
            final StringBuilder names = new StringBuilder();
            while (sources.moveToNext()) {
                names.append(sources.getString(sources.getColumnIndexOrThrow("name"))).append(' ');
            }
            // Each name is followed by one space, in _id order, so this also checks the order of
            // seeding.
            assertEquals("News In World Sport ", names.toString());
        }
        assertEquals(79, count(NewsTable.CONTENT_URI, null));
        assertEquals(39, count(NewsTable.CONTENT_URI, "categories = 1"));
        assertEquals(10, count(NewsTable.CONTENT_URI, "categories = 2"));
        assertEquals(10, count(NewsTable.CONTENT_URI, "categories = 3"));
        assertEquals(20, count(NewsTable.CONTENT_URI, "categories = 4"));
        // Checks one seeded row field by field, including favorite starting at 0.
        assertEquals(1, count(NewsTable.CONTENT_URI,
                "name = ? AND url = ? AND image = ? AND favorite = 0 AND categories = 2",
                "Marca", "https://www.marca.com/", "marca"));

        // The seeded flag in AppSettings persists within the test, so this launch must leave both
        // counts unchanged.
        assertEquals(MainActivity.class.getName(), Launcher.launch().getComponent().getClassName());
        assertEquals(4, count(SourceTable.CONTENT_URI, null));
        assertEquals(79, count(NewsTable.CONTENT_URI, null));
    }

    @Test
    public void deleteByImageRemovesExactlyThoseRows() {
        Launcher.launch();

        // The qualified column news.image resolves because the provider's table is named news; 79
        // rows minus the 2 matches leaves 77.
        assertEquals(2, resolver.delete(NewsTable.CONTENT_URI, "news.image = ?", new String[]{"bbc"}));
        assertEquals(0, count(NewsTable.CONTENT_URI, "image = ?", "bbc"));
        assertEquals(77, count(NewsTable.CONTENT_URI, null));
    }
}
