/*
 * Builds the edited picture inside one FrameLayout. onCreate places the chosen background or frame
 * and the cut-out, wires the tool bar to the background list, sticker grid, text screen and save
 * button, and loads the banner. Stickers and returned text join the picture as new children
 * through addToPicture. Saving draws that FrameLayout into the static savedBitmap on the UI thread
 * and writes the JPEG on a background thread. It then records savedPath, asks the media scanner to
 * index the file and hands the task to the permission handler.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BgPreviewAdapter;
import app.adapter.StickerAdapter;
import app.editor.listener.ImageEditingAdListener;
import app.editor.listener.ImageEditingPermissionHandler;
import app.editor.touch.ZoomTouchListener;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.ads.AdRequestParams;
import mobile.ads.BannerAdView;
import permission.Permissions;

/**
 * Puts the cut-out (StartActivity.selectedBitmap) on the background or frame chosen on the select
 * screen, with stickers and text, and saves the picture into the "Cut Paste Photo" folder before
 * the share screen opens.
 */
public class ImageEditingActivity extends Activity {
    /**
     * Request code for the text screen; onActivityResult adds text only for this code together
     * with RESULT_OK.
     */
    public static final int REQUEST_TEXT = 106;
    /**
     * Indexed by the sticker grid's item position, so StickerAdapter's items and this array must
     * keep the same order and length.
     */
    public static int[] stickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3};
    /**
     * Written by BgSelectListener when a background is chosen in the editor.
     */
    public static Bitmap backgroundBitmap, originalBitmap;
    /**
     * The last saved picture and its file, read by the share screen.
     */
    public static Bitmap savedBitmap;
    public static String savedPath;

    /**
     * Holds the background, frame, cut-out and every added sticker or text; SaveImageTask draws
     * exactly this view, so nothing outside it reaches the saved file.
     */
    public FrameLayout picture;
    public ImageView backgroundView, cutoutView, frameView;
    public RelativeLayout backgroundPanel, toolsBar;
    public GridView stickerGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        picture = findViewById(R.id.fl_picture);
        backgroundView = findViewById(R.id.iv_background);
        cutoutView = findViewById(R.id.iv_cutout);
        frameView = findViewById(R.id.iv_frame);
        backgroundPanel = findViewById(R.id.rl_backgroundPanel);
        toolsBar = findViewById(R.id.rl_tools);
        stickerGrid = findViewById(R.id.gv_stickers);

        // 0 puts the cut-out on a background, 1 puts a frame over it.
        int position = getIntent().getIntExtra("position", 0);
        // position indexes backgrounds or frames directly, so a value past the chosen array's end
        // throws ArrayIndexOutOfBoundsException. With no extras both default to 0, which means the
        // first background.
        if (getIntent().getIntExtra("selBGOrFrame", 0) == 0) {
            backgroundView.setBackgroundResource(SelectBGActivity.backgrounds[position]);
        } else {
            frameView.setImageResource(SelectBGActivity.frames[position]);
        }
        cutoutView.setImageBitmap(StartActivity.selectedBitmap);
        cutoutView.setOnTouchListener(new ZoomTouchListener());

        RecyclerView backgroundList = findViewById(R.id.rv_bgPreview);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(new BgPreviewAdapter(this, SelectBGActivity.backgrounds, backgroundView, backgroundPanel, toolsBar));

        stickerGrid.setAdapter(new StickerAdapter(this, stickers));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh ImageView per tap, so the same sticker can be added any number of times.
                ImageView sticker = new ImageView(ImageEditingActivity.this);
                sticker.setImageResource(stickers[position]);
                addToPicture(sticker);
                // Closing the grid brings the tool bar back, undoing the switch the sticker button
                // made.
                stickerGrid.setVisibility(View.GONE);
                toolsBar.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.lin_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolsBar.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.lin_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolsBar.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.lin_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ImageEditingActivity.this, TextActivity.class), REQUEST_TEXT);
            }
        });
        findViewById(R.id.lin_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so each tap builds a new task.
                new SaveImageTask(ImageEditingActivity.this).execute();
            }
        });

        BannerAdView banner = findViewById(R.id.banner_ad);
        banner.setAdListener(new ImageEditingAdListener(this));
        banner.loadAd(new AdRequestParams.Builder().build());
    }

    /**
     * Adds a sticker or text on top of the picture, where one finger moves it and two scale it.
     */
    public void addToPicture(View view) {
        // Each view gets its own listener because ZoomTouchListener keeps the gesture's start
        // point, translation and scale in its fields; sharing one would mix gestures of different
        // views.
        view.setOnTouchListener(new ZoomTouchListener());
        // Sized to its content and centred in the picture; dragging later changes only its
        // translation and scale, never these layout params.
        picture.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text screen adds nothing.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
            TextView text = new TextView(this);
            // The text and its style are read from TextActivity's static fields, not from the
            // result intent, so they hold whatever that screen last stored.
            text.setText(TextActivity.enteredText);
            text.setTypeface(TextActivity.typeface);
            text.setTextColor(TextActivity.textColor);
            text.setTextSize(TextActivity.textSize);
            addToPicture(text);
        }
    }

    /**
     * Draws the picture into savedBitmap, writes it as a JPEG into the external "Cut Paste Photo"
     * folder and keeps its path in savedPath, then opens the share screen once the storage
     * permissions are granted.
     */
    public static class SaveImageTask extends AsyncTask<Void, Void, File> {
        public final ImageEditingActivity activity;

        public SaveImageTask(ImageEditingActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on the UI thread, where drawing the view is allowed, so the snapshot exists before
         * the file work starts. If the picture has not been laid out yet, its width or height is 0
         * and createBitmap throws IllegalArgumentException.
         */
        @Override
        public void onPreExecute() {
            View picture = activity.picture;
            savedBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(savedBitmap));
        }

        @Override
        public File doInBackground(Void... params) {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Cut Paste Photo/");
            // The mkdirs result is not checked; if the folder can't be made, opening the file
            // throws FileNotFoundException, an IOException, and the task returns null.
            folder.mkdirs();
            // Millisecond timestamps keep names distinct, as Image_<millis>.jpg, unless two saves
            // fall in the same millisecond.
            File file = new File(folder, "Image_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the top JPEG setting; JPEG keeps no alpha channel, so any
                // transparent area is stored opaque.
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            // null means the write failed, so no path is stored, no scan is requested and the
            // permission step never starts.
            if (file == null) {
                return;
            }
            savedPath = file.getPath();
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
            // The handler receives the task, and through it the activity, to carry on once the
            // permission result arrives.
            Permissions.check(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, null, null, new ImageEditingPermissionHandler(this));
        }
    }
}
