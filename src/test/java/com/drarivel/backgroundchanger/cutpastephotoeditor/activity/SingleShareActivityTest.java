/*
 * Robolectric tests for the screen that shows one saved creation. Before each test,
 * CreationActivity's static images and imagePaths lists are reset to a single 64 by 64 picture
 * saved as Image_1.png. The "id" extra picks the entry in those lists. The tests check the
 * display, a WhatsApp share that first copies the picture into the external cache, deletion
 * confirmed through a Yes/No dialog, and display when the media store provider takes no copy.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleShareActivityTest {
    SingleShareActivity activity;
    File saved;
    Bitmap picture;

    @Before
    public void open() throws Exception {
        Screens.forgetFileProviderRoots();
        picture = Screens.noise(64, 64, 1);
        saved = Screens.saveCreation("Image_1.png", picture);
        // The lists are static and shared by every test, so they are cleared before index 0 is
        // filled with this creation.
        CreationActivity.images.clear();
        CreationActivity.imagePaths.clear();
        CreationActivity.images.add(picture);
        CreationActivity.imagePaths.add("Image_1.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleShareActivity.class).putExtra("id", 0);
        activity = Robolectric.buildActivity(SingleShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCreationAndSharesItThroughTheCache() {
        assertSame(picture, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
        assertEquals("Image_1.png", activity.imagePathText.getText().toString());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.txt_Ad).getVisibility());

        activity.whatsappLayout.performClick();
        // The share writes a copy named Image_123.png under my_images in the external cache,
        // whatever the creation is called. A pixel of that copy must match the original.
        File cached = new File(activity.getExternalCacheDir(), "my_images/Image_123.png");
        assertEquals(picture.getPixel(5, 7), BitmapFactory.decodeFile(cached.getPath()).getPixel(5, 7));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // The shared uri points at that cached copy through the app's provider, not at the
        // original file.
        assertTrue(stream.getPath().endsWith("/Image_123.png"));
    }

    /** A creation removed outside the app leaves the folder with fewer pictures than the list. */
    @Test
    public void yesDeletesItWhenAnotherCreationIsGoneFromTheFolder() {
        // Inserting at index 0 moves Image_1.png to index 1, so "id" 1 opens it. Gone.png has no
        // file on disk.
        CreationActivity.images.add(0, Screens.noise(64, 64, 2));
        CreationActivity.imagePaths.add(0, "Gone.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleShareActivity.class).putExtra("id", 1);
        activity = Robolectric.buildActivity(SingleShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.del_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Yes deletes the file, removes its entry so that only Gone.png is left, and closes the
        // screen.
        assertFalse(saved.exists());
        assertEquals(java.util.Arrays.asList("Gone.png"), CreationActivity.imagePaths);
        assertTrue(activity.isFinishing());
    }

    /** The media store takes no copy when it cannot be written: the creation still shows. */
    @Test
    public void showsTheCreationWhenTheGalleryTakesNoCopy() {
        // The provider is registered under the media store authority before the screen is built,
        // so the screen's start-up goes through it. The same bitmap object must still be shown.
        Robolectric.setupContentProvider(CreationActivityTest.MediaRows.class, android.provider.MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleShareActivity.class).putExtra("id", 0);
        activity = Robolectric.buildActivity(SingleShareActivity.class, intent).setup().get();
        assertSame(picture, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void noKeepsIt() {
        activity.findViewById(R.id.del_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title and message come from the del_img and del_msj strings, and the two buttons
        // read Yes and No.
        assertEquals(activity.getString(R.string.del_img), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.del_msj), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No closes the dialog and nothing else: the file stays on disk and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertTrue(saved.exists());
        assertFalse(activity.isFinishing());
    }
}
