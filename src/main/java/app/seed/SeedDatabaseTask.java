/*
 * Seeds the content provider once on a background thread, then moves from the calling activity to
 * MainActivity. When AppSettings reports that seeding is needed, seedDatabase bulk-inserts four
 * category names from string resources into the source table. It then builds one row per site,
 * each holding a name, an address, a drawable image name, favorite set to 0 and a category code
 * from 1 to 4, and bulk-inserts those rows into the news table after marking the app as seeded.
 * doInBackground does this work off the main thread and always returns null. onPostExecute then
 * starts MainActivity and finishes the context, which therefore has to be an Activity.
 */
package app.seed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.albaniangazetat.R;
import com.shared.activities.MainActivity;
import com.shared.database.NewsContract.NewsTable;
import com.shared.database.NewsContract.SourceTable;

import java.util.Vector;

import settings.AppSettings;

/**
 * The task keeps the Context it was built with for its whole run; the annotation silences the lint
 * warning about holding that reference in an AsyncTask.
 */
@SuppressWarnings("StaticFieldLeak")
public class SeedDatabaseTask extends AsyncTask<Void, Void, String> {
    /**
     * Serves as the source of string resources, the content resolver and the activity that is
     * finished at the end.
     */
    private final Context context;

    public SeedDatabaseTask(Context context) {

        this.context = context;
    }

