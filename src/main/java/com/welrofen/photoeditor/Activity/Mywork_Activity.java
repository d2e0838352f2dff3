/*
 * Lists every .png under Constant.SAVED_IMG_PATH, subfolders included, in a grid. The order is
 * reversed from what listFiles returned. A tap opens a full-screen dialog showing that image with
 * delete and share actions. The inFiles list backs the adapter, and every position lookup indexes
 * into it, so a delete removes the entry from the list and rebuilds the adapter to keep grid
 * positions and list indices aligned. Back and the home button both start HomescreenActivity and
 * finish this screen.
 */
package com.welrofen.photoeditor.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welrofen.photoeditor.Adeptor.MyPhotoAdeptor;
import com.welrofen.photoeditor.R;
import com.welrofen.photoeditor.Utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mywork_Activity extends AppCompatActivity implements View.OnClickListener {
    GridView grid_view;
    MyPhotoAdeptor adapter;
    /**
     * Filled once in onCreate; grid positions index directly into this list.
     */
    ArrayList<File> inFiles = new ArrayList<>();
    ImageView btnhome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_activity);
        btnhome=findViewById(R.id.home);
        btnhome.setOnClickListener(this);
        getListFiles(new File(Constant.SAVED_IMG_PATH));
        // Reversal happens before the adapter is built, so the last file found appears first.
        Collections.reverse(inFiles);
        grid_view = findViewById(R.id.recyclerView);
        adapter = new MyPhotoAdeptor(getApplicationContext(), inFiles);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> parent, View v, int position, long id) {
                Dialogphto(position);
            }});
    }

    // Collects all .png files below the given folder into inFiles
    private List<File> getListFiles(File parentDir) {
        File[] files = parentDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // added. Results go into the inFiles field, and the return value is not used by onCreate.
        if (files == null) return inFiles;
        for (File file : files) {
            if (file.isDirectory()) {
                getListFiles(file);
            } else {
                // The suffix match is case-sensitive, so a file ending in ".PNG" is not listed.
                if (file.getName().endsWith(".png")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onBackPressed() {
        Intent mintent = new Intent(getApplicationContext(), HomescreenActivity.class);
        startActivity(mintent);
        finish();
    }

    public void PhotoDialog(final int position) {
        Dialog dialog = new Dialog(getApplicationContext());
        dialog.setContentView(R.layout.dialog_maywork);
        final ImageView imgphotoss = dialog.findViewById(R.id.imgphotoss);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The image is requested at 250 by 250 and fitted inside that box, with the logss
            // drawable as a thumbnail until it loads.
            requestOptions = requestOptions.override(250, 250);
            requestOptions = requestOptions.fitCenter();
            Glide.with(getApplicationContext()).load(inFiles.get(position).toString()).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.logss)).apply(requestOptions).into(imgphotoss);
        dialog.show();
    }
    public void Dialogphto(final int Position) {
        // Uses the activity context with the full-screen theme; the black background at alpha 100
        // out of 255 leaves the screen behind partly visible.
        final Dialog dialog = new Dialog(Mywork_Activity.this, R.style.FullscreenTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(100);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_maywork);
        dialog.setCancelable(true);
        final ImageView imgphtos = dialog.findViewById(R.id.imgphotoss);
        final LinearLayout mdelete= dialog.findViewById(R.id.iv_delete);
        final LinearLayout mshare= dialog.findViewById(R.id.iv_share);
        mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The list entry is removed only when the file existed and its deletion succeeded.
                // The adapter is rebuilt in every case.
                File file = new File(inFiles.get(Position).toString());
                if (file.exists()) {
                    if (file.delete()) {
                        Toast.makeText(Mywork_Activity.this.getApplicationContext(), "Photo Deleted", Toast.LENGTH_SHORT).show();
                        // remove(int) removes by index, so Position must still match the list as
                        // it was when the dialog opened.
                        inFiles.remove(Position);
                    }
                }
                adapter = new MyPhotoAdeptor(getApplicationContext(), inFiles);
                grid_view.setAdapter(adapter);
            }
        });
        mshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Passing an empty package name leaves the share intent untargeted, so the system
                // lets the user pick an app.
                ShareImage(Position,"");
            }
        });
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions = requestOptions.override(550, 550);
        requestOptions = requestOptions.fitCenter();
        // Loads the image bounded to 550 by 550 and fitted inside that box, showing the logss
        // drawable as a thumbnail until the full image arrives.
        Glide.with(getApplicationContext()).load(inFiles.get(Position).toString()).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.logss)).apply(requestOptions).into(imgphtos);
        dialog.show();
    }
    public void ShareImage(int position,String app_url) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(inFiles.get(position).toString());
        // Wraps the file in a FileProvider content URI, and the read grant flag lets the receiving
        // app open it.
        Uri fileURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
        // A non-empty app_url restricts the share to that package.
        if (!"".equals(app_url)) {
            sendIntent.setPackage(app_url);
        }
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.home){
            // Home is started fresh because OpenMyWork finished it before this screen opened.
            Intent mintent=new Intent(getApplicationContext(),HomescreenActivity.class);
            startActivity(mintent);
            finish();
        }

    }
}
