/*
 * Tests the frame screen. The photo arrives through the Application object and the file name
 * through a static setter; the screen shows the photo, and tapping a frame in the list lays that
 * frame's drawable over it. Done writes the combined picture under that name and opens the effects
 * screen. A second test blocks the write with a folder in the file's place and expects a toast and
 * no navigation.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.Activity.EffectsscreenActivity;
import com.welrofen.photoeditor.Activity.SelectedImageActivity;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.PrefranceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


public class PipTest extends AppTest {

    @Test
    public void chosenFrameIsLaidOverThePhotoAndSaved() throws Exception {
        // As Home hands it on: the photo on the Application, the name to the screen.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ((PrefranceManager) RuntimeEnvironment.getApplication()).setImage(photo);
        // The name is set before the activity is built, through this static rather than through
        // the intent.
        SelectedImageActivity.SetImageName("image1.png");
        SelectedImageActivity screen = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
        // The screen shows the very Bitmap object from the Application, not a copy.
        assertEquals(photo, ((android.graphics.drawable.BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap());

        RecyclerView frames = screen.findViewById(R.id.rec_pip);
        assertEquals(Constant.Frames.length, frames.getAdapter().getItemCount());
        frames.getChildAt(1).performClick();
        ImageView frame = screen.findViewById(R.id.img_pipframe);
        // The item at position 1 maps to the second frame drawable.
        assertEquals(R.drawable.pip_frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.btndone).performClick();
        // Idling runs any save work the click posted before the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(Constant.SAVED_IMG_PATH + "image1.png");
        assertNotNull(saved);
        // The frame's colour at the saved picture's edge, the photo's at its centre.
        assertEquals(Color.rgb(230, 50, 120), saved.getPixel(2, saved.getHeight() / 2));
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(EffectsscreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSaveStaysOnTheFrames() {
        ((PrefranceManager) RuntimeEnvironment.getApplication()).setImage(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        SelectedImageActivity.SetImageName("image1.png");
        // A directory at the target path makes opening the file for writing fail.
        new File(Constant.SAVED_IMG_PATH + "image1.png").mkdir();
        SelectedImageActivity screen = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
        screen.findViewById(R.id.btndone).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // After the failed save, nothing is started and the user stays on the frames.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
