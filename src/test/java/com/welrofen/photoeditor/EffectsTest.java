/*
 * Drives the effects screen over a test picture. The grid lists "Original" and then every
 * FilterType, and tapping a cell changes the filter on the main GPUImageView. Done writes a
 * decodable file and starts the sticker screen with its path, while a write that fails shows a
 * toast and starts nothing. The class also ties each FilterType to its GPUImage filter class.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.welrofen.photoeditor.Activity.EffectsscreenActivity;
import com.welrofen.photoeditor.Activity.Stikerscreen;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.GPUImageFilterTools;
import com.welrofen.photoeditor.Utils.GPUImageFilterTools.FilterType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class EffectsTest extends AppTest {

    @Test
    public void chosenEffectIsShownAndSaved() throws Exception {
        picture("image2.png");
        // Set before the activity is built, because Init reads the name during onCreate.
        EffectsscreenActivity.SetImageName("image2.png");
        EffectsscreenActivity screen = Robolectric.buildActivity(EffectsscreenActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_effect);
        assertEquals(1 + FilterType.values().length, grid.getAdapter().getCount());
        assertEquals("Original", grid.getAdapter().getItem(0));
        assertEquals(FilterType.values()[0].name(), grid.getAdapter().getItem(1));

        GPUImageView main = screen.findViewById(R.id.gpuimage);
        // Grid position 2 is FilterType.values()[1], because position 0 is "Original"; in the
        // declared order that is GRAYSCALE.
        grid.getChildAt(2).performClick();
        assertEquals(GPUImageFilterTools.createFilterForType(screen, FilterType.values()[1]).getClass(), main.getFilter().getClass());
        // Position 0 puts back a plain GPUImageFilter, which leaves the picture unchanged.
        grid.getChildAt(0).performClick();
        assertEquals(GPUImageFilter.class, main.getFilter().getClass());

        screen.findViewById(R.id.btndone).performClick();
        // Runs what the click posted to the main looper before the file and the started activity
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        String path = Constant.SAVED_IMG_PATH + "image2.png";
        assertNotNull(BitmapFactory.decodeFile(path));
        assertEquals(path, Stikerscreen.photopath);
        assertEquals(Stikerscreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSaveStaysOnTheEffects() throws Exception {
        File file = picture("image2.png");
        EffectsscreenActivity.SetImageName("image2.png");
        EffectsscreenActivity screen = Robolectric.buildActivity(EffectsscreenActivity.class).setup().get();
        // Replacing the file with a directory of the same name after setup lets the screen load
        // the picture, but makes the FileOutputStream in savePng fail.
        file.delete();
        file.mkdir();
        screen.findViewById(R.id.btndone).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void everyFilterTypeMakesItsFilter() {
        Class<?>[] expected = {GPUImageSepiaFilter.class, GPUImageGrayscaleFilter.class, GPUImageColorInvertFilter.class,
                GPUImageSketchFilter.class, GPUImageToonFilter.class, GPUImageVignetteFilter.class};
        // The length check fails when a type is added to the enum but not here, and the loop
        // relies on the declaration order.
        assertEquals(expected.length, FilterType.values().length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], GPUImageFilterTools.createFilterForType(RuntimeEnvironment.getApplication(), FilterType.values()[i]).getClass());
        }
    }
}
