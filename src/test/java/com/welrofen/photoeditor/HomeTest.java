/*
 * Checks three things on the home screen: the runtime permissions it asks for, the rate button's
 * market link with its https fallback, and the share button's chooser with a plain-text message
 * that holds the store address.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.welrofen.photoeditor.Activity.HomescreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

public class HomeTest extends AppTest {

    /**
     * Each call builds a new activity through create, start and resume, so permission requests are
     * read fresh from that instance.
     */
    private HomescreenActivity open() {
        return Robolectric.buildActivity(HomescreenActivity.class).setup().get();
    }

    private Intent tap(HomescreenActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and removes the next started intent, so each tap reads only its own.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeAsksOnlyForMissingPermissions() {
        HomescreenActivity home = open();
        // Nothing is granted yet, so both permissions are requested, in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = open();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With both permissions granted, no request is made at all.
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void rateUsOpensTheMarketOrElseThePlayPage() {
        HomescreenActivity home = open();
        assertEquals("market://details?id=com.welrofen.photoeditor", tap(home, R.id.lin_rateus).getDataString());

        // No market app answers, a browser does.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("a.browser", "a.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        assertEquals("https://play.google.com/store/apps/details?id=com.welrofen.photoeditor", tap(home, R.id.lin_rateus).getDataString());
    }

    @Test
    public void shareUsOffersThePlayAddress() {
        Intent chooser = tap(open(), R.id.lin_shareus);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.welrofen.photoeditor"));
    }
}
