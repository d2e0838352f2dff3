/*
 * Fills an effect-picker grid in which every row shows the same image file, read from imagePath,
 * inside a GPUImageView. Rows after the first also apply the filter built from the FilterType at
 * the same index, so names and filters are read in parallel by position. The static pos records
 * the last tapped row and decides which row shows the selection mark. A tap on row 0 asks the
 * hosting EffectsscreenActivity to restore the plain image. A tap on any other row sends a newly
 * built filter to the listener.
 */
package com.welrofen.photoeditor.Adeptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrofen.photoeditor.Activity.EffectsscreenActivity;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.GPUImageFilterTools;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EffectGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<String> names;
    Context ctx;
    String imagePath;
    List<GPUImageFilterTools.FilterType> filters;
    GPUImageFilterTools.OnGpuImageFilterChosenListener listener;
    private GPUImageFilter mFilter;
    /**
     * Static, so every instance of this adapter shares one selection. It starts at 0, which marks
     * the unfiltered first row as selected. A tap sets it but does not rebind rows, so the mark
     * only moves the next time the grid calls getView.
     */
    public static  int pos = 0;


    /**
     * ctx is also cast to EffectsscreenActivity when row 0 is tapped, so it must be that activity
     * for that tap to work.
     */
    public EffectGridAdapter(Context ctx, List<String> names, List<GPUImageFilterTools.FilterType> filters,String imagePath, GPUImageFilterTools.OnGpuImageFilterChosenListener listener) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx =ctx;
        this.names = names;
        this.imagePath =imagePath;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count comes only from names. filters needs an entry at every index from 1 up to
        // names.size() - 1.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi=convertView;

        // A fresh row inflates the layout once and caches its child views in a ViewHolder stored
        // as the view's tag. A recycled row just reads that holder back.
        if (convertView == null) {

            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_effect, null);
            holder.ivimg = vi.findViewById(R.id.ivimg);
            holder.ivSelected = vi.findViewById(R.id.ivSelected);
            holder.tvName = vi.findViewById(R.id.tvName);
            holder.lout_main = vi.findViewById(R.id.lout_main);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        try {
            if (position==pos) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            }else {
                holder.ivSelected.setVisibility(View.GONE);
            }
            holder.tvName.setText(names.get(position));

            // Row 0 is the unfiltered original. Every row, including this one, decodes the file
            // from disk again on each bind.
            if(position==0){
                holder.ivimg.setImage(getBitmap(imagePath));

            }else {

                holder.ivimg.setImage(getBitmap(imagePath));

                // Apply this item's filter to the preview image
                if (mFilter == null
                        || (filters.get(position) != null && !mFilter
                        .getClass().equals(filters.get(position).getClass()))) {
                    // requestRender makes the GPUImageView redraw the bitmap with the new filter.
                    holder.ivimg.setFilter(GPUImageFilterTools
                            .createFilterForType(ctx, filters.get(position)));
                    holder.ivimg.requestRender();
                }

            }

            // The listener is replaced on every bind, so it always captures the position this row
            // currently shows.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // pos is stored before dispatching, so a later rebind marks this row as
                    // selected.
                    pos=position;
                    if(position==0){
                        ((EffectsscreenActivity) ctx).setDefaultImage();
                    }else {
                        // A separate filter instance is created for the listener, independent of
                        // the one drawn in the preview.
                        listener.onGpuImageFilterChosenListener(GPUImageFilterTools.createFilterForType(ctx, filters.get(position)));

                    }

                }
            });

        }catch (Exception e){

        }

        return vi;
    }

    class ViewHolder {
        GPUImageView ivimg;
        LinearLayout lout_main;
        ImageView ivSelected;
        TextView tvName;
    }

    /**
     * The whole file is decoded at full resolution in ARGB_8888, which uses 4 bytes per pixel. A
     * 1000×1000 image therefore takes 4,000,000 bytes. Any failure prints the stack trace and
     * returns null.
     */
    public Bitmap getBitmap(String path) {

        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return b;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }
}
