/*
 * Lets the user place sticker images over a photo, then saves the combined picture as a JPEG and
 * opens the share screen. onCreate reads the static mimgname and photopath, so they must be set
 * before this activity starts. Imagepath builds the target path, and Init wires the buttons, loads
 * the photo with Glide and fills the sticker grid. A tap in the grid reaches onItemClick, which
 * decodes the sticker and calls addStickerView to add a StickerView over the photo, tracked in
 * mViews and mCurrentView. Done captures the screenshots layout on the UI thread and hands the
 * bitmap to SaveImageTask, which writes the file in the background.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.welrofen.photoeditor.Adeptor.StikerAdeptor;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.AdManager;
import com.welrofen.photoeditor.Utils.Constant;
import com.welrofen.photoeditor.abner.stickerdemo.view.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class Stikerscreen extends Activity implements StikerAdeptor.OnItemClickListener {
    LinearLayout lin_filter, lin_stiker;
    RelativeLayout relmaincap, mainimageview, rel_stickerdialog, screenshots;
    /**
     * Copied into mImagename by Imagepath.
     */
    public static String mImagenames;
    ImageView btnback, btndone;
    public static String photopath;
    /**
     * Stickers in stacking order, with the top one last.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Sticker currently in edit mode; setCurrentEdit keeps at most one in edit mode.
     */
    private StickerView mCurrentView;
    public String mImagename, imgPath, newfilepath;
    ImageView image;
    /**
     * Passed to setCurrentEditFalse, which acts on mCurrentView rather than on its argument.
     */
    StickerView stickerViews;
    ImageButton dil_btnback;
    StikerAdeptor stikerAdeptor;
    RecyclerView rec_stiker;
    /**
     * Display size in pixels, set in Init and used as the layout size of every sticker.
     */
    private int width;
    private int height;
    private RecyclerView.LayoutManager layoutManager;
    public static String mimgname;
    private static final String TAG = "Stikerscreen";
    /**
     * Sets the file name used for both the Glide load and the save path.
     */
    public static void SetImageName(String s){
        mimgname=s;
    }  AdView mAdview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strlayout);
        stickerViews = new StickerView(Stikerscreen.this);
        // Runs before Init so the output folder exists and imgPath is built before any button can
        // be used.
        Imagepath();
        Init();
        mAdview=findViewById(R.id.adView);
        // Loads a banner ad into the adView from the layout.
        AdManager adManager=new AdManager();
        adManager.LoadBanner(mAdview);
    }

    public void Init() {


        dil_btnback = findViewById(R.id.dil_btnback);
        dil_btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_stickerdialog.setVisibility(View.GONE);
            }
        });

        lin_stiker = findViewById(R.id.lin_stiker);
        lin_filter = findViewById(R.id.lin_filter);
        relmaincap = findViewById(R.id.relmains);
        // The filter and sticker buttons both open the same sticker picker panel.
        lin_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_stickerdialog.setVisibility(View.VISIBLE);


            }
        });
        lin_stiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_stickerdialog.setVisibility(View.VISIBLE);


            }
        });
        btnback = findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so it stays on the back stack beneath the new
                // activity.
                Intent i1 = new Intent(getApplicationContext(), SelectedImageActivity.class);
                startActivity(i1);
            }
        });
        btndone = findViewById(R.id.btndone);
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit mode is cleared before the capture so the saved image shows the sticker as
                // it looks out of edit mode. getScreenshotBitmap() runs here on the UI thread, and
                // only the file write moves to the background.
                setCurrentEditFalse(stickerViews);
                SaveImageTask saveImageTask = new SaveImageTask(getScreenshotBitmap());
                saveImageTask.execute();

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;

        height = displayMetrics.heightPixels;
        // Same view as relmaincap; stickers are added to this layout.
        mainimageview = findViewById(R.id.relmains);
        screenshots = findViewById(R.id.screenshots);
        image = findViewById(R.id.image);

        // The photo is loaded from SAVED_IMG_PATH plus mimgname, not from photopath itself, which
        // only gates the load.
        if (photopath != null)
            Glide.with(getApplicationContext()).load(Constant.SAVED_IMG_PATH + mimgname).into(image);
        rel_stickerdialog = findViewById(R.id.rel_stickerdialog);
        rec_stiker = findViewById(R.id.m_rec_stiker);

        rec_stiker.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Four columns in a vertical grid, one cell per sticker resource.
        GridLayoutManager grid = new GridLayoutManager(getApplicationContext(),4);
        grid.setOrientation(LinearLayoutManager.VERTICAL);
        rec_stiker.setLayoutManager(grid);
        // Each adapter position indexes Constant.Stikers, and onItemClick uses the same index to
        // decode the sticker.
        stikerAdeptor=new StikerAdeptor(getApplicationContext(),Constant.Stikers);
        stikerAdeptor.setClickListner(this);
        rec_stiker.setAdapter(stikerAdeptor);

    }

    /**
     * Renders the screenshots layout through its drawing cache and copies the cached bitmap before
     * the cache is turned off, so the result stays valid after the cache is released.
     */
    public Bitmap getScreenshotBitmap() {
        screenshots.setDrawingCacheEnabled(true);
        screenshots.buildDrawingCache(true);
        screenshots.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(screenshots.getDrawingCache());
        screenshots.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Decodes a file at full ARGB_8888 quality, and returns null on any failure, such as a missing
     * file.
     */
    public Bitmap getBitmap(String path) {


        try {
            Bitmap bitmap = null;
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * mkdirs creates any missing parent folders. No separator is inserted, so mimgname "a.jpg"
     * gives imgPath SAVED_IMG_PATH followed directly by "a.jpg". This is the file the photo is
     * read from, so a save writes over it.
     */
    public void Imagepath() {
        File savedImageFolder = new File(Constant.SAVED_IMG_PATH);
        // have the object build the directory structure, if needed.
        if (!savedImageFolder.exists()) {
            savedImageFolder.mkdirs();
        }
        Calendar.getInstance();
        mImagename = mImagenames;
        imgPath = Constant.SAVED_IMG_PATH + mimgname;
    }

    /**
     * Each new sticker is sized to the full display, added on top of the photo layout, appended to
     * mViews and made the current sticker.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from the stacking list and from the screen.
                mViews.remove(stickerView);
                mainimageview.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here because addStickerView makes each new sticker
                // current before it can be touched.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(StickerView stickerView) {
                // With stickers [A, B, C], onTop(A) moves A to the end, giving [B, C, A], while
                // onTop(C) returns early because C is already last.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        Log.d(TAG, "addStickerView: " + width + "." + height);

        mainimageview.addView(stickerView, params);
        mViews.add(stickerView);
        System.out.println("==>>>>SSS==>>SS==>" + mViews.size());
        // The new sticker takes edit mode from the previous one.
        setCurrentEdit(stickerView);
    }



    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Leaves mCurrentView set, so the same sticker can be edited again if the save fails.
     */
    private void setCurrentEditFalse(StickerView stickerViews) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }


    @Override
    public void onItemClick(int index) {

        // If the resource cannot be decoded, the picker stays open and nothing is added.
        Bitmap sticker = BitmapFactory.decodeResource(this.getApplication().getResources(), Constant.Stikers[index]);
        if (sticker != null) {
            rel_stickerdialog.setVisibility(View.GONE);
            addStickerView(sticker);
        }

    }

    /**
     * Back first closes the sticker picker, and only leaves the screen when the picker is hidden.
     */
    @Override
    public void onBackPressed() {
        if (rel_stickerdialog.getVisibility() == View.VISIBLE) {
            rel_stickerdialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives the bitmap already captured on the UI thread and performs only the file write in
     * the background. It returns the bitmap on success and null on failure.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bmp;

        public SaveImageTask(Bitmap bitmap) {
            this.bmp = bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return saveBitmap(bmp) ? bmp : null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A failed write leaves the editor open, so the stickers are not lost.
            if (result == null) {
                Toast.makeText(Stikerscreen.this.getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The share screen opens with a slide animation, and finish removes the editor from
            // the back stack.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(Stikerscreen.this,
                    R.anim.slide_in_top, R.anim.slide_in_bottom);

            Intent intent = new Intent(Stikerscreen.this, SharescreenActivity.class);
            startActivity(intent, options.toBundle());
            finish();

        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the worker thread. Imagepath is called again so the folder and imgPath are
         * current at save time.
         */
        private boolean saveBitmap(Bitmap bitmap) {
            Imagepath();
            try {
                File folder = new File(Constant.SAVED_IMG_PATH);

                if (!folder.exists()) {
                    folder.mkdir();
                }


                OutputStream fout = new FileOutputStream(imgPath);
                // Quality 100 gives the least JPEG compression, and JPEG stores no alpha channel.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                // The stream is closed before the scan broadcast, so the media scanner sees a
                // complete file. A failed write returns false, and the share screen does not open.
                fout.close();
                if (!written) {
                    return false;
                }

                // Asks the media scanner to index the new file so gallery apps can see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(imgPath);
                Uri contentUri = Uri.fromFile(f);
                intent.setData(contentUri);
                sendBroadcast(intent);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
                stream.toByteArray();
                newfilepath = imgPath;
                // Stores the saved path in the share screen's static field before onPostExecute
                // starts that activity.
                SharescreenActivity.photopath = imgPath;
                return true;
            } catch (IOException e) {
                // An IOException, such as a folder that cannot be written, returns false, so the
                // failure toast is shown and the editor stays open.
                e.printStackTrace();
                return false;
            }
        }
    }
}
