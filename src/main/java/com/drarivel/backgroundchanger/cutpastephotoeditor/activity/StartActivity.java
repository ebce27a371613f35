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
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.k;

import c.a.b.a.f;
import c.a.b.a.h;
import c.e.b.a.a.d_2;
import c.e.b.a.a.e;
import c.e.b.a.a.p;
import c.e.b.a.a.u.i;
import c.e.b.a.e.a.a0;
import c.e.b.a.e.a.al2;
import c.e.b.a.e.a.cb;
import c.e.b.a.e.a.ek2;
import c.e.b.a.e.a.fm2;
import c.e.b.a.e.a.h5;
import c.e.b.a.e.a.hm2;
import c.e.b.a.e.a.im2;
import c.e.b.a.e.a.jj2;
import c.e.b.a.e.a.m;
import c.e.b.a.e.a.sj2;
import c.e.b.a.e.a.wa;
import c.e.b.a.e.a.wj2;
import c.f.a.a.b_2;

import com.android.volley.RequestQueue;
import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import app.model.DrawableHolder;
import com.drarivel.backgroundchanger.cutpastephotoeditor.ad.TemplateView;
import com.drarivel.backgroundchanger.cutpastephotoeditor.model.AdItem;
import com.google.android.gms.internal.ads.zzaae;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Home screen with buttons to pick an image, open saved creations, rate and share, plus a native
 * ad and an online-only ad list. selectedBitmap and adItems are static, so they outlive this
 * activity and keep their values until they are overwritten.
 */