    /**
     * Does nothing when AppSettings reports seeding as done, so repeated runs add no duplicate
     * rows. Otherwise the four category rows go in first with one bulkInsert, and all source rows
     * follow with a second one.
     */
    private void seedDatabase() {
        // Collects every source row across the four groups in insertion order, so bulkInsert later
        // receives them as one array.
        final Vector<ContentValues> valuesVector = new Vector<>();

        if (AppSettings.needsSeeding(context)) {
            final Vector<ContentValues> catVector = new Vector<>();
            // Category rows carry only a name taken from string resources, so their labels follow
            // the device language.
            catVector.add(createNameValues(context.getString(R.string.news_category)));
            catVector.add(createNameValues(context.getString(R.string.in_category)));
            catVector.add(createNameValues(context.getString(R.string.world_category)));
            catVector.add(createNameValues(context.getString(R.string.sport_category)));
            // The array is sized to the vector, so toArray fills it in place; with four categories
            // its length is 4.
            final ContentValues[] catValues = new ContentValues[catVector.size()];
            catVector.toArray(catValues);
            context.getContentResolver().bulkInsert(SourceTable.CONTENT_URI, catValues);

            /* news sources */
            valuesVector.add(createNewsSource("Shekulli", "https://shekulli.com.al/", "shekulli"));
            // Each call passes the display name, the page that NewsAdapter later opens in
            // WebActivity, and the drawable name that NewsAdapter.getIcon resolves; a name with no
            // matching drawable makes the adapter delete the row when it is shown.
            valuesVector.add(createNewsSource("Gazeta Shqiptare", "https://gazetashqiptare.al/", "gazetashqiptare"));
            valuesVector.add(createNewsSource("Albanian Daily News", "https://www.albaniandailynews.com/", "albaniandailynews"));
            valuesVector.add(createNewsSource("Panorama", "http://www.panorama.com.al/", "panorama"));
            valuesVector.add(createNewsSource("Balkan Web", "https://www.balkanweb.com/#gsc.tab=0", "balkanweb"));
            valuesVector.add(createNewsSource("Gazeta Korrieri", "https://gazetakorrieri.com/", "gazetakorrieri"));
            valuesVector.add(createNewsSource("RD", "https://rd.al/", "rd"));
            valuesVector.add(createNewsSource("Shqiptarja", "https://shqiptarja.com/", "shqiptarja"));
            valuesVector.add(createNewsSource("Top Channel", "https://top-channel.tv/", "topchannel"));
            valuesVector.add(createNewsSource("Sot", "https://sot.com.al/", "sot"));
            valuesVector.add(createNewsSource("Gazeta Tema", "https://www.gazetatema.net/", "gazetatema"));
            valuesVector.add(createNewsSource("Telegrafi", "https://telegrafi.com/", "telegrafi"));
            valuesVector.add(createNewsSource("Bota Sot", "https://www.botasot.info/", "botasot"));
            valuesVector.add(createNewsSource("Ata", "https://en.ata.gov.al/", "ata"));
            valuesVector.add(createNewsSource("Syri", "https://syri.net/", "syri"));
            valuesVector.add(createNewsSource("Pamfleti", "https://pamfleti.net/", "pamfleti"));
            valuesVector.add(createNewsSource("BBC", "https://www.bbc.com/", "bbc"));
            valuesVector.add(createNewsSource("Indeks Online", "https://indeksonline.net/", "indeksonline"));
            valuesVector.add(createNewsSource("Motilokal", "https://motilokal.com/shqiperi", "motilokal"));
            valuesVector.add(createNewsSource("Euro News", "https://www.euronews.com/", "euronews"));
            valuesVector.add(createNewsSource("Gazeta Celesi", "https://www.gazetacelesi.al/", "gazetacelesi"));
            valuesVector.add(createNewsSource("Albeu", "https://albeu.com/", "albeu"));
            valuesVector.add(createNewsSource("Tirana Post", "https://tiranapost.al/", "tiranapost"));
            valuesVector.add(createNewsSource("Top Albania Radio", "https://www.topalbaniaradio.com/v7/", "topalbaniaradio"));
            valuesVector.add(createNewsSource("Ora News", "https://www.oranews.tv/", "oranews"));
            valuesVector.add(createNewsSource("Tvklan", "https://tvklan.al/", "tvklan"));
            valuesVector.add(createNewsSource("CNA", "https://www.cna.al/", "cna"));
            valuesVector.add(createNewsSource("Abc News", "https://abcnews.al/", "abcnews"));
            valuesVector.add(createNewsSource("Dosja", "https://dosja.al/", "dosja"));
            valuesVector.add(createNewsSource("Gazeta Shqip", "https://gazeta-shqip.com/", "gazetashqip"));
            valuesVector.add(createNewsSource("Lajmi Fundit", "https://lajmifundit.al/", "lajmifundit"));
            valuesVector.add(createNewsSource("Javanews", "https://javanews.al/", "javanews"));
            valuesVector.add(createNewsSource("Gazeta Dita", "https://gazetadita.al/", "gazetadita"));
            valuesVector.add(createNewsSource("Gazeta Express", "https://www.gazetaexpress.com/", "gazetaexpress"));
            valuesVector.add(createNewsSource("Bold News", "https://boldnews.al/", "boldnews"));
            valuesVector.add(createNewsSource("Koha", "https://www.koha.net/", "koha"));
            valuesVector.add(createNewsSource("Konica", "https://konica.al/", "konica"));
            valuesVector.add(createNewsSource("Vizion Plus", "https://www.vizionplus.tv/", "vizionplus"));
            valuesVector.add(createNewsSource("Dritare", "https://dritare.net/", "dritare"));

            /* sports */
            valuesVector.add(createSportSource("Sport Ekspres", "https://sportekspres.com/", "sportekspres"));
            // Sports rows differ from the news rows only in category code 2, set by
            // createSportSource.
            valuesVector.add(createSportSource("Tema Sport", "https://temasport.com/", "temasport"));
            valuesVector.add(createSportSource("Panorama Sport", "http://www.panorama.com.al/sport/", "panoramasport"));
            valuesVector.add(createSportSource("Albanian Daily News Sport", "https://albaniandailynews.com/category/sport", "albaniansport"));
            valuesVector.add(createSportSource("Telesport", "https://telesport.al/", "telesport"));
            valuesVector.add(createSportSource("Ultimo Uomo", "https://www.ultimouomo.com/", "ultimouomo"));
            valuesVector.add(createSportSource("Express Sport", "https://www.gazetaexpress.com/sport/", "expresssport"));
            valuesVector.add(createSportSource("Goal", "https://www.goal.com/", "goal"));
            valuesVector.add(createSportSource("NBA", "https://www.nba.com", "nba"));
            valuesVector.add(createSportSource("Marca", "https://www.marca.com/", "marca"));

            /* lifestyle */
            valuesVector.add(createLifestyleSource("Anabel Magazine", "https://www.anabelmagazine.com/", "anabelmagazine"));
            // Lifestyle rows get category code 3 through createLifestyleSource.
            valuesVector.add(createLifestyleSource("Lapsi", "https://lapsi.al/", "lapsi"));
            valuesVector.add(createLifestyleSource("Living", "https://living.al/", "living"));
            valuesVector.add(createLifestyleSource("Tekste Shqip", "https://teksteshqip.com/", "teksteshqip"));
            valuesVector.add(createLifestyleSource("Forbes", "https://www.forbes.com/", "forbes"));
            valuesVector.add(createLifestyleSource("Class Lifestyle", "https://classlifestyle.com/", "classlifestyle"));
            valuesVector.add(createLifestyleSource("News Bomb", "https://newsbomb.al/", "newsbomb"));
            valuesVector.add(createLifestyleSource("Tring", "https://www.tring.al/", "tring"));
            valuesVector.add(createLifestyleSource("Vogue", "https://www.vogue.com/", "vogue"));
            valuesVector.add(createLifestyleSource("Astro Seek", "https://www.astro-seek.com/", "astroseek"));

            /* world */
            valuesVector.add(createWorldSource("NY Times", "https://mobile.nytimes.com/", "ny"));
            // World rows get category code 4 through createWorldSource.
            valuesVector.add(createWorldSource("Bloomberg", "https://www.bloomberg.com/", "bloom"));
            valuesVector.add(createWorldSource("MarketWatch", "https://www.marketwatch.com/", "market"));
            valuesVector.add(createWorldSource("The Economist", "https://www.economist.com/", "theeco"));
            valuesVector.add(createWorldSource("The Washington Post", "https://www.washingtonpost.com/", "wash"));
            valuesVector.add(createWorldSource("The Boston Globe", "https://www.bostonglobe.com/", "boston"));
            valuesVector.add(createWorldSource("The Wall Street Journal", "https://www.wsj.com/", "wall"));
            valuesVector.add(createWorldSource("Financial Times", "https://www.ft.com/", "financial"));
            valuesVector.add(createWorldSource("The New Yorker", "https://www.newyorker.com/", "yorker"));
            valuesVector.add(createWorldSource("The Times", "https://www.thetimes.co.uk/", "times"));
            // The same name, address and image also appear in the news group. The two calls
            // produce separate rows with codes 1 and 4, and a delete by that image name in
            // NewsAdapter.getIcon matches both rows.
            valuesVector.add(createWorldSource("BBC", "https://www.bbc.com/", "bbc"));
            valuesVector.add(createWorldSource("The Telegraph", "https://www.telegraph.co.uk/", "telegraph"));
            valuesVector.add(createWorldSource("The Guardian", "https://www.theguardian.com/", "guardian"));
            valuesVector.add(createWorldSource("Time", "https://time.com/", "time"));
            valuesVector.add(createWorldSource("El Mundo", "https://www.elmundo.es/", "elmundo"));
            valuesVector.add(createWorldSource("Business Insider", "https://www.businessinsider.com/", "insider"));
            valuesVector.add(createWorldSource("The Daily Mail", "https://www.dailymail.co.uk/", "dailymail"));
            valuesVector.add(createWorldSource("USA Today", "https://www.usatoday.com/", "usatoday"));
            valuesVector.add(createWorldSource("El país", "https://elpais.com/", "elpais"));
            valuesVector.add(createWorldSource("The Miami Herald", "https://www.miamiherald.com/", "miami"));

            // The seeded flag is written here, before the news rows are inserted, so that a later
            // AppSettings.needsSeeding check sees it and skips this whole block.
            AppSettings.markSeeded(context);
            // Sized from the vector, which by now holds 79 rows: 39 news, 10 sports, 10 lifestyle
            // and 20 world.
            final ContentValues[] valuesArray = new ContentValues[valuesVector.size()];
            valuesVector.toArray(valuesArray);
            context.getContentResolver().bulkInsert(NewsTable.CONTENT_URI, valuesArray);
        }
    }

