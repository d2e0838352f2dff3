/*
 * Shows the picture at SAVED_IMG_PATH plus the static image name on a GPUImageView and lists
 * "Original" and each FilterType in a grid. When the grid reports a choice through the listener
 * callback, the view's filter is swapped. The name must be set with SetImageName before the screen
 * starts, because Init reads it during onCreate. Done renders the bitmap through the current
 * filter, writes it back to the file it was read from, passes that path to the sticker screen's
 * static field and closes this screen.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrofen.photoeditor.Adeptor.EffectGridAdapter;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.Utils.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Shows the saved picture with the chosen effect. Done saves it with that effect over the same
 * file and opens the sticker screen.
 */
public class EffectsscreenActivity extends Activity implements GPUImageFilterTools.OnGpuImageFilterChosenListener {
    GPUImageView gpuimage;
    GridView grid_effect;
    ImageView btndone;
    Bitmap mBitmap;
    String imgPath;
    /**
     * Static, so the previous screen can set it before this one exists; it keeps its value for
     * later launches until replaced.
     */
    public static String mimgname;

    public static void SetImageName(String s) {
        mimgname = s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effectsscreenactivity);
        Init();
    }

    public void Init() {
        imgPath = Constant.SAVED_IMG_PATH + mimgname;
        // decodeFile returns null when the file is missing or is not a picture.
        mBitmap = BitmapFactory.decodeFile(imgPath);
        gpuimage = findViewById(R.id.gpuimage);
        gpuimage.setImage(mBitmap);

        // Position 0 is the original; every other position holds a name and its filter type.
        List<String> names = new ArrayList<>();
        List<GPUImageFilterTools.FilterType> filters = new ArrayList<>();
        names.add("Original");
        filters.add(null);
        for (GPUImageFilterTools.FilterType type : GPUImageFilterTools.FilterType.values()) {
            names.add(type.name());
            filters.add(type);
        }
        grid_effect = findViewById(R.id.grid_effect);
        // The adapter receives the two lists side by side, so they must keep the same length and
        // order: one grid position indexes both.
        grid_effect.setAdapter(new EffectGridAdapter(this, names, filters, imgPath, this));

        btndone = findViewById(R.id.btndone);
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the filter now set on the view to the full decoded bitmap, not to what
                // is drawn on screen.
                Bitmap filtered = gpuimage.getGPUImage().getBitmapWithFilterApplied(mBitmap);
                // A failed write stays on this screen, so the next one does not open on a stale file.
                if (!Constant.savePng(filtered, imgPath)) {
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before startActivity, so the sticker screen finds the path when it is
                // created.
                Stikerscreen.photopath = imgPath;
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
                startActivity(new Intent(EffectsscreenActivity.this, Stikerscreen.class), options.toBundle());
                finish();
            }
        });
    }

    /**
     * The "Original" row: the picture with no effect.
     */
    public void setDefaultImage() {
        gpuimage.setFilter(new GPUImageFilter());
    }

    @Override
    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
        gpuimage.setFilter(filter);
    }
}
