/*
 * Lists the device's images whose MediaStore bucket name is "Cut Paste Photo" as a grid of
 * thumbnails, or an empty-state view when there are none. onCreate runs one query, fills the
 * static images and imagePaths lists in matching order, and hands images to BitmapGridAdapter.
 * onResume only re-applies the grid or empty visibility and notifies the adapter; it does not
 * query again. Tapping a thumbnail starts SingleShareActivity with the tapped position.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.adapter.BitmapGridAdapter;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends Activity {

    public LinearLayout backButton, emptyView;
    public GridView gridView;
    /**
     * Overwritten on every cursor row, so after onCreate it holds the display name of the last row
     * read, or null if no row was read.
     */
    public String currentName;
    public BitmapGridAdapter adapter; // adapter for the grid of thumbnails
    /**
     * Static, so the contents outlive this activity instance; onCreate clears both lists before
     * re-querying.
     */
    public static ArrayList<Bitmap> images = new ArrayList<Bitmap>();
    /**
     * Entry i is the DISPLAY_NAME (a file name, not a full path) of the image whose thumbnail sits
     * at index i of images.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        backButton = findViewById(R.id.backCreation);
        gridView = findViewById(R.id.cre_grid);
        emptyView = findViewById(R.id.notAnyImg);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /*Get the list of images in the app folder*/
        // Which image properties are we querying
        images.clear();
        imagePaths.clear();
        // Only these three columns are fetched; the loop below looks each one up by name through
        // getColumnIndex.
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME
        };

        // Make the query.
        String[] folderName = {"Cut Paste Photo"};
        // One placeholder, bound to folderName, so only rows whose bucket display name is exactly
        // "Cut Paste Photo" come back; the null sort order leaves ordering to the provider.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        Cursor mImageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // Which columns to return
                selection,       // Which rows to return
                folderName,       // Selection arguments
                null        // Order
        );
        System.out.println("--DD >> mImageCursor  " + mImageCursor);
        // A null cursor is handled like no matching rows: the lists stay empty and the empty view
        // is shown.
        if (mImageCursor != null) {
            mImageCursor.moveToFirst();
            System.out.println("--DD >> mImageCursor.getCount()  " + mImageCursor.getCount());
            // Steps through the rows by count rather than by the return value of moveToNext; with
            // zero rows the body never runs.
            for (int i = 0; i < mImageCursor.getCount(); i++) {
                int id = mImageCursor.getInt(mImageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                currentName = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String imgpath = mImageCursor.getString(mImageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                System.out.println("--DD >> imgpath  " + imgpath);
                // MINI_KIND asks the media store for a reduced-size thumbnail by row id, so the
                // full image is never decoded here.
                Bitmap myImage = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                File f = new File(currentName);
                images.add(myImage);
                imagePaths.add(currentName);
                mImageCursor.moveToNext();
            }
            mImageCursor.close();
        }
        // Exactly one of the two views is visible after this branch.
        if (images.size() > 0) {
            System.out.println("DD >> imgsize iff  " + images.size());
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            System.out.println("DD >> imgsize elseee  " + images.size());
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        // Built after the lists are filled, so the grid's first layout already has the thumbnails.
        adapter = new BitmapGridAdapter(this, images);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (images != null && !images.isEmpty()) {
                    Intent in = new Intent(getApplicationContext(), SingleShareActivity.class);
                    // The grid position goes out under the extra key "id"; it is a list index, not
                    // the MediaStore row id read above.
                    in.putExtra("id", position);
                    startActivity(in);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so adapter is already set when
        // notifyDataSetChanged is reached.
        if (images.size() > 0) {
            System.out.println("DD >>onResume imgsize iff  " + images.size());
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            }else{
            System.out.println("DD >>onResume imgsize elseee  " + images.size());
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            }

        adapter.notifyDataSetChanged();
    }
}
