/*
 * Robolectric tests for the screen that shows the chosen picture and links to the other tools.
 * open puts a 40 by 30 red and blue picture in StartActivity.selectedBitmap and builds the screen.
 * The tests check that crop, cut and erase start their screens for a result with their own request
 * codes. They also check that a returned picture is shown, that erase first saves the picture to
 * app storage, and that tapping a background or frame starts the editor with the position and kind
 * as extras. They also check that the background list loads its images through Glide.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectBGActivityTest {
    SelectBGActivity open() {
        StartActivity.selectedBitmap = Screens.picture(40, 30, Color.RED, Color.BLUE);
        return Robolectric.buildActivity(SelectBGActivity.class).setup().get();
    }

    /**
     * assertSame on this bitmap checks that the view shows the very object in selectedBitmap, not
     * a copy of it.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void toolOpensThroughAdAndItsResultShows() {
        SelectBGActivity activity = open();
        assertSame(StartActivity.selectedBitmap, shown(activity.imageView));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_ad).getVisibility());

        activity.findViewById(R.id.lin_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImgActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Crop uses request code 104 and marks tool 1 as selected.
        assertEquals(104, crop.requestCode);
        assertEquals(1, activity.selectedTool);

        Bitmap cropped = Screens.picture(10, 10, Color.GREEN, Color.GREEN);
        StartActivity.selectedBitmap = cropped;
        // A RESULT_OK with no data is enough. The screen shows whatever selectedBitmap holds now,
        // here the 10 by 10 green picture.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertSame(cropped, shown(activity.imageView));
    }

    @Test
    public void cutAndEraseOpenTheirScreensAndEraseGetsThePicture() {
        SelectBGActivity activity = open();
        activity.findViewById(R.id.lin_cut).performClick();
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CutImgActivity.class.getName(), cut.intent.getComponent().getClassName());
        // Cut uses request code 103 and erase uses 105. Each click starts its own screen.
        assertEquals(103, cut.requestCode);

        activity.findViewById(R.id.lin_erase).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EraseImgActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(105, erase.requestCode);
        // Before erasing, the picture is written as profile.png in the app's private "imageDir"
        // folder (mode 0). Its width of 40 and the red pixel at (5, 5) show it is the selected
        // picture.
        File saved = new File(new ContextWrapper(activity.getApplicationContext()).getDir("imageDir", 0), "profile.png");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(5, 5));
    }

    @Test
    public void tappedBackgroundAndFrameOpenTheEditor() {
        SelectBGActivity activity = open();
        RecyclerView backgrounds = activity.findViewById(R.id.rv_backgrounds);
        // The list has one item for each entry in the static backgrounds array.
        assertEquals(SelectBGActivity.backgrounds.length, backgrounds.getAdapter().getItemCount());
        // The third background is sent as position 2 with selBGOrFrame 0. The second frame below
        // is sent as position 1 with selBGOrFrame 1.
        backgrounds.getChildAt(2).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("position", -1));
        assertEquals(0, editor.getIntExtra("selBGOrFrame", -1));

        RecyclerView frames = activity.findViewById(R.id.rv_frames);
        frames.getChildAt(1).performClick();
        editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("position", -1));
        assertEquals(1, editor.getIntExtra("selBGOrFrame", -1));
    }

    @Test
    public void backgroundListShowsItsImagesThroughGlide() throws Exception {
        SelectBGActivity activity = open();
        RecyclerView backgrounds = activity.findViewById(R.id.rv_backgrounds);
        ImageView first = backgrounds.getChildAt(0).findViewById(R.id.iv_listItem);
        // Glide loads images asynchronously, so the test waits until the first cell holds a
        // bitmap.
        Screens.idleUntil(() -> first.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) first.getDrawable()).getBitmap();
        int centre = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // The centre of the loaded image must match bg1's colour at (1, 1), which ties list
        // position 0 to bg1.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg1).getPixel(1, 1), centre);
        assertTrue(image.getWidth() > 0);
    }
}
