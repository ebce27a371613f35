/*
 * Shows one picture from the creations list, chosen by the index passed in the "id" extra, and
 * lets the user share or delete it. The bitmap and its label come from the static lists
 * CreationActivity.images and CreationActivity.imagePaths, which must share indices. Before each
 * share, saveBitmapToCache writes the bitmap as a PNG into the external cache and stores that file
 * in imageFile. The chooser handler and shareToApp then turn imageFile into a FileProvider content
 * URI, so the write must come first. The delete button asks for confirmation and hands the
 * activity and index to DeleteImageListener, while shareMenuOpen drives the same open, close and
 * back behaviour as the share screen.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.editor.listener.DismissClickListener;
import app.editor.listener.DeleteImageListener;
import app.editor.listener.SingleShareAnimationListener;
import app.model.DrawableHolder;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.ad.TemplateView;

import mobile.ads.AdRequestParams;
import mobile.ads.NativeAd;
import mobile.ads.NativeAdLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SingleShareActivity extends Activity {
    /**
     * Leading line of the shared text, placed above the "Created By : " store link.
     */
    public String shareTitle = "Cut Paste Photo";
    /**
     * Read by the send button, the menu background and onBackPressed; each path that closes the
     * menu resets it to false.
     */
    public Boolean shareMenuOpen = false;
    /**
     * Within this class it is set only by saveBitmapToCache and is null until the first share tap,
     * so anything that reads it must run after a save.
     */
    public File imageFile;
    public ColorDrawable templateBackground;
    public RelativeLayout facebookLayout, whatsappLayout, instagramLayout, moreLayout;
    public LinearLayout backButtonLayout, sendImageLayout, shareMainLayout, deleteLayout,
            facebookLine, whatsappLine, instagramLine, moreLine;
    public TextView imagePathText;
    public ImageView imageView, deleteIcon;

    /**
     * Position in CreationActivity.images and CreationActivity.imagePaths; it must be a valid
     * index in both, or the get calls throw IndexOutOfBoundsException.
     */
    public int imageIndex;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_share_image);

        imageView = (ImageView) findViewById(R.id.ivFinalImage);
        imagePathText = (TextView) findViewById(R.id.img_path);
        backButtonLayout = (LinearLayout) findViewById(R.id.backShare);
        sendImageLayout = (LinearLayout) findViewById(R.id.ll_send_Img);
        shareMainLayout = (LinearLayout) findViewById(R.id.ll_shareMain);
        // Unlike the share screen, which hides del_btn, this screen keeps it and gives it the
        // delete icon.
        deleteLayout = (LinearLayout) findViewById(R.id.del_btn);
        whatsappLine = (LinearLayout) findViewById(R.id.W_line);
        whatsappLayout = (RelativeLayout) findViewById(R.id.rel_W);
        facebookLine = (LinearLayout) findViewById(R.id.F_line);
        facebookLayout = (RelativeLayout) findViewById(R.id.rel_f);
        instagramLine = (LinearLayout) findViewById(R.id.I_line);
        instagramLayout = (RelativeLayout) findViewById(R.id.rel_i);
        moreLine = (LinearLayout) findViewById(R.id.M_line);
        moreLayout = (RelativeLayout) findViewById(R.id.rel_m);
        deleteIcon = (ImageView) findViewById(R.id.iv_del);
        deleteIcon.setImageResource(R.drawable.delete);

        Intent intent = getIntent();
        // getExtras() must be non-null, so the starting intent has to carry extras; if the "id"
        // key is missing, getInt yields 0, which picks the first creation.
        imageIndex = intent.getExtras().getInt("id");

