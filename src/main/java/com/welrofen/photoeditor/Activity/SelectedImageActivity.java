/*
 * Shows the photo kept in the Application object under a frame chosen from a horizontal list of
 * Constant.Frames. Done draws the whole rel_pip layout, photo and frame together, into a bitmap of
 * its current size and writes it as a PNG named by the static mimgname. Only a successful write
 * moves on to the effects screen. That screen reads its own static name, so both names must point
 * to the same file.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.Adeptor.PIPAdeptor;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.PrefranceManager;

/**
 * Lays a picture-in-picture frame over the cropped photo, then saves the composed picture over
 * the file that HomescreenActivity named and opens the effects screen.
 */
public class SelectedImageActivity extends Activity implements PIPAdeptor.OnItemClickListener {
    RelativeLayout rel_pip;
    ImageView image, img_pipframe, btndone;
    RecyclerView rec_pip;
    PIPAdeptor pipAdeptor;
    /**
     * Set through SetImageName before the screen starts; it is read only when Done is tapped.
     */
    public static String mimgname;

    public static void SetImageName(String s) {
        mimgname = s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectedimageactivity);
        Init();
    }

    public void Init() {
        rel_pip = findViewById(R.id.rel_pip);
        image = findViewById(R.id.image);
        img_pipframe = findViewById(R.id.img_pipframe);
        // The cast holds only while PrefranceManager is the application class; getImage returns
        // null until something calls setImage.
        image.setImageBitmap(((PrefranceManager) getApplication()).getImage());

        rec_pip = findViewById(R.id.rec_pip);
        rec_pip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pipAdeptor = new PIPAdeptor(getApplicationContext(), Constant.Frames);
        pipAdeptor.setClickListner(this);
        rec_pip.setAdapter(pipAdeptor);

        btndone = findViewById(R.id.btndone);
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap takes the layout's size at the moment of the tap, which is after
                // layout; createBitmap needs both sizes above zero.
                Bitmap bmp = Bitmap.createBitmap(rel_pip.getWidth(), rel_pip.getHeight(), Bitmap.Config.ARGB_8888);
                rel_pip.draw(new Canvas(bmp));
                // A failed write stays on this screen, so the next one does not open on a stale file.
                if (!Constant.savePng(bmp, Constant.SAVED_IMG_PATH + mimgname)) {
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
                startActivity(new Intent(SelectedImageActivity.this, EffectsscreenActivity.class), options.toBundle());
                finish();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The adapter was built on the same Frames array, so a list position is also an index into
        // it.
        img_pipframe.setImageResource(Constant.Frames[position]);
    }
}
