/*
 * Runs the home screen, whose five tiles lead to camera capture, gallery pick, the saved-work
 * list, the store page and a text share. A camera or gallery result comes back through
 * onActivityResult and is sent to the UCrop screen. The crop output is copied into
 * Constant.SAVED_IMG_PATH under a timestamped name. It is then decoded into a bitmap stored on the
 * Application object, and SelectedImageActivity opens. Two fields carry state between callbacks:
 * imgFile is set in OpenCamera and read when the camera returns, and mImagename is set in
 * startCropActivity and read in copyFileToDownloads, so a crop must start before its result can be
 * saved.
 */
package com.welrofen.photoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.AdManager;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.FileUtils;
import com.welrofen.photoeditor.Utils.PrefranceManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomescreenActivity extends Activity implements View.OnClickListener {
    LinearLayout lin_camera, lin_gallery, lin_mywork, lin_rateus, lin_shareus;
    AdView mAdview;
    Bitmap m_bitmap1;
    /**
     * Name of the PNG that the current crop is saved under; it is generated fresh for each crop
     * and also pushed to four other screens.
     */
    String mImagename;
    File selectedFile;
    PrefranceManager MprefranceManager;
    /**
     * Fixed crop output name in the cache directory, so each crop overwrites the previous crop's
     * temporary file.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * These request codes only tell the camera and gallery results apart in onActivityResult.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    private Uri selectedImageUri;
    /**
     * Target file for the camera app's output; it is null until OpenCamera has run in this
     * instance.
     */
    File imgFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen);
        Initview();
    }

    public void Initview() {
        // Checking at startup brings up the permission prompt early; the boolean is ignored here,
        // and OpenCamera checks again.
        isStoragePermissionGranted();

        mAdview = findViewById(R.id.adView);
        LoadBannerAds();
        // The cast requires the app's Application class to be PrefranceManager; otherwise it
        // throws ClassCastException.
        MprefranceManager = (PrefranceManager) getApplication();
        lin_camera = findViewById(R.id.lin_camera);
        lin_gallery = findViewById(R.id.lin_gallery);
        lin_mywork = findViewById(R.id.lin_mywork);
        lin_rateus = findViewById(R.id.lin_rateus);
        lin_shareus = findViewById(R.id.lin_shareus);

        lin_rateus.setOnClickListener(this);
        lin_shareus.setOnClickListener(this);
        lin_camera.setOnClickListener(this);
        lin_gallery.setOnClickListener(this);
        lin_mywork.setOnClickListener(this);
        LoadBannerAds();
        ShowFullscreenAds();
    }

    public void LoadBannerAds() {
        AdManager mAdmanager = new AdManager();
        mAdmanager.LoadBanner(mAdview);
    }

    public void ShowFullscreenAds() {
        AdManager instance = AdManager.getInstance();
        InterstitialAd mInterstitia = instance.getAd();
        // The interstitial is only shown if one has already finished loading; createAd is called
        // either way so that a later screen may have an ad ready.
        if (mInterstitia != null && mInterstitia.isLoaded()) {

            mInterstitia.show();
        }
        instance.createAd(getApplicationContext());
    }


    /**
     * Below API 23, permissions are granted at install, so this returns true. From API 23,
     * write-storage and camera must both be granted. Otherwise a request
     * is started and this returns false, so the caller must stop and wait for the user to tap
     * again.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;

            }
        } else {
            return true;
        }
    }

    /**
     * Collects every permission not yet granted into permissionsList. Both branches call
     * requestPermissions with that same list under request code 1, so the labels in
     * permissionsNeeded only decide which branch runs. With both permissions granted, the list is
     * empty and nothing is requested.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and no rationale should be shown, which covers a first request or a permanent
     * denial. Returns true when it is granted, when a rationale applies, or below API 23.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is only logged; nothing here retries the action, so the user taps the tile
        // again after granting.
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            int a = grantResults[0];
        }
    }

    @Override
    public void onClick(View v) {
        // Routes a tile tap by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.lin_camera:
                OpenCamera();
                break;
            case R.id.lin_gallery:
                OpenGallery();
                break;
            case R.id.lin_mywork:
                OpenMyWork();
                break;
            case R.id.lin_rateus:
                OpenRateUs();
                break;
            case R.id.lin_shareus:
                OpenShareUs();
                break;
        }
    }

    public void OpenCamera() {
        if (isStoragePermissionGranted()) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written as temp.jpg at the external storage root and exposed through
            // FileProvider. The authority, package name plus ".provider", must match the provider
            // declared for the app.
            imgFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            Uri tempPhotoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imgFile);
            i.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoURI);
            startActivityForResult(i, SELECT_PICTURE_FROM_CAMERA);
        }
    }

    public void OpenGallery() {
        // The gallery path does not call the permission check.
        Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gintent.setType("image/*");
        startActivityForResult(Intent.createChooser(gintent, "Select File"), SELECT_PICTURE_FROM_GALLERY);
    }

    public void OpenMyWork() {
        Intent mintent = new Intent(HomescreenActivity.this, Mywork_Activity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this.getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
        startActivityForResult(mintent, 101, options.toBundle());
        // Finishing means home is not on the back stack; the work screen restarts it on back.
        finish();
    }

    public void OpenRateUs() {
        String uristring = getPackageName();
        try {
            // Tries the market: scheme first, and falls back to the web store page when no app
            // handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uristring)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uristring)));
        }
    }

    public void OpenShareUs() {
        try {
            Intent shareBodyIntent = new Intent(Intent.ACTION_SEND);
            shareBodyIntent.setType("text/plain");
            shareBodyIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PIP Camera");
            shareBodyIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.welrofen.photoeditor" + "\n\n");
            // Any failure to start the chooser is caught and dropped silently.
            startActivity(Intent.createChooser(shareBodyIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing happens when the user backs out.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                // The URI is rebuilt from imgFile, the same file handed to the camera in
                // OpenCamera.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imgFile);
                if (uri != null) {
                    startCropActivity(uri);
                }
            } else if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
                if (data.getData() != null) {
                    selectedImageUri = data.getData();
                }
                // The picked content URI goes through FileUtils.getFile and is then turned into a
                // file: URI for the crop screen.
                selectedFile = FileUtils.getFile(this, selectedImageUri);
                Uri uri = Uri.fromFile(selectedFile);
                if (uri != null) {
                    startCropActivity(uri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else {
                handleCropResult(data);
            }
        }
    }

    private void startCropActivity(@NonNull Uri uri) {
        File folder = new File(Constant.SAVED_IMG_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Millisecond timestamps keep names distinct between crops, for example "image" + 1234567
        // + ".png" gives "image1234567.png".
        mImagename = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        // The other screens are static holders of this name and later build the saved path from
        // it, so this must run before any of them opens.
        SelectedImageActivity.SetImageName(mImagename);
        EffectsscreenActivity.SetImageName(mImagename);
        SharescreenActivity.SetImageName(mImagename);
        Stikerscreen.SetImageName(mImagename);
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME + ".png";
        // UCrop reads the source URI and writes the cropped image to the fixed cache file.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.start(HomescreenActivity.this);
    }

    private void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput pulls the output URI from the result intent; when it is null, nothing is
        // saved.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveCroppedImage(resultUri);
        }
    }

    private void saveCroppedImage(Uri resultUri) {
        // Only file: URIs are copied, because copyFileToDownloads opens the path directly; other
        // schemes are skipped without a message.
        if (resultUri != null && resultUri.getScheme().equals("file")) {
            try {
                copyFileToDownloads(resultUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        // An existing file with the same name is deleted first, so the copy always starts from an
        // empty file.
        final File saveimagePath = new File(Constant.SAVED_IMG_PATH, mImagename);
        if (saveimagePath.exists())
            saveimagePath.delete();
        FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
        FileOutputStream outStream = new FileOutputStream(saveimagePath);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        try {
            // A single transferTo from position 0 for the full size copies the crop file; both
            // streams are closed in finally even if the copy throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            inStream.close();
            outStream.close();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            HomescreenActivity.this.sendBroadcast(mediaScanIntent);
        } else {
            HomescreenActivity.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveimagePath)));
        // Decodes the crop with 400 and 400 as size arguments and parks the bitmap on the
        // Application object for SelectedImageActivity to read.
        Bitmap croppedBitmap = Constant.getBitmapFromUri(HomescreenActivity.this, croppedFileUri, 400, 400);
        MprefranceManager.setImage(croppedBitmap);
        Intent intent = new Intent(HomescreenActivity.this, SelectedImageActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this.getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
        startActivityForResult(intent, 101, options.toBundle());
        // Finishing removes home from the back stack before the editor opens.
        finish();
    }
}
