/*
 * Static helpers over a private preferences file that holds one boolean; it reads false until
 * markSeeded runs, so a fresh install needs seeding.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in SharedPreferences whether the database has been seeded.
 */
public final class AppSettings {
    private static final String SEEDED = "seeded";

    private AppSettings() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static boolean needsSeeding(Context context) {
        return !preferences(context).getBoolean(SEEDED, false);
    }

    public static void markSeeded(Context context) {
        // apply() updates the in-memory value at once and writes the file in the background.
        preferences(context).edit().putBoolean(SEEDED, true).apply();
    }
}
