/*
 * Shows the splash layout, starts loading an interstitial ad through AdManager, and after a fixed
 * delay opens the home screen and closes itself.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.InterstitialAd;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.AdManager;

public class SplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreenactivity);

        LoadFullscreenAds();

        CallHomescreen();

    }

    public void CallHomescreen(){
        // The no-argument Handler posts to the main thread that runs onCreate, so the runnable
        // runs on the UI thread 4000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(),HomescreenActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back on the home screen
                // does not return here.
                finish();
            }
        },4000);
    }

    public void LoadFullscreenAds(){
        AdManager adManager=new AdManager();
        adManager.createAd(getApplicationContext());
    }

    public void ShowFullscreenAds(){
        AdManager instance = AdManager.getInstance();
        // show the ad
        InterstitialAd ad = instance.getAd();
        // The ad is shown only if it has finished loading; in either case a new ad is requested
        // next.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
        // create the next ad
        instance.createAd(getApplicationContext());
    }
}
