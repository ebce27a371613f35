/*
 * Robolectric tests of the crop screen, run on StartActivity.selectedBitmap, which Done replaces
 * and Back leaves alone. The default picture is 400x300 with red on the left and blue on the
 * right, as the pixel checks show. Tests cover a ratio crop, a free crop after a right turn, Back,
 * scaleBitmap's sizes and the visibility of the free and ratio views.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImgActivityTest {
    CropImgActivity activity;

    @Before
    public void open() {
        Screens.runTasksInline();
        // Set before the activity is built, because the screen reads the picture as it is created.
        StartActivity.selectedBitmap = Screens.picture(400, 300, Color.RED, Color.BLUE);
        activity = Robolectric.buildActivity(CropImgActivity.class).setup().get();
    }

    @Test
    public void ratioCropOfTheWholePhoto() {
        // A gallery photo is decoded, so immutable; its 9:16 window is the whole photo.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // 180x320 is exactly 9:16, so a 9:16 window covers the whole photo and the crop can be
        // checked pixel for pixel.
        Screens.picture(180, 320, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap before = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        StartActivity.selectedBitmap = before;
        ActivityController<CropImgActivity> controller = Robolectric.buildActivity(CropImgActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.lin_ratioCrop).performClick();
        RecyclerView ratios = activity.findViewById(R.id.rv_ratioList);
        // Ten ratios are offered; position 8 is 9:16.
        assertEquals(10, ratios.getAdapter().getItemCount());
        // RecyclerView binds only the rows it lays out, so position 8 is scrolled into view and
        // laid out before its holder is fetched.
        ratios.scrollToPosition(8);
        Screens.idle();
        ratios.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals("9:16", activity.ratioText.getText().toString());

        activity.findViewById(R.id.doneCrop).performClick();
        Screens.idle();
        // The crop, a portrait, keeps its size.
        Bitmap cropped = StartActivity.selectedBitmap;
        assertFalse(cropped.isRecycled());
        // Same 180x320 size: the crop is the whole photo and is not rescaled.
        assertEquals(180, cropped.getWidth());
        assertEquals(320, cropped.getHeight());
        // Red at x = 10 and blue at x = 170 show the left and right halves kept their places.
        assertEquals(Color.RED, cropped.getPixel(10, 160));
        assertEquals(Color.BLUE, cropped.getPixel(170, 160));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The screen still shows the previous photo until it goes; then the photo is recycled.
        Screens.draw(activity.ratioCropView);
        controller.pause().stop().destroy();
        // Destroying the screen recycles the replaced photo, which must not be the cropped one
        // checked above.
        assertTrue(before.isRecycled());
    }

    @Test
    public void freeCropAfterRightTurn() {
        // A right turn of the 400x300 picture yields 300x400 with the red left half on top.
        activity.findViewById(R.id.lin_rightRotate).performClick();
        activity.findViewById(R.id.doneCrop).performClick();
        Screens.idle();
        // Turned right the 400x300 picture is 300x400, red on top; a portrait keeps its size.
        Bitmap cropped = StartActivity.selectedBitmap;
        assertEquals(300, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        // (150, 10) lies in the top half and (150, 390) in the bottom half of the turned picture.
        assertEquals(Color.RED, cropped.getPixel(150, 10));
        assertEquals(Color.BLUE, cropped.getPixel(150, 390));
    }

    @Test
    public void backLeavesThePictureAlone() {
        Bitmap before = StartActivity.selectedBitmap;
        activity.findViewById(R.id.backCrop).performClick();
        assertTrue(activity.isFinishing());
        // The same object, not just equal content: Back replaces nothing.
        assertSame(before, StartActivity.selectedBitmap);
    }

    @Test
    public void scaleBitmapFitsTheLongerSide() {
        // 800x400 with a limit of 400 scales the longer side to 400, giving 400x200.
        Bitmap wide = activity.scaleBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), 400);
        assertEquals(400, wide.getWidth());
        assertEquals(200, wide.getHeight());
        // 300x600 with a limit of 300 makes the height 300 and halves the width to 150.
        Bitmap tall = activity.scaleBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 300);
        assertEquals(150, tall.getWidth());
        assertEquals(300, tall.getHeight());
    }

    @Test
    public void freeModeShowsTheFreeViewOnly() {
        // Ratio mode is opened first so the test shows free mode hides what ratio mode showed.
        activity.findViewById(R.id.lin_ratioCrop).performClick();
        activity.findViewById(R.id.lin_freeCrop).performClick();
        assertEquals(View.VISIBLE, activity.freeCropView.getVisibility());
        assertEquals(View.GONE, activity.ratioCropView.getVisibility());
        assertEquals(View.GONE, activity.displayRatio.getVisibility());
    }
}
