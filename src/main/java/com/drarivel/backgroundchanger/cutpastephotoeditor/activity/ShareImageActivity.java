/*
 * Shows the picture the editor just saved and lets the user send it to other apps through a
 * sliding share menu. The bitmap and its file path are read from static fields of
 * ImageEditingActivity, so those must be set before this screen starts. Each share button builds
 * an image ACTION_SEND intent whose stream is a FileProvider content URI for that saved file. The
 * intent either goes to one app by package or to the system chooser. shareMenuOpen records whether
 * the menu is shown, and the send button and onBackPressed read it to decide whether to open,
 * close or leave. A native ad is requested once per creation and replaces the placeholder text
 * when it arrives.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;


import app.editor.listener.ShareAnimationListener;
import app.model.DrawableHolder;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.ad.TemplateView;

import mobile.ads.AdRequestParams;
import mobile.ads.NativeAd;
import mobile.ads.NativeAdLoader;

import java.io.File;

public class ShareImageActivity extends Activity {
    /**
     * Leading line of the shared text; the full text is this title, a newline, then "Created By :
     * " followed by the store details link for this app's package.
     */
    public String shareTitle = "Cut Paste Photo";
    /**
     * True while the share menu is shown; it is a boxed Boolean that the click handlers unbox, so
     * it must keep a non-null value.
     */
    public Boolean shareMenuOpen = false;
    /**
     * Handed to the ad template as its background style when an ad loads.
     */
    public ColorDrawable templateBackground;

    public RelativeLayout facebookLayout, whatsappLayout, instagramLayout, moreLayout;
    /**
     * Each share target has a line view that the menu animates and a layout that receives the tap;
     * closing the menu hides both.
     */
    public LinearLayout backButtonLayout, sendImageLayout, shareMainLayout, facebookLine, whatsappLine, instagramLine, moreLine;
    public TextView imagePathText;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_share_image);

        imageView = (ImageView) findViewById(R.id.ivFinalImage);
        imagePathText = (TextView) findViewById(R.id.img_path);
        backButtonLayout = (LinearLayout) findViewById(R.id.backShare);
        sendImageLayout = (LinearLayout) findViewById(R.id.ll_send_Img);
        shareMainLayout = (LinearLayout) findViewById(R.id.ll_shareMain);
        whatsappLine = (LinearLayout) findViewById(R.id.W_line);
        whatsappLayout = (RelativeLayout) findViewById(R.id.rel_W);
        facebookLine = (LinearLayout) findViewById(R.id.F_line);
        facebookLayout = (RelativeLayout) findViewById(R.id.rel_f);
        instagramLine = (LinearLayout) findViewById(R.id.I_line);
        instagramLayout = (RelativeLayout) findViewById(R.id.rel_i);
        moreLine = (LinearLayout) findViewById(R.id.M_line);
        moreLayout = (RelativeLayout) findViewById(R.id.rel_m);
        // The layout's delete serves the one-creation screen; a picture just saved has none.
        findViewById(R.id.del_btn).setVisibility(View.GONE);


        // Both values are static fields of ImageEditingActivity and must be set before this screen
        // starts; the path must name a real file, since every share below builds its URI from it.
        imageView.setImageBitmap(ImageEditingActivity.savedBitmap);
        imagePathText.setText(ImageEditingActivity.savedPath);

        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store details link for this app's own package, appended to the shared text.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\nCreated By : " + url);
                // getUriForFile needs the authority "<package>.provider" to match a FileProvider
                // declared for this app, and the file to lie under one of its configured paths;
                // otherwise it throws IllegalArgumentException and the tap fails.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", new File(ImageEditingActivity.savedPath)));
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Gives the receiving app read access to the content URI, which it could not open
                // without this grant.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // No package is set here, so the chooser lists every app that accepts an image
                // ACTION_SEND.
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the target package and the name shown in the not-installed toast differ
                // among the three direct buttons.
                shareToApp("com.facebook.katana", "Facebook");
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });

        // The menu starts closed, matching the initial false in shareMenuOpen.
        shareMainLayout.setVisibility(View.GONE);

        sendImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the menu: a tap opens it when closed and closes it when open.
                if (!shareMenuOpen) {
                    shareMainLayout.setVisibility(View.VISIBLE);
                    shareMenuOpen = true;

                    Animation SlideDown;

                    // One Animation instance is loaded and started on all four lines, so they
                    // slide together.
                    SlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    whatsappLine.startAnimation(SlideDown);
                    whatsappLine.setVisibility(View.VISIBLE);

                    facebookLine.startAnimation(SlideDown);
                    facebookLine.setVisibility(View.VISIBLE);

                    instagramLine.startAnimation(SlideDown);
                    instagramLine.setVisibility(View.VISIBLE);

                    moreLine.startAnimation(SlideDown);
                    moreLine.setVisibility(View.VISIBLE);
                    // The listener is attached after startAnimation, which only schedules the
                    // animation for the next draw, so it is in place before the shared animation
                    // runs.
                    SlideDown.setAnimationListener(new ShareAnimationListener(ShareImageActivity.this));
                } else if (shareMenuOpen) {

                    shareMainLayout.setVisibility(View.GONE);

                    whatsappLine.setVisibility(View.GONE);
                    // Closing hides both the lines and their tappable layouts; the open branch
                    // above restores only the lines.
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
                // This runs only when an ad arrives; until then the placeholder txt_Ad stays in
                // view.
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
        // One request is made per onCreate, so a re-created screen asks for a fresh ad.
        adLoader.loadAd(new AdRequestParams.Builder().build());
        //Ad

    }

    // Share Images with facebook and Whatsapp Apps........
    public void shareToApp(final String packageName, final String appName) {
        // Builds the same intent as the chooser path but restricts it to packageName. If that app
        // is absent, startActivity throws ActivityNotFoundException, which is caught below, and a
        // toast naming appName is shown instead.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\nCreated By : " + url);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(ImageEditingActivity.savedPath)));
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // setPackage pins the intent to one app, so no chooser appears and there is no
            // fallback to other apps.
            sharingIntent.setPackage(packageName);
            startActivity(sharingIntent);
        } catch (Exception e) {
            Toast.makeText(this, appName + " does not installed...", 1).show();
        }
    }
// Share Images with facebook and Whatsapp Apps........

    @Override
    public void onBackPressed() {
        // Back first closes an open share menu, the same way the send button does; only a back
        // press with the menu closed finishes the screen.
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
