/*
 * Base class for the Robolectric tests. Before each test it empties a fixed folder, recreates the
 * PIP Camera subfolder that SAVED_IMG_PATH ends in, and points external storage at it. It also
 * provides helpers that write test pictures and that wait for work posted to the main looper.
 */
package com.welrofen.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.welrofen.photoeditor.Utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Every test runs on one emptied external storage folder: Constant.SAVED_IMG_PATH and
 * FileProvider's roots are fixed once a JVM, while the host would give each test a new folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Resolved against the working directory once, so every test and every class shares this path.
     */
    static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

    @Before
    public void emptyExternalStorage() {
        delete(SDCARD);
        new File(SDCARD, "PIP Camera").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file or a missing path, which ends the recursion.
     */
    static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }

    /** Writes a PNG of the given size and colour to SAVED_IMG_PATH + name. */
    static File picture(String name, int width, int height, int color) throws IOException {
        File file = new File(Constant.SAVED_IMG_PATH + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File picture(String name) throws IOException {
        return picture(name, 60, 40, Color.GREEN);
    }

    /** Runs the main looper until the condition holds: Glide and AsyncTask post back from their own threads. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds. Each round runs what is queued on the main looper, then
        // sleeps 5 ms so other threads can post more.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
