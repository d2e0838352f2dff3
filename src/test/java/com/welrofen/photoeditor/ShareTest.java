/*
 * Opens the share screen on a saved picture named through a static setter. It checks that the
 * picture loads and that the share button sends it as an image, through the app's FileProvider,
 * with the share text. It also checks that Home returns to the home screen and finishes, and that
 * the WhatsApp and Instagram buttons show a toast when those apps are absent.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.welrofen.photoeditor.Activity.HomescreenActivity;
import com.welrofen.photoeditor.Activity.SharescreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {
    SharescreenActivity screen;

    @Before
    public void openWithASavedPicture() throws Exception {
        picture("image4.png");
        SharescreenActivity.SetImageName("image4.png");
        screen = Robolectric.buildActivity(SharescreenActivity.class).setup().get();
    }

    @Test
    public void pictureIsShownAndShared() throws Exception {
        final ImageView image = screen.findViewById(R.id.image);
        // The picture is loaded asynchronously, so the looper is idled until the drawable is set.
        idleUntil(() -> image.getDrawable() != null);

        screen.findViewById(R.id.ib_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The folder name's space appears as %20, under the same provider authority the camera
        // uses.
        assertEquals(Uri.parse("content://com.welrofen.photoeditor.provider/external_files/PIP%20Camera/image4.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the start is fixed: more text may follow the share string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(screen.getString(R.string.sharetext)));

        screen.findViewById(R.id.home).performClick();
        assertEquals(HomescreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingAppsAreNamedInAToast() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // nothing resolves. Since no apps are installed on the host, each button falls into its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.ib_what).performClick();
        assertEquals("First Install Whatsapp thane share Image", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ib_insta).performClick();
        assertEquals("First Install Instagram than share Image", ShadowToast.getTextOfLatestToast());
    }
}
