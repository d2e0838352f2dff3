/*
 * Holds one bitmap reference for the whole process, so it outlives the screens that set and read
 * it; it is null until setImage is called.
 */
package com.welrofen.photoeditor.Utils;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The Application class: keeps the cropped photo that HomescreenActivity hands to
 * SelectedImageActivity.
 */
public class PrefranceManager extends Application {
    Bitmap mImage;

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public Bitmap getImage() {
        return mImage;
    }
}
