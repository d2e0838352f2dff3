/*
 * Holds the shared save folder, the sticker and frame drawable lists, and two bitmap helpers. One
 * decodes a picked picture at a reduced size and the other writes a bitmap as PNG; each reports
 * failure as null or false instead of throwing.
 */
package com.welrofen.photoeditor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.welrofen.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Constant {
    /**
     * The folder of saved work. It ends with a separator, because the screens build paths as
     * SAVED_IMG_PATH + name.
     */
    public static final String SAVED_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PIP Camera" + File.separator;

    public static Integer[] Stikers = {R.drawable.stiker1, R.drawable.stiker2, R.drawable.stiker3, R.drawable.stiker4, R.drawable.stiker5, R.drawable.stiker6};

    /**
     * The frame list is built from this array, so the order here is the order of its positions.
     */
    public static Integer[] Frames = {R.drawable.pip_frame1, R.drawable.pip_frame2, R.drawable.pip_frame3, R.drawable.pip_frame4};

    /**
     * Decodes the picture behind the URI, sampled down by powers of two until it fits within
     * maxWidth by maxHeight. Returns null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so the picture is opened again for the real
            // decode.
            in.close();
            int sample = 1;
            // Each side is rounded up, as ceil(side / sample). For a 4000 by 3000 picture with
            // limits of 1024 by 1024, the width is 4000 at 1, 2000 at 2, then 1000 by 750 at 4, so
            // sample is 4. When the bounds cannot be read, outWidth and outHeight are -1 and the
            // loop does not run.
            while ((options.outWidth + sample - 1) / sample > maxWidth || (options.outHeight + sample - 1) / sample > maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap to path as a PNG. Returns false when it cannot be written.
     */
    public static boolean savePng(Bitmap bitmap, String path) {
        try {
            FileOutputStream fout = new FileOutputStream(path);
            // compress reports whether it wrote, and that result is returned only after close has
            // flushed the file.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
