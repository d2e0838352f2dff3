/*
 * Fills a grid with thumbnails of saved photo files. Each row loads one file path through Glide
 * into a rounded image view, and a bundled drawable is shown while the real image loads. Only
 * getCount and getView use the data. The list is the caller's own object, assigned rather than
 * copied, so changes the caller makes appear once the grid is asked to refresh.
 */
package com.welrofen.photoeditor.Adeptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.welrofen.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoAdeptor extends BaseAdapter {
    Context context;
    /**
     * This starting empty list is replaced by the constructor argument.
     */
    ArrayList<File> MYPHOTOS = new ArrayList<>();
    LayoutInflater inflter;

    public MyPhotoAdeptor(Context applicationContext, ArrayList<File> photos) {
        this.context = applicationContext;
        this.MYPHOTOS = photos;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return MYPHOTOS.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the passed-in view is not reused.
        view = inflter.inflate(R.layout.adeptor_mywork, null);
        RoundedImageView bgImage = view.findViewById(R.id.bgImage);
        // The File is turned into a path string for Glide. The thumbnail request shows the logss
        // drawable until the full image is ready. Both listener callbacks return false, so Glide
        // goes on with its default handling of success and failure. DiskCacheStrategy.ALL caches
        // both the source data and the decoded result for later binds.
        Glide.with(context).load(MYPHOTOS.get(i).toString()).thumbnail(Glide.with(context).load(R.drawable.logss)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(bgImage);


        return view;
    }

}