    /**
     * Builds a category row with just the name column, unlike the source rows below.
     */
    private ContentValues createNameValues(String name) {
        final ContentValues values = new ContentValues();
        values.put("name", name);

        return values;
    }

    /**
     * All four source builders write the same five columns and differ only in the categories code,
     * which is 4 here. favorite starts at 0, so NewsAdapter shows the outlined bookmark for every
     * seeded row until that value changes.
     */
    private ContentValues createWorldSource(String name, String url, String image) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 0);
        values.put("url", url);
        values.put("image", image);
        values.put("categories", 4);

        return values;
    }


    /**
     * Code 3 marks the lifestyle group.
     */
    private ContentValues createLifestyleSource(String name, String url, String image) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 0);
        values.put("url", url);
        values.put("image", image);
        values.put("categories", 3);

        return values;
    }

    /**
     * Code 1 marks the general news group, which is the first block added to the vector.
     */
    private ContentValues createNewsSource(String name, String url, String image) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 0);
        values.put("url", url);
        values.put("image", image);
        values.put("categories", 1);

        return values;
    }

    /**
     * Code 2 marks the sports group.
     */
    private ContentValues createSportSource(String name, String url, String image) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 0);
        values.put("url", url);
        values.put("image", image);
        values.put("categories", 2);

        return values;
    }

    @Override
    protected String doInBackground(Void... voids) {
       return seedInBackground(voids);
    }

    /**
     * Always returns null, so onPostExecute receives null no matter what seedDatabase did.
     */
    protected String seedInBackground(Void... voids) {
        seedDatabase();

        return null;
    }

    @Override
    protected void onPostExecute(String hasError) {
        openMainActivity(hasError);
    }

    /**
     * The context must be an Activity, because the cast before finish throws ClassCastException
     * otherwise. MainActivity is started from that activity, which is then finished, so back
     * navigation does not return to it.
     */
    protected void openMainActivity(String hasError) {
            super.onPostExecute(hasError);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();

    }
}
