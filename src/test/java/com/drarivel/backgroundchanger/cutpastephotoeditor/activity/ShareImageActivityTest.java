/*
 * Robolectric tests for the screen shown after a save. Before each test, a 50 by 40 picture is
 * written as Image_1.jpg, and its bitmap and path go into ImageEditingActivity's static
 * savedBitmap and savedPath, which the screen then shows. The tests check the layout, the send
 * button that opens and closes a row of share targets with back closing that row first, a WhatsApp
 * share that sends the file through the app's FileProvider or shows a toast when WhatsApp is
 * missing, and a general chooser.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;


import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {
    ShareImageActivity activity;

    @Before
    public void open() throws Exception {
        Screens.forgetFileProviderRoots();
        ImageEditingActivity.savedBitmap = Screens.picture(50, 40, Color.RED, Color.GREEN);
        // savedPath points at the file just written, so the path text and the shared uri both
        // refer to a real file.
        ImageEditingActivity.savedPath = Screens.saveCreation("Image_1.jpg", ImageEditingActivity.savedBitmap).getPath();
        activity = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
    }

    @Test
    public void showsTheSavedPictureAndItsPath() {
        assertSame(ImageEditingActivity.savedBitmap, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
        assertEquals(ImageEditingActivity.savedPath, ((TextView) activity.findViewById(R.id.img_path)).getText().toString());
        // Here the template is shown, while the ad label and the delete button are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_Ad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.del_btn).getVisibility());
    }

    @Test
    public void sendButtonOpensAndClosesTheRowAndBackClosesItFirst() {
        // Each click on send toggles the share row.
        activity.sendImageLayout.performClick();
        assertEquals(View.VISIBLE, activity.shareMainLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.whatsappLine.getVisibility());
        activity.sendImageLayout.performClick();
        assertEquals(View.GONE, activity.shareMainLayout.getVisibility());

        activity.sendImageLayout.performClick();
        // The first back only closes the open row and the screen stays. Only the second back
        // finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.shareMainLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsappGetsTheFileOrIsMissing() throws Exception {
        // With activity checking on, Robolectric refuses intents that no installed activity can
        // handle. With nothing registered for WhatsApp, the screen falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.whatsappLayout.performClick();
        assertEquals("Whatsapp does not installed...", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        // A WhatsApp activity is registered that accepts ACTION_SEND with the default category and
        // any image type, so the same click now resolves.
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(whatsapp, filter);
        activity.whatsappLayout.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri from the provider named after the package plus ".provider",
        // and it ends with the saved file's name.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Image_1.jpg"));
    }

    @Test
    public void moreOpensAChooser() {
        activity.moreLayout.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
    }
}
