/*
 * Tests the sticker editor. Setup writes a saved picture, passes its name and full path through
 * statics, opens the screen and picks stickers 0 and 2; each pick adds a view to the sticker
 * container. The tests then cover saving (a JPEG under the same name, then the share screen), a
 * save blocked by a folder, and touch handling. The touch cases are dragging the top sticker,
 * selecting the one below, deleting it by its corner handle, and leaving untouched touches that
 * hit no sticker.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.Activity.SharescreenActivity;
import com.welrofen.photoeditor.Activity.Stikerscreen;
import com.welrofen.photoeditor.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class StickerTest extends AppTest {
    Stikerscreen screen;
    ViewGroup stickers;
    View picker;

    @Before
    public void openWithTwoStickers() throws Exception {
        picture("image3.png");
        Stikerscreen.SetImageName("image3.png");
        // The screen reads both the name and the full path from statics, so both must be set
        // before it is built.
        Stikerscreen.photopath = Constant.SAVED_IMG_PATH + "image3.png";
        screen = Robolectric.buildActivity(Stikerscreen.class).setup().get();
        stickers = screen.findViewById(R.id.relmains);
        picker = screen.findViewById(R.id.rel_stickerdialog);
        pick(0);
        pick(2);
    }

    private void pick(int position) {
        screen.findViewById(R.id.lin_stiker).performClick();
        // Each tap on the sticker button must show the picker again, since a pick hides it.
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView grid = screen.findViewById(R.id.m_rec_stiker);
        // A RecyclerView creates no children until it is measured and laid out. Without this,
        // getChildAt would return null. The 320 by 400 size is fixed with EXACTLY.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        grid.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // The coordinates are in the container's space, because the event goes to the container,
        // which routes it to its sticker views.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static int colorAt(View view, int x, int y) {
        // Draws the view into an offscreen bitmap of its own size and reads one pixel. A result of
        // 0 means nothing was drawn there.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void pickedStickersAreSavedWithThePicture() throws Exception {
        assertEquals(2, stickers.getChildCount());
        // A pick closes the picker.
        assertEquals(View.GONE, picker.getVisibility());

        screen.findViewById(R.id.lin_filter).performClick();
        screen.onBackPressed();
        assertEquals(View.GONE, picker.getVisibility());
        // Back after the filter button does not leave the editor, and the sticker picker stays
        // hidden.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btndone).performClick();
        // Saving completes asynchronously, so the looper is idled until the screen finishes.
        idleUntil(() -> screen.isFinishing());
        assertEquals(SharescreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(Constant.SAVED_IMG_PATH + "image3.png")) {
            in.read(head);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the picture is written as JPEG although
        // its name ends in .png.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
    }

    @Test
    public void aFailedSaveStaysOnTheEditor() throws Exception {
        // A folder where the picture should be: the write fails even for root.
        File file = new File(Constant.SAVED_IMG_PATH + "image3.png");
        // The picture from setup is removed first, so that mkdir can take its place.
        file.delete();
        file.mkdir();
        screen.findViewById(R.id.btndone).performClick();
        // The failure is reported asynchronously, so the test waits for the toast.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void stickersMoveHandEditOverAndDelete() {
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        int cx = stickers.getWidth() / 2, cy = stickers.getHeight() / 2;
        // Both start centred; the newest (a blue triangle, 96 px) is on top and edited.
        assertEquals(Color.rgb(30, 90, 220), colorAt(second, cx, cy + 10));
        touch(MotionEvent.ACTION_DOWN, cx, cy + 10);
        touch(MotionEvent.ACTION_MOVE, cx - 60, cy + 10);
        touch(MotionEvent.ACTION_MOVE, cx - 100, cy + 10);
        touch(MotionEvent.ACTION_UP, cx - 100, cy + 10);
        // After moves of 60 and then 100 pixels, the sticker sits the full 100 pixels left. Its
        // old spot is now transparent, so it moved rather than left a copy.
        assertEquals(Color.rgb(30, 90, 220), colorAt(second, cx - 100, cy + 10));
        assertEquals(0, colorAt(second, cx, cy + 10));

        // A touch outside the top sticker reaches the red one below, which becomes the edited one:
        // its delete handle, at its top-left corner, now removes it.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        // 48 pixels left and up from the centre is the top-left corner of a 96 pixel square
        // centred there. A down alone on the handle deletes.
        touch(MotionEvent.ACTION_DOWN, cx - 48, cy - 48);
        assertEquals(1, stickers.getChildCount());
        // The moved sticker stays, now the only child.
        assertSame(second, stickers.getChildAt(0));
        assertFalse(first.isAttachedToWindow());

        // Away from every sticker, the touch is left alone.
        assertFalse(stickers.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, 2, 0)));
    }
}
