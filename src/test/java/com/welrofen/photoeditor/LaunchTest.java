/*
 * Starts the app from the launcher intent that the manifest declares. It checks that the splash
 * hands over to Home after four seconds and finishes, and that Home's five buttons are visible. It
 * also saves a screenshot of each screen.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.welrofen.photoeditor.Activity.HomescreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the app as a phone does, and writes what the screen shows
 * at the splash and at Home to target/splash.png and target/home.png.
 */
public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeAfterFourSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is looked up through the package manager rather than named, so the
        // test follows the manifest.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screenshot(splash, "target/splash.png");

        // After 3900 ms nothing has started, and 100 ms more, 4000 in all, starts Home; together
        // the two steps pin the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomescreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built with the same intent the splash started.
        Activity home = Robolectric.buildActivity(HomescreenActivity.class, next).setup().get();
        for (int id : new int[]{R.id.lin_camera, R.id.lin_gallery, R.id.lin_mywork, R.id.lin_rateus, R.id.lin_shareus}) {
            // isShown is true only when the view and all its ancestors are visible.
            assertTrue(home.findViewById(id).isShown());
        }
        screenshot(home, "target/home.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        // setup has already laid out the decor view, so its width and height cover the whole
        // window.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