public class StartActivity extends Activity {
    public static final String CLASS_NAME = StartActivity.class.getName();
    public ColorDrawable backgroundDrawable;
    public LinearLayout topLayout1;
    public LinearLayout topLayout2;
    public RecyclerView recyclerAds;
    /**
     * Static, so it survives when the activity is recreated. It is cleared before each fetch in
     * onCreate so that repeated launches do not stack up entries.
     */
    public static ArrayList<AdItem> adItems = new ArrayList();
    public RequestQueue requestQueue;
    public h request;
    /**
     * The start and creation buttons both use this one array, so adding or removing a permission
     * here changes both buttons.
     */
    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    public String apiUrl = "http://api.example/ads/api.php";
    public static Bitmap selectedBitmap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        findViewById(R.id.lin_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only b() moves on to the picker. a(...) just shows a toast, so the user has to
                // tap again.
                b_2.a(StartActivity.this,
                        permissions, null, null, new c.f.a.a.a_2() {
                            @Override
                            public void a(Context context, ArrayList<String> arrayList) {
                                Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void b() {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction("android.intent.action.GET_CONTENT");
                                // Request code 101 must match the check in onActivityResult. A
                                // result with any other code is reported as "not picked".
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
                            }
                        });
            }
        });

        findViewById(R.id.lin_Creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                b_2.a(StartActivity.this,
                        permissions, null, null, new c.f.a.a.a_2() {
                            @Override
                            public void a(Context context, ArrayList<String> arrayList) {
                                Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void b() {
                                startActivity(new Intent(StartActivity.this, CreationActivity.class));
                            }
                        });
            }
        });

        findViewById(R.id.lin_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a handler for the store URL, startActivity throws
                // ActivityNotFoundException. Catching it shows a toast instead of crashing the
                // tap.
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
                sharingIntent.addFlags(268435456);
                startActivity(sharingIntent);
            }
        });


        //admob setup
        fm2 settingManager = fm2.c();
        d_2 adLoader = null;
        // The flag is checked and set under the same lock, so two callers cannot both run this
        // block. Once the flag is set, later onCreate calls skip the whole block.
        synchronized (settingManager.b_4) {
            if (!settingManager.d && !settingManager.e) {
                settingManager.d = true;
                try {
                    if (wa.b == null) {
                        wa.b = new wa();
                    }
                    wa.b.a(this, null);
                    settingManager.b(this);
                    settingManager.c_4.t5(new cb());
                    settingManager.c_4.initialize();
                    al2 adsManager = settingManager.c_4;
                    hm2 initListener = new hm2(settingManager, this);
                    adsManager.P7(null, new c.e.b.a.c.b_2<>(initListener));
                    // The configuration is sent only when at least one of its two fields differs
                    // from -1.
                    if (settingManager.g.a != -1 || settingManager.g.b != -1) {
                        p requestConfiguration = settingManager.g;
                        try {
                            settingManager.c_4.C1(new zzaae(requestConfiguration));
                        } catch (RemoteException ex) {
                            c.e.b.a.b.j.d_2.V1("Unable to set request configuration parcel.", ex);
                        }
                    }
                    a0.a(this);
                    m<Boolean> initFlag = a0.G2;
                    if (!wj2.j.f.a(initFlag).booleanValue() && !settingManager.a().endsWith("0")) {
                        c.e.b.a.b.j.d_2.k2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new im2(settingManager);
                    }
                } catch (RemoteException ex) {
                    c.e.b.a.b.j.d_2.Z1("MobileAdsSettingManager initialization failed", ex);
                }
            }
        }

        // native ad loader
        String adUnitId = getResources().getString(R.string.admob_ad_unit_id);
        k.i.r(this, "context cannot be null");
        jj2 loaderFactory = wj2.j.b;
        cb adapterCreator = new cb();
        ek2 loaderBuilder = (ek2) new sj2(loaderFactory, this, adUnitId, adapterCreator).b(this, false);
        // Runs when a native ad arrives. The template is styled, filled and shown, and the
        // placeholder text is hidden. Until then, or if no ad arrives, the placeholder stays.
        i.a_2 adLoadedListener = new i.a_2() {
            @Override
            public void c(i nativeAppInstallAd) {
                DrawableHolder styles = new DrawableHolder();
                styles.drawable = backgroundDrawable;
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(nativeAppInstallAd);
                template.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_Ad).setVisibility(View.GONE);
            }
        };
        // The listener is added to the builder before r3() builds the loader, so the built loader
        // carries it.
        try {
            loaderBuilder.i2(new h5(adLoadedListener));
        } catch (RemoteException ex) {
            c.e.b.a.b.j.d_2.Z1("Failed to add google native ad listener", ex);
        }
        try {
            adLoader = new d_2(this, loaderBuilder.r3());
        } catch (RemoteException ex) {
            c.e.b.a.b.j.d_2.V1("Failed to build AdLoader.", ex);
        }
        // A single ad request with default settings is issued once per onCreate.
        adLoader.a(new e.a_2().a());
        topLayout1 = findViewById(R.id.linTop1);
        topLayout2 = findViewById(R.id.linTop2);
        recyclerAds = findViewById(R.id.m_recAds);
        // Horizontal list for the fetched ad items.
        recyclerAds.setLayoutManager(new LinearLayoutManager(0, false));
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // "Connecting" also counts as online, so the fetch can start before the link is usable. In
        // that case the result arrives through the error listener.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // topLayout1 and topLayout2 are shown one at a time: the second when online with a fetch
        // queued, the first when offline with no request made.
        if (isConnected) {
            topLayout1.setVisibility(View.GONE);
            topLayout2.setVisibility(View.VISIBLE);
            adItems.clear();
            c.a.b.a.b_2 network = new c.a.b.a.b_2(new f());
            // The Volley disk cache lives in a "volley" folder under the app cache directory.
            File cacheDir = new File(getCacheDir(), "volley");
            this.requestQueue = new RequestQueue(new c.a.b.a.d_2(cacheDir), network);
            this.requestQueue.start();
            // GET request to apiUrl. The response and error listeners take this activity as their
            // context.
            this.request = new h(0, this.apiUrl, new ApiResponseListener(this), new ErrorResponseListener(this));
            this.requestQueue.add(this.request);
            // Returning here keeps the offline layout settings below from overriding the online
            // ones.
            return;
        }
        topLayout1.setVisibility(View.VISIBLE);
        topLayout2.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        String str;
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. A cancelled pick or any request code other than 101 ends in the "not
        // picked" toast.
        if (i2 != -1 || i != 101) {
            str = "You haven't picked Image";
        } else {
            try {
                // The image is decoded at full size from the returned content URI. It is stored in
                // the static field before SelectBGActivity starts, so it is already in place when
                // that screen is created.
                Bitmap decodeStream = BitmapFactory.decodeStream(getContentResolver().openInputStream(intent.getData()));
                Intent intent2 = new Intent(this, SelectBGActivity.class);
                selectedBitmap = decodeStream;
                startActivity(intent2);
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                str = "Something went wrong";
            }
        }
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }
   /**
    * Back does not leave right away: only the yes button finishes. The dialog is cancelable, so
    * dismissing it keeps the user on this screen.
    */
   @Override
   public void onBackPressed() {
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(1);
       dialog.setCancelable(true);
       dialog.setContentView(R.layout.exit_alert_dialog);
       ((LinearLayout) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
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