// Set the image specified by the imageID to the ImageView

        Bitmap bitmap = CreationActivity.images.get(imageIndex);
        // Inserts the bitmap into the shared MediaStore images each time this screen opens.
        // insertImage returns null on failure, which leaves uri null.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        Uri uri = path == null ? null : Uri.parse(path);

        imageView.setImageBitmap(CreationActivity.images.get(imageIndex));
        // The label comes from the parallel path list, so it shows the path stored at the same
        // index as the bitmap.
        imagePathText.setText(CreationActivity.imagePaths.get(imageIndex));

        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current bitmap to the cache file and sets imageFile, which the URI
                // below reads; without this call imageFile could still be null and getUriForFile
                // would throw.
                saveBitmapToCache(SingleShareActivity.this, CreationActivity.images.get(imageIndex));

                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\nCreated By : " + url);
                // The authority must match this app's FileProvider, and the cache file must lie
                // under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SingleShareActivity.this, getPackageName() + ".provider", imageFile));
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // No package is set, so the chooser offers every app that takes an image
                // ACTION_SEND.
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each direct button saves before calling shareToApp for the same reason as the
                // chooser handler: shareToApp reads imageFile.
                saveBitmapToCache(SingleShareActivity.this, CreationActivity.images.get(imageIndex));

                shareToApp("com.facebook.katana", "Facebook");
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmapToCache(SingleShareActivity.this, CreationActivity.images.get(imageIndex));

                shareToApp("com.whatsapp", "Whatsapp");
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmapToCache(SingleShareActivity.this, CreationActivity.images.get(imageIndex));

                shareToApp("com.instagram.android", "Instagram");
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleShareActivity activity = SingleShareActivity.this;
                // The index is captured now and passed to DeleteImageListener, so the listener
                // acts on the picture that was shown when the dialog opened.
                int index = activity.imageIndex;

                // Ask for confirmation before deleting the image
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(activity.getResources().getString(R.string.del_img));
                dialogBuilder.setMessage(activity.getResources().getString(R.string.del_msj));
                String yesText = activity.getResources().getString(R.string.yes);
                // DeleteImageListener receives the activity and the index, and it runs only when
                // the positive button is pressed.
                DeleteImageListener deleteListener = new DeleteImageListener(activity, index);
                dialogBuilder.setPositiveButton(yesText, deleteListener);
                String noText = activity.getResources().getString(R.string.no);
                DismissClickListener dismissListener = new DismissClickListener(activity);
                // Because the dialog is cancelable, back or an outside tap also closes it; that
                // cancels the dialog and triggers neither button listener.
                dialogBuilder.setNegativeButton(noText, dismissListener);
                dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
                dialogBuilder.setCancelable(true);
                dialogBuilder.create().show();
            }
        });

        shareMainLayout.setVisibility(View.GONE);

        sendImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the menu: it opens when closed and closes when open.
                if (!shareMenuOpen) {
                    shareMainLayout.setVisibility(View.VISIBLE);
                    shareMenuOpen = true;

                    Animation SlideDown;

                    // One Animation instance slides all four lines together.
                    SlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    whatsappLine.startAnimation(SlideDown);
                    whatsappLine.setVisibility(View.VISIBLE);

                    facebookLine.startAnimation(SlideDown);
                    facebookLine.setVisibility(View.VISIBLE);

                    instagramLine.startAnimation(SlideDown);
                    instagramLine.setVisibility(View.VISIBLE);

                    moreLine.startAnimation(SlideDown);
                    moreLine.setVisibility(View.VISIBLE);
                    // The listener is attached after startAnimation, which only schedules the run
                    // for the next draw, so it is in place before the shared animation plays.
                    SlideDown.setAnimationListener(new SingleShareAnimationListener(SingleShareActivity.this));
                } else if (shareMenuOpen) {

                    shareMainLayout.setVisibility(View.GONE);

                    whatsappLine.setVisibility(View.GONE);
                    // Closing hides the lines and their tappable layouts; the open branch restores
                    // only the lines.
                    whatsappLayout.setVisibility(View.INVISIBLE);

                    facebookLine.setVisibility(View.GONE);
                    facebookLayout.setVisibility(View.INVISIBLE);

                    instagramLine.setVisibility(View.GONE);
                    instagramLayout.setVisibility(View.INVISIBLE);

                    moreLine.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.INVISIBLE);
                    shareMenuOpen = false;
                }
            }
        });

        // Tapping the open menu's own background closes it; while the menu is closed this view is
        // GONE and receives no taps.
        shareMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareMenuOpen) {
                    shareMainLayout.setVisibility(View.GONE);

                    whatsappLine.setVisibility(View.GONE);
                    whatsappLayout.setVisibility(View.INVISIBLE);

                    facebookLine.setVisibility(View.GONE);
                    facebookLayout.setVisibility(View.INVISIBLE);

                    instagramLine.setVisibility(View.GONE);
                    instagramLayout.setVisibility(View.INVISIBLE);

                    moreLine.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.INVISIBLE);
                    shareMenuOpen = false;
                }
            }
        });


        //Ad
        String str_ad_unit_id = getResources().getString(R.string.admob_ad_unit_id);
        NativeAd.LoadedListener adLoadedListener = new NativeAd.LoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Called only if an ad loads; until then txt_Ad stays shown.
                DrawableHolder drawableHolder = new DrawableHolder();
                drawableHolder.drawable = templateBackground;
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(drawableHolder);
                template.setNativeAd(unifiedNativeAd);
                template.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_Ad).setVisibility(View.GONE);
            }

        };
        NativeAdLoader adLoader = new NativeAdLoader(this, str_ad_unit_id, adLoadedListener);
        // A new ad request is made on every onCreate.
        adLoader.loadAd(new AdRequestParams.Builder().build());
        //Ad

    }

    /**
     * Writes the bitmap as a PNG to my_images/Image_123.png under the external cache directory and
     * points the given activity's imageFile at it. The name is fixed, so each call overwrites the
     * same file, and each share sends whatever was written last. mkdirs returns false when the
     * folder already exists, and its result is not checked. imageFile is set before the write, and
     * write errors are only printed, so callers go on to share that path either way.
     */
    public static void saveBitmapToCache(SingleShareActivity articleDetailActView, Bitmap bitmap) {

        File externalFilesDir = new File(articleDetailActView.getExternalCacheDir(), "my_images/");
        externalFilesDir.mkdirs();

        // Create an image file name
        String imageName = "Image_" + "123";

        articleDetailActView.imageFile = new File(externalFilesDir, imageName + ".png");
        try (FileOutputStream out = new FileOutputStream(articleDetailActView.imageFile)) {
            // PNG is lossless, so compress ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Share Images with facebook and Whatsapp Apps........
    public void shareToApp(final String packageName, final String appName) {
        // Builds an image ACTION_SEND with the title and store link as text and the content URI of
        // imageFile as the stream; saveBitmapToCache must have set imageFile first.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\nCreated By : " + url);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // setPackage limits the intent to one app. If that app is not installed, startActivity
            // throws ActivityNotFoundException, which is caught here, and a toast naming appName
            // is shown instead.
            sharingIntent.setPackage(packageName);
            startActivity(sharingIntent);
        } catch (Exception e) {
            Toast.makeText(this, appName + " does not installed...", 1).show();
        }
    }
// Share Images with facebook and Whatsapp Apps........

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; with the menu closed it finishes the screen.
        if (shareMenuOpen) {
            shareMainLayout.setVisibility(View.GONE);

            whatsappLine.setVisibility(View.GONE);
            whatsappLayout.setVisibility(View.INVISIBLE);

            facebookLine.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.INVISIBLE);

            instagramLine.setVisibility(View.GONE);
            instagramLayout.setVisibility(View.INVISIBLE);

            moreLine.setVisibility(View.GONE);
            moreLayout.setVisibility(View.INVISIBLE);
            shareMenuOpen = false;
        } else
            finish();
    }
}
