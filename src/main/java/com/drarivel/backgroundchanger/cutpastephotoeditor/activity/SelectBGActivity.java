package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BgFrameAdapter;
import app.editor.listener.SelectBgAdListener;
import app.editor.listener.SelectBgDispatcher;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.ads.AdRequestParams;
import mobile.ads.BannerAdView;
import mobile.ads.InterstitialAd;

/**
 * Shows StartActivity.selectedBitmap with the cut, crop and erase tools, and the background and
 * frame lists that open the editor. A tool opens behind the interstitial ad, through
 * SelectBgDispatcher, and its result shows on return.
 */
public class SelectBGActivity extends Activity {
    /**
     * Background and frame drawables, by the position BgFrameAdapter passes on to the editor.
     */
    public static int[] backgrounds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4};
    public static int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};

    public InterstitialAd adManager;
    /**
     * 0 cut, 1 crop, 2 erase: the tool SelectBgDispatcher opens when the ad closes.
     */
    public int selectedTool;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bg);
        imageView = findViewById(R.id.iv_selected);
        imageView.setImageBitmap(StartActivity.selectedBitmap);

        adManager = new InterstitialAd(this);
        adManager.setAdListener(new SelectBgDispatcher(this));
        adManager.loadAd(new AdRequestParams.Builder().build());

        findViewById(R.id.lin_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTool(0);
            }
        });
        findViewById(R.id.lin_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTool(1);
            }
        });
        findViewById(R.id.lin_erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The erase screen loads the picture from "profile.png" in the private "imageDir".
                File file = new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", 0), "profile.png");
                if (StartActivity.selectedBitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        StartActivity.selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                openTool(2);
            }
        });

        RecyclerView backgroundList = findViewById(R.id.rv_backgrounds);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(new BgFrameAdapter(this, backgrounds, 0));
        RecyclerView frameList = findViewById(R.id.rv_frames);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new BgFrameAdapter(this, frames, 1));

        BannerAdView banner = findViewById(R.id.banner_ad);
        banner.setAdListener(new SelectBgAdListener(this));
        banner.loadAd(new AdRequestParams.Builder().build());
    }

    /**
     * Shows the interstitial, whose closing opens the tool; without a loaded ad the tool opens
     * straight away.
     */
    public void openTool(int tool) {
        selectedTool = tool;
        if (adManager.isLoaded()) {
            adManager.show();
        } else {
            new SelectBgDispatcher(this).onAdClosed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageView.setImageBitmap(StartActivity.selectedBitmap);
    }
}
