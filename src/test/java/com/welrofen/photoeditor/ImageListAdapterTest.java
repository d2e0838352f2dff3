/*
 * Checks that ImageListAdapter makes one row per drawable id, in order, with each row's imgframe
 * image created from that id.
 */
package com.welrofen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.Adeptor.ImageListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageListAdapterTest extends AppTest {

    @Test
    public void eachDrawableGetsItsRow() {
        Integer[] ids = {R.drawable.stiker1, R.drawable.pip_frame1, R.drawable.logss};
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        ImageListAdapter adapter = new ImageListAdapter(RuntimeEnvironment.getApplication());
        // The data is added before the adapter is attached, so the first layout already sees three
        // items.
        adapter.AddData(ids);
        list.setAdapter(adapter);
        // Exact measure and layout give the list a real size, because a RecyclerView lays out no
        // children until it has one. At 800 pixels high, all three rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);

        assertEquals(3, list.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            ImageView row = list.getChildAt(i).findViewById(R.id.imgframe);
            assertEquals((int) ids[i], shadowOf(row.getDrawable()).getCreatedFromResId());
        }
    }
}
