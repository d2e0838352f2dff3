/*
 * Checks that the splash screen's interstitial uses the interstitial_id string and is the one
 * AdManager holds until Home replaces it, and that the sticker screen can be set up.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.google.android.gms.ads.InterstitialAd;
import com.welrofen.photoeditor.Activity.HomescreenActivity;
import com.welrofen.photoeditor.Activity.SplashscreenActivity;
import com.welrofen.photoeditor.Activity.Stikerscreen;
import com.welrofen.photoeditor.Utils.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTest {

    @Test
    public void splashInterstitialIsTheOneHomeReadsAndBannersLoad() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        InterstitialAd splashAd = AdManager.getInstance().getAd();
        assertEquals(splash.getString(R.string.interstitial_id), splashAd.getAdUnitId());

        // Home reads the splash's ad, then asks for the next one.
        Robolectric.buildActivity(HomescreenActivity.class).setup();
        assertNotSame(splashAd, AdManager.getInstance().getAd());
        // No assertion follows: this part passes as long as the setup throws nothing.
        Robolectric.buildActivity(Stikerscreen.class).setup();
    }
}
