/*
 * Shows frame icons from an array of drawable ids in a RecyclerView, using the pipadeptor layout.
 * Taps are reported by position to an optional OnItemClickListener set through setClickListner.
 * The listener can be set at any time; taps before that do nothing.
 */
package com.welrofen.photoeditor.Adeptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrofen.photoeditor.Activity.SelectedImageActivity;
import com.welrofen.photoeditor.R;

public class PIPAdeptor extends RecyclerView.Adapter<PIPAdeptor.ViewHolder> {
    Context mContext;
    /**
     * Public and read directly by getItemCount and onBindViewHolder, so it must be non-null before
     * the list is shown.
     */
    public Integer[] Icons;

    SelectedImageActivity selectedImageActivity;
    OnItemClickListener listener;

    public PIPAdeptor(Context mContext, Integer[] icons) {
        this.mContext = mContext;
        this.Icons = icons;
        selectedImageActivity = new SelectedImageActivity();

    }

    public void setClickListner(OnItemClickListener listner) {
        this.listener = listner;
    }

    @NonNull
    @Override
    public PIPAdeptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pipadeptor, parent, false);
        return new PIPAdeptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PIPAdeptor.ViewHolder holder, final int position) {

        // Each entry must be a drawable resource id.
        holder.imgframe.setImageResource(Icons[position]);

        // A new click listener is attached on every bind, capturing the position as of that bind.
        holder.imgframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored rather than failing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return Icons.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgframe;

        public ViewHolder(View itemView) {
            super(itemView);
            imgframe = itemView.findViewById(R.id.imgframe);
        }
    }

    /**
     * Receives the adapter position of the tapped icon, which the caller can use to index Icons.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
