/*
 * Exercises the home screen's camera and gallery entries. Both lead to a uCrop request on the
 * chosen picture, with its output fixed to SampleCropImage.png in the cache directory. A
 * successful crop is then copied into the saved-images folder as imageN.png, kept scaled on the
 * Application, and handed to SelectedImageActivity. Other tests cover a denied camera permission
 * and FileUtils.getFile resolving a media content URI through the fake provider below.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.welrofen.photoeditor.Activity.HomescreenActivity;
import com.welrofen.photoeditor.Activity.SelectedImageActivity;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.FileUtils;
import com.welrofen.photoeditor.Utils.PrefranceManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

public class PhotoInputTest extends AppTest {
    HomescreenActivity home;
    ShadowActivity shadow;

    @Before
    public void openHome() {
        // Permissions are granted before the activity is built, so taps open the camera or gallery
        // rather than a permission request. The denial test revokes CAMERA afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(HomescreenActivity.class).setup().get();
        shadow = shadowOf(home);
    }

    private ShadowActivity.IntentForResult tap(int id) {
        home.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivityForResult();
    }

    private void assertCropStartedOn(Uri source) {
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(source, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Both input paths must use this same cache file as the crop output.
        assertEquals(Uri.fromFile(new File(home.getCacheDir(), "SampleCropImage.png")), crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
    }

    @Test
    public void cameraShotIsCropped() {
        ShadowActivity.IntentForResult camera = tap(R.id.lin_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through the app's FileProvider authority, under its external_files
        // path, into temp.jpg.
        assertEquals("content://com.welrofen.photoeditor.provider/external_files/temp.jpg", output.toString());

        // The camera result carries no data, so the crop has to start from the EXTRA_OUTPUT URI
        // the app chose itself.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCropStartedOn(output);
    }

    @Test
    public void cameraWithoutPermissionsAsksAndOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(R.id.lin_camera);
        // Only CAMERA is requested, because write storage is still granted.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        // Drains every started activity. Any that appears must be the permission request, which
        // proves the camera was never opened.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void galleryPickIsCroppedThenSavedAndHandedOn() throws Exception {
        ShadowActivity.IntentForResult chooser = tap(R.id.lin_gallery);
        // The gallery tap starts a chooser that wraps the real pick intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The "../" puts the file one level above the saved folder, so it is not counted among the
        // saved pictures listed later.
        File picked = picture("../picked.png");
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCropStartedOn(Uri.fromFile(picked));
        // One picked result starts one crop and nothing more.
        assertNull(shadow.getNextStartedActivityForResult());

        // uCrop hands back its output: a picture larger than 400 by 400.
        File cropped = picture("../cropped.png", 1000, 600, Color.RED);
        // receiveResult finds the request code by matching this intent against started ones. That
        // match ignores extras, so a bare intent for UCropActivity is answered as the crop
        // request.
        Intent crop = new Intent(home, com.yalantis.ucrop.UCropActivity.class);
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop starts nothing.
        assertNull(shadow.getNextStartedActivityForResult());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        File[] saved = new File(Constant.SAVED_IMG_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.png"));
        // The saved file is a byte-for-byte copy of uCrop's output, not a re-encoded picture.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(saved[0].toPath()));
        Bitmap kept = ((PrefranceManager) home.getApplication()).getImage();
        // The kept bitmap fits 400 by 400 while keeping a real size. For 1000 by 600, fitting by
        // the longer side gives 400 by 240. The width bound of 200 rules out a shrink far past the
        // box.
        assertTrue(kept.getWidth() <= 400 && kept.getHeight() <= 400 && kept.getWidth() > 200);
        assertEquals(SelectedImageActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Home finishes once it has handed the picture on.
        assertTrue(home.isFinishing());
    }

    @Test
    public void contentUriResolvesThroughItsDataColumn() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File file = FileUtils.getFile(home, Uri.parse("content://media/external/images/media/7"));
        // The file comes from the path in the provider's row: media id 7 gives DCIM/7.jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/7.jpg"), file);
        // A URI that is neither a file nor a content URI resolves to null.
        assertNull(FileUtils.getFile(home, Uri.parse("http://example.invalid/a.png")));
    }

    /** The gallery's media provider, the host's part: row N is DCIM/N.jpg on external storage. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asked for. It still fills exactly
            // one value, so it serves a query for a single column such as the data column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), "DCIM/" + uri.getLastPathSegment() + ".jpg").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
