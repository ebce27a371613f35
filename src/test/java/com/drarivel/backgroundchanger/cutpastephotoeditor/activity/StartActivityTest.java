/*
 * Drives the home screen under Robolectric and checks what each button, dialog and list does.
 * Before each test a loopback PromotedAppsServer is started with three apps, and after each test
 * it is stopped. start() points the activity's apiUrl at that server before setup() runs the
 * lifecycle, because the request queue is started during setup; the queue-threads test sees its
 * threads right after setup. Permission prompts are answered through Screens.answerPermissions.
 * Results are read from started intents, toasts, dialogs, the RecyclerView and the default
 * SharedPreferences.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.data.AppItem;
import app.editor.listener.ApiResponseListener;
import apiserver.PromotedAppsServer;
import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    /**
     * Store page expected both as the Rate intent's data and as the end of the Share text.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.drarivel.backgroundchanger.cutpastephotoeditor";
    /**
     * Robolectric's application for this test, used for the package name, the content resolver,
     * the connectivity service and the activity checks.
     */
    Application application = RuntimeEnvironment.getApplication();
    PromotedAppsServer server;

    @Before
    public void listOfApps() throws Exception {
        // The middle entry links to this app's own package. The list test expects only the other
        // two, in order, so the activity leaves out an entry that points back at itself.
        server = new PromotedAppsServer(Arrays.asList(
                new String[]{"Photo Frames", "http://127.0.0.1:1/frames.png", "market://details?id=other.frames"},
                new String[]{"Ourselves", "http://127.0.0.1:1/self.png", "market://details?id=" + application.getPackageName()},
                new String[]{"Stickers", "http://127.0.0.1:1/stickers.png", "market://details?id=other.stickers"}));
    }

    @After
    public void stopServer() {
        // Stops the listener at once, with no grace delay, so each test's server and port are
        // released before the next test builds its own.
        server.stop();
    }

    StartActivity start() {
        // buildActivity creates the instance without running onCreate, which is why apiUrl can
        // still be set here; setting it after setup() would be too late for the request made
        // during setup.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
        controller.get().apiUrl = server.url();
        return controller.setup().get();
    }

    static String label(Activity activity, int id) {
        // Takes the button's first child as its label; the cast fails with ClassCastException if
        // that child is not a TextView.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherShowsHomeButtons() {
        StartActivity activity = start();
        assertEquals("Start", label(activity, R.id.lin_start));
        assertEquals("My Creation", label(activity, R.id.lin_Creation));
        assertEquals("Rate", label(activity, R.id.lin_rate));
        assertEquals("Share", label(activity, R.id.lin_share));
    }

    @Test
    public void startOpensPickerOnceAllowedAndSaysSoWhenRefused() {
        StartActivity activity = start();
        activity.findViewById(R.id.lin_start).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.answerPermissions(activity, false);
        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clears the refusal toast so the null check after granting covers only the second round.
        ShadowToast.reset();
        activity.findViewById(R.id.lin_start).performClick();
        Screens.answerPermissions(activity, true);
        assertNull(ShadowToast.getTextOfLatestToast());
        // answerPermissions already took the permission screen's intent, so the next intent
        // started for result is the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, picker.requestCode);
        Intent chooser = picker.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    /**
     * A 30×20 PNG is registered at a content URI, so the activity decodes it through the content
     * resolver. Its size carries into the static selectedBitmap before SelectBGActivity starts,
     * and a cancelled result gives a toast instead.
     */
    @Test
    public void pickedImageOpensSelectScreenAndCancelSaysSo() {
        StartActivity activity = start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Screens.picture(30, 20, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(application.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        // Called directly with request code 101, the code the picker is started with.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(30, StartActivity.selectedBitmap.getWidth());
        assertEquals(20, StartActivity.selectedBitmap.getHeight());
        assertEquals(SelectBGActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationOpensCreationsOnceGranted() {
        StartActivity activity = start();
        activity.findViewById(R.id.lin_Creation).performClick();
        Screens.answerPermissions(activity, true);
        assertEquals(CreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * By Robolectric's default any intent counts as handled, so Rate starts the view intent.
     * checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
     * resolves the intent, and the activity then shows the missing-Play toast.
     */
    @Test
    public void rateOpensStoreOrSaysItIsMissing() {
        StartActivity activity = start();
        activity.findViewById(R.id.lin_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        shadowOf(application).checkActivities(true);
        activity.findViewById(R.id.lin_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shared text must begin with the app name and end with the store link; what lies between
     * is not checked.
     */
    @Test
    public void shareSendsAppNameAndStoreLink() {
        StartActivity activity = start();
        activity.findViewById(R.id.lin_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.app_name)));
        assertTrue(text.endsWith(STORE));
    }

    /**
     * No dismisses the dialog and leaves the activity running. A second back press opens a new
     * dialog, fetched again as the latest, and its Yes finishes the activity.
     */
    @Test
    public void backAsksBeforeLeaving() {
        StartActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * After setup the ad template is shown and the txt_Ad placeholder is gone.
     */
    @Test
    public void nativeAdFillsTemplate() {
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_Ad).getVisibility());
    }

    @Test
    public void promotedAppsAreListedCachedAndOpened() throws Exception {
        StartActivity activity = start();
        // The reply arrives on a Volley thread and is handed to the main looper, so the looper is
        // idled until the adapter is set, for up to 10 seconds. The extra idle lets the
        // RecyclerView lay out its rows so that getChildAt finds them.
        Screens.idleUntil(() -> activity.recyclerAds.getAdapter() != null);
        Screens.idle();
        RecyclerView list = activity.recyclerAds;
        // Two of the three served apps are listed: the entry for this package is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Stickers", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, activity.topLayout1.getVisibility());
        assertEquals(View.GONE, activity.topLayout2.getVisibility());

        // The list is cached in the default SharedPreferences under the package name as a Gson
        // array of AppItem, with apiname, apiimg and apilink stored as name, imageUrl and link.
        String cached = PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getPackageName(), null);
        AppItem[] items = new Gson().fromJson(cached, AppItem[].class);
        assertEquals(2, items.length);
        assertEquals("Stickers", items[1].name);
        assertEquals("http://127.0.0.1:1/stickers.png", items[1].imageUrl);
        assertEquals("market://details?id=other.stickers", items[1].link);

        // Tapping a row opens that row's link with ACTION_VIEW.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=other.stickers", open.getDataString());
    }

    /**
     * Counts live threads whose class is in the com.android.volley package; that is how the
     * request queue's dispatcher threads are recognised.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** Each home screen online starts a request queue; its threads end with the screen. */
    @Test
    public void leavingStopsTheRequestQueue() throws Exception {
        // The check compares against this count, not zero, so Volley threads alive before the
        // activity do not fail it.
        long before = volleyThreads();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
        controller.get().apiUrl = server.url();
        controller.setup();
        assertTrue(volleyThreads() > before);
        // Destroy ends the threads asynchronously, so the count is polled. idleUntil returns after
        // 10 seconds even if threads linger, and the assertion below then fails.
        controller.pause().stop().destroy();
        Screens.idleUntil(() -> volleyThreads() == before);
        assertEquals(before, volleyThreads());
    }

    /**
     * With no active network the activity makes no request: no queue is created, the server counts
     * 0 requests, and the first layout is shown.
     */
    @Test
    public void offlineShowsFirstLayoutWithoutRequest() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.topLayout1.getVisibility());
        assertEquals(View.GONE, activity.topLayout2.getVisibility());
        assertNull(activity.requestQueue);
        assertEquals(0, server.requestCount);
    }

    @Test
    public void replyWithoutAppsListsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = start();
        // adItems is static and outlives the activity, so it is emptied to make the check below
        // depend on this reply alone. The device is offline, so no real reply races the direct
        // call.
        StartActivity.adItems.clear();
        // This reply has no apicall array, so nothing is listed, no adapter is set and nothing is
        // cached.
        new ApiResponseListener(activity).onResponse("{\"status\":\"none\"}");
        assertTrue(StartActivity.adItems.isEmpty());
        assertNull(activity.recyclerAds.getAdapter());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getPackageName(), null));
        assertNotNull(activity.topLayout1);
    }
}
