/*
 * Drives the saved-pictures screen through Robolectric. The first test writes pictures into the
 * saved-images folder, opens the screen, then checks the grid's count, a delete that reaches the
 * disk, the share intent and the back navigation. The second test removes the folder and expects
 * an empty grid, with no folder made again.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.welrofen.photoeditor.Activity.HomescreenActivity;
import com.welrofen.photoeditor.Activity.Mywork_Activity;
import com.welrofen.photoeditor.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MyWorkTest extends AppTest {

    private Mywork_Activity open() {
        return Robolectric.buildActivity(Mywork_Activity.class).setup().get();
    }

    private Dialog tapItem(GridView grid, int position) {
        // The tap opens a per-item dialog, and Robolectric's newest dialog is returned so its
        // delete or share button can be clicked.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedPicturesAreListedDeletedAndShared() throws Exception {
        picture("a.png");
        picture("b.png");
        picture("old/c.png");
        picture("d.jpg");
        Mywork_Activity screen = open();
        GridView grid = screen.findViewById(R.id.recyclerView);
        // Four files are written but three items are expected, so the listing does not show every
        // entry.
        assertEquals(3, grid.getAdapter().getCount());

        tapItem(grid, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("Photo Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
        int left = 0;
        for (String name : new String[]{"a.png", "b.png", "old/c.png", "d.jpg"}) {
            left += new File(Constant.SAVED_IMG_PATH + name).exists() ? 1 : 0;
        }
        // Exactly one of the four files must be gone. The loop counts survivors rather than naming
        // one, so it holds whichever picture the grid put first.
        assertEquals(3, left);

        tapItem(grid, 0).findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picture is shared through a content URI, not a file URI.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        screen.onBackPressed();
        // Back starts the home screen explicitly instead of just closing.
        assertEquals(HomescreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFolderShowsAnEmptyGrid() {
        delete(new File(Constant.SAVED_IMG_PATH));
        GridView grid = open().findViewById(R.id.recyclerView);
        assertEquals(0, grid.getAdapter().getCount());
        // Opening the screen on a missing folder does not create it.
        assertFalse(new File(Constant.SAVED_IMG_PATH).exists());
    }
}
