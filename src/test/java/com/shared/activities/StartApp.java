/*
 * Walks the app's activity chain from the manifest's launch intent. For each activity it builds
 * the activity, runs main-looper and background work until both are quiet, then dumps the visible
 * view tree and a PNG before moving to the next started activity. AsyncTask background work runs
 * only through the paused executor, which lets the loop decide when that work happens.
 */
package com.shared.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric: `mvn test -Dtest=StartApp`. It opens the manifest's
 * launcher, follows each activity that is started, prints each screen's text and writes
 * target/screen-Activity.png. The screen is tall enough to show the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h4200dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        final PausedExecutorService executor = new PausedExecutorService();
        // From here on, AsyncTask work waits in this executor until runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Ends when the last activity built starts no further activity.
        while (intent != null) {
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Alternates until a pass runs no background task. On the splash screen, the first
            // runAll runs the seed task, the next idle delivers its result and starts
            // MainActivity, and a later runAll returning 0 ends the loop.
            do {
                shadowOf(Looper.getMainLooper()).idle();
            } while (executor.runAll() > 0);
            final String name = activity.getClass().getSimpleName();
            // Finishing activities, such as the splash screen after its task completes, are
            // marked.
            System.out.println("== " + name + ": " + activity.getTitle() + (activity.isFinishing() ? " (finished)" : ""));
            final View root = activity.getWindow().getDecorView();
            print(root, "");
            // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid
            // out gets no image.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Takes the next queued start intent, or null, which stops the walk.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups only recurse; only leaf views are printed, with their text when they are
        // TextViews.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        } else {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
    }
}
