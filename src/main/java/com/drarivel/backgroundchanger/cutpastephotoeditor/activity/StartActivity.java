/*
 * Home screen of the editor, with buttons to pick a photo, open saved creations, rate or share the
 * app, plus a native ad and a network-loaded list of ad items. The photo path runs from the
 * permission check to the system picker, then onActivityResult decodes the chosen image into the
 * static selectedBitmap and starts SelectBGActivity. When a network is present, onCreate clears
 * the static adItems, builds a Volley queue and sends one GET whose listeners receive this
 * activity. The queue exists only on that connected path, so onDestroy null-checks it before
 * stopping it.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppItem;
import app.editor.listener.ApiResponseListener;
import app.editor.listener.ErrorResponseListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import app.model.DrawableHolder;
import com.drarivel.backgroundchanger.cutpastephotoeditor.ad.TemplateView;

import mobile.ads.AdRequestParams;
import mobile.ads.MobileAds;
import mobile.ads.NativeAd;
import mobile.ads.NativeAdLoader;
import permission.PermissionCallback;
import permission.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StartActivity extends Activity {
    public static final String CLASS_NAME = StartActivity.class.getName();
    /**
     * Handed to the ad template's styles in onNativeAdLoaded; nothing in this class assigns it.
     */
    public ColorDrawable backgroundDrawable;
    public LinearLayout topLayout1;
    public LinearLayout topLayout2;
    public RecyclerView recyclerAds;
    /**
     * Static, so it outlives this screen; onCreate clears it before each new request so items from
     * an earlier visit do not pile up.
     */
    public static ArrayList<AppItem> adItems = new ArrayList();
    public RequestQueue requestQueue;
    public StringRequest request;
    /**
     * Asked for together by both the start and the creation buttons, so neither flow goes on
     * unless all three are granted.
     */
    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    public String apiUrl = "http://api.example/ads/api.php";
    /**
     * Static handoff of the decoded photo, set just before SelectBGActivity is started; being
     * static, it keeps the bitmap alive after this screen closes.
     */
    public static Bitmap selectedBitmap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        findViewById(R.id.lin_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only onGranted() moves on to the picker. onDenied(...) just shows a toast, so the
                // user has to tap again.
                Permissions.check(StartActivity.this,
                        permissions, null, null, new PermissionCallback() {
                            @Override
                            public void onDenied(Context context, ArrayList<String> arrayList) {
                                Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction("android.intent.action.GET_CONTENT");
                                // Request code 101 is the only code onActivityResult accepts as a
                                // successful pick.
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                            }
                        });
            }
        });

        findViewById(R.id.lin_Creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Permissions.check(StartActivity.this,
                        permissions, null, null, new PermissionCallback() {
                            @Override
                            public void onDenied(Context context, ArrayList<String> arrayList) {
                                Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(StartActivity.this, CreationActivity.class));
                            }
                        });
            }
        });

        findViewById(R.id.lin_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivityNotFoundException is thrown when no installed app can handle the VIEW
                // intent for the store link, and it is turned into a toast.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName())));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        findViewById(R.id.lin_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String app_Title = getString(R.string.app_name);
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/*");
                sharingIntent.putExtra("android.intent.extra.TEXT", app_Title + "\n" + "Download at : " + app_url);
                // Adds FLAG_ACTIVITY_NEW_TASK so the share target starts in its own task.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);
            }
        });


        //admob setup
        MobileAds.initialize(this);

        // native ad loader
        String adUnitId = getResources().getString(R.string.admob_ad_unit_id);
        // When an ad arrives, the template is styled, filled and shown, and the txt_Ad view is
        // hidden; if no ad loads, txt_Ad stays visible and the template keeps its layout
        // visibility.
        NativeAd.LoadedListener adLoadedListener = new NativeAd.LoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAppInstallAd) {
                DrawableHolder styles = new DrawableHolder();
                styles.drawable = backgroundDrawable;
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(nativeAppInstallAd);
                template.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_Ad).setVisibility(View.GONE);
            }
        };
        // The listener is handed to the loader when it is built, so the built loader carries it.
        NativeAdLoader adLoader = new NativeAdLoader(this, adUnitId, adLoadedListener);
        adLoader.loadAd(new AdRequestParams.Builder().build());
        topLayout1 = findViewById(R.id.linTop1);
        topLayout2 = findViewById(R.id.linTop2);
        recyclerAds = findViewById(R.id.m_recAds);
        recyclerAds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A null active network means no connection; isConnectedOrConnecting is also true while a
        // link is still being set up, so the request may be sent before it is fully up.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // The connected branch shows linTop2 instead of linTop1, and its early return keeps the
        // last two lines from switching them back.
        if (isConnected) {
            topLayout1.setVisibility(View.GONE);
            topLayout2.setVisibility(View.VISIBLE);
            adItems.clear();
            // The queue is built by hand with a disk cache under cacheDir/volley; start() launches
            // its dispatcher threads, which onDestroy stops.
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(getCacheDir(), "volley");
            this.requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            this.requestQueue.start();
            // One GET to apiUrl; both the success and error listeners are given this activity, and
            // Volley delivers their callbacks on the main thread.
            this.request = new StringRequest(Request.Method.GET, this.apiUrl, new ApiResponseListener(this), new ErrorResponseListener(this));
            this.requestQueue.add(this.request);
            return;
        }
        topLayout1.setVisibility(View.VISIBLE);
        topLayout2.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        String str;
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. A cancelled picker or any other request code ends up in the
        // "You haven't picked Image" toast.
        if (i2 != -1 || i != 101) {
            str = "You haven't picked Image";
        } else {
            // try-with-resources closes the stream once decoding ends; if the data cannot be
            // decoded, decodeStream returns null, and that null is stored in selectedBitmap before
            // SelectBGActivity starts.
            try (InputStream picked = getContentResolver().openInputStream(intent.getData())) {
                Bitmap decodeStream = BitmapFactory.decodeStream(picked);
                Intent intent2 = new Intent(this, SelectBGActivity.class);
                selectedBitmap = decodeStream;
                startActivity(intent2);
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                str = "Something went wrong";
            } catch (IOException e) {
                e.printStackTrace();
                str = "Something went wrong";
            }
        }
        // Reached only on the failure paths, because a successful pick returns right after
        // starting the next screen.
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
    /** The request queue's threads end with this screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue stays null when onCreate found no network.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

   @Override
   public void onBackPressed() {
       // Replaces the default back behavior with a confirmation dialog; the screen finishes only
       // through btn_yes, and because the dialog is cancelable, back or an outside tap just closes
       // it.
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(1);
       dialog.setCancelable(true);
       dialog.setContentView(R.layout.exit_alert_dialog);
       ((LinearLayout) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               dialog.dismiss();
               finish();
           }
       });
       ((LinearLayout) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               dialog.dismiss();
           }
       });
       dialog.show();
   }
}
