/*
 * Shows an array of drawable resource ids in a RecyclerView, one image per row inflated from the
 * adeptors layout. Each holder keeps its ImageView and also sets it as the row view's tag.
 */
package com.welrofen.photoeditor.Adeptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.R;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context activity;
    /**
     * Null until AddData supplies an array; the constructor leaves it unset.
     */
    Integer[] images;

    public ImageListAdapter(Context activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole array and rebinds every row. getItemCount reads images directly, so
     * this must run before the list asks for its count.
     */
    public void AddData(Integer[] list) {
        this.images = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per array entry, so an empty array gives an empty list.
        return images.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adeptors, parent, false);
        return new ImageListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int postion) {

        ((ItemViewHolder) holder).iv_image.setImageResource(images[postion]);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.iv_image = itemView.findViewById(R.id.imgframe);
            // The tag lets code that only has the row view reach its ImageView.
            itemView.setTag(iv_image);

        }
    }

}
