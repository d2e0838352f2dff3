/*
 * Shows the image just saved and offers four ways to share it. The file path is
 * Constant.SAVED_IMG_PATH joined by plain string concatenation with the static mimgname.
 * HomescreenActivity sets mimgname through SetImageName when a crop starts, so it must be set
 * before this screen opens. Three buttons send an ACTION_SEND with a fixed target package, and the
 * fourth shares without a target. Each share passes a FileProvider URI for that same file. An
 * interstitial is shown on entry, and home and back both return to HomescreenActivity and finish.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.AdManager;
import com.welrofen.photoeditor.Utils.Constant;

import java.io.File;

public class SharescreenActivity extends Activity{
    ImageButton ib_whatsup, ib_facebook, ib_instagram, ib_share;
   /**
    * Static, so one value is shared by every instance and kept only while the process is alive.
    */
   public static String mimgname;
    ImageView btnhome;
    ImageView image;
    RelativeLayout relscren;
   public static String photopath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharescreenactivity);
        // Read from the "img" extra and kept in a static field.
        photopath = getIntent().getStringExtra("img");
        Init();
    }

    /**
     * Called from HomescreenActivity.startCropActivity, before the image is saved, so the name is
     * already in place when this screen loads it.
     */
    public static void SetImageName(String mImageName) {
        mimgname = mImageName;
    }

    public void Init() {
        relscren = findViewById(R.id.rels);
        ib_whatsup = findViewById(R.id.ib_what);
        ib_facebook = findViewById(R.id.ib_face);
        ib_instagram = findViewById(R.id.ib_insta);
        ib_share = findViewById(R.id.ib_share);
        btnhome = findViewById(R.id.home);
        image = findViewById(R.id.image);

            // Glide loads straight from the concatenated path, the same path each share button
            // uses.
            Glide.with(getApplicationContext()).load(Constant.SAVED_IMG_PATH + mimgname).into(image);

        ButtonClick();
        ShowFullscreenAds();
    }
    public void ShowFullscreenAds() {
        AdManager instance = AdManager.getInstance();
        InterstitialAd mInterstitia = instance.getAd();
        // The ad is only shown if it has finished loading; createAd then prepares another one
        // either way.
        if (mInterstitia != null && mInterstitia.isLoaded()) {

            mInterstitia.show();
        }
        instance.createAd(getApplicationContext());
    }

    public void ButtonClick() {
        ib_whatsup.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View view) {
                                               try {
                                                   // Setting a package targets one app directly. If
                                                   // that app is not installed, startActivity throws
                                                   // ActivityNotFoundException and a toast is shown
                                                   // instead.
                                                   Intent Shared = new Intent(Intent.ACTION_SEND);
                                                   Shared.setType("image/*");
                                                   Shared.setPackage("com.whatsapp");
                                                   File imgFile = new File(Constant.SAVED_IMG_PATH + mimgname);
                                                   Uri uri = FileProvider.getUriForFile(SharescreenActivity.this.getApplicationContext(), SharescreenActivity.this.getApplicationContext().getPackageName() + ".provider", imgFile);
                                                   // The read grant is needed because the receiving app
                                                   // has no other access to this provider URI.
                                                   Shared.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                   Shared.putExtra(Intent.EXTRA_STREAM, uri);
                                                   startActivity(Shared);
                                               } catch (ActivityNotFoundException e) {
                                                   Toast.makeText(SharescreenActivity.this.getApplicationContext(), "First Install Whatsapp thane share Image", Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       }
        );
        ib_facebook.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    Intent Shared = new Intent(Intent.ACTION_SEND);
                                                    // Same pattern as the first button with a different
                                                    // target package; a missing app is caught and
                                                    // reported by toast.
                                                    Shared.setPackage("com.facebook.katana");
                                                    Shared.setType("image/*");
                                                    File imgFile = new File(Constant.SAVED_IMG_PATH + mimgname);
                                                    Uri uri = FileProvider.getUriForFile(SharescreenActivity.this.getApplicationContext(), SharescreenActivity.this.getApplicationContext().getPackageName() + ".provider", imgFile);
                                                    Shared.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Shared.putExtra(Intent.EXTRA_STREAM, uri);
                                                    startActivity(Shared);
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(SharescreenActivity.this.getApplicationContext(), "First Install Facebook than share Image", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }
        );
        ib_instagram.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 try {
                                                     PackageManager pm = getPackageManager();
                                                     // This button checks for a launch intent for the
                                                     // package first instead of relying on the exception;
                                                     // a null intent means the app is absent, and a toast
                                                     // is shown.
                                                     Intent app = pm.getLaunchIntentForPackage("com.instagram.android");
                                                     if (app != null) {

                                                         Intent share = new Intent();
                                                         share.setAction(Intent.ACTION_SEND);
                                                         share.setPackage("com.instagram.android");
                                                         File media = new File(Constant.SAVED_IMG_PATH + mimgname);
                                                         Uri uri = FileProvider.getUriForFile(SharescreenActivity.this.getApplicationContext(), SharescreenActivity.this.getApplicationContext().getPackageName() + ".provider", media);
                                                         share.putExtra(Intent.EXTRA_STREAM, uri);
                                                         share.setType("image/*");
                                                         startActivity(share);
                                                     } else {

                                                         Toast.makeText(SharescreenActivity.this.getApplicationContext(), "First Install Instagram than share Image", Toast.LENGTH_SHORT).show();


                                                     }
                                                 } catch (Exception e) {

                                                 }

                                             }

                                         }
        );
        ib_share.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // An empty package name makes shareImage leave the
                                             // intent untargeted.
                                             shareImage("");
                                         }
                                     }
        );
        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SharescreenActivity.this.getApplicationContext(), HomescreenActivity.class);
                SharescreenActivity.this.startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds one ACTION_SEND carrying the image stream, the app name as subject, and text made
     * from string resources plus the store link for this package. The intent is started directly,
     * not wrapped in a chooser.
     */
    private void shareImage(String app_url) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(Constant.SAVED_IMG_PATH+mimgname);
        Uri fileURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
        // A non-empty app_url limits the share to that package; an empty one lets the system
        // resolve any handler.
        if (!"".equals(app_url)) {
            sendIntent.setPackage(app_url);
        }
        startActivity(sendIntent);

    }
    @Override
    public void onBackPressed() {
        // Back always starts a fresh home screen rather than returning to whatever was beneath
        // this one.
        Intent mintent=new Intent(getApplicationContext(),HomescreenActivity.class);
        startActivity(mintent);
        finish();
    }
}
