/*
 * Robolectric tests for the editing screen, where the cut-out is combined with a background or a
 * frame, stickers and text, then saved and passed to the share screen. open puts a solid magenta
 * 80 by 80 picture in StartActivity.selectedBitmap. It builds the screen with a "position" extra
 * that picks the list entry and a "selBGOrFrame" extra that is 0 for a background and 1 for a
 * frame. Results are read through the screen's static fields savedPath, savedBitmap and
 * backgroundBitmap. Colours read back from disk or from drawing are compared within a small
 * tolerance.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    ImageEditingActivity open(int position, int bgOrFrame) {
        StartActivity.selectedBitmap = Screens.picture(80, 80, Color.MAGENTA, Color.MAGENTA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class)
                .putExtra("position", position).putExtra("selBGOrFrame", bgOrFrame);
        return Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
    }

    /**
     * Pixel (1, 1) of a decoded drawable is used as that drawable's colour in the comparisons
     * below.
     */
    static int colourOf(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(1, 1);
    }

    @Test
    public void pictureWithStickerAndTextIsSavedAndShared() throws Exception {
        Screens.runTasksInline();
        // Both storage permissions are granted before the screen opens, so saving here goes
        // straight on to sharing. The last save test drives the permission answer itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ImageEditingActivity activity = open(1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_ad).getVisibility());

        activity.findViewById(R.id.lin_sticker).performClick();
        GridView stickers = activity.findViewById(R.id.gv_stickers);
        Screens.idle();
        // The sticker cell loads its image later, so the test waits until it holds a bitmap before
        // clicking. Choosing a sticker then hides the grid.
        ImageView firstSticker = stickers.getChildAt(0).findViewById(R.id.iv_list_sticker);
        Screens.idleUntil(() -> firstSticker.getDrawable() instanceof BitmapDrawable);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        assertEquals(View.GONE, stickers.getVisibility());

        activity.findViewById(R.id.lin_text).performClick();
        ShadowActivity.IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        TextActivity.textColor = Color.BLUE;
        // The text screen is built from the intent the editor started. Its colour and text are set
        // through its static fields, as a user's choices would be.
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, text.intent).setup().get();
        TextActivity.textEditor.setText("Hello");
        textScreen.fontSizeSeekBar.setProgress(20);
        textScreen.findViewById(R.id.doneText).performClick();
        // Robolectric does not pass results between two separately built activities, so the text
        // screen's result code and data are handed to the editor by hand.
        shadowOf(activity).receiveResult(text.intent, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        int children = activity.picture.getChildCount();
        TextView added = (TextView) activity.picture.getChildAt(children - 1);
        assertEquals("Hello", added.getText().toString());
        assertEquals(Color.BLUE, added.getCurrentTextColor());
        // Progress 20 is expected as 20 sp, which is 20 × scaledDensity pixels. For example, at a
        // scaledDensity of 1.0 that is 20.0.
        assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, added.getTextSize(), 0.01f);
        // The sticker added first lies directly below the text in child order, one position before
        // the last child.
        assertTrue(activity.picture.getChildAt(children - 2) instanceof ImageView);

        activity.findViewById(R.id.lin_save).performClick();
        Screens.idle();
        File saved = new File(ImageEditingActivity.savedPath);
        // The file goes into a "Cut Paste Photo" folder at the top of external storage. The size
        // check rules out an empty or tiny file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo"), saved.getParentFile());
        assertTrue(saved.length() > 1024);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(ImageEditingActivity.savedBitmap.getWidth(), picture.getWidth());
        // Position 1 opens the bg2 background, so a corner pixel of the saved picture shows it.
        assertClose(colourOf(R.drawable.bg2), picture.getPixel(2, 2));
        // The cut-out, the sticker and the text lie centred, one over the other.
        assertClose(Color.MAGENTA, picture.getPixel(picture.getWidth() / 2 - 35, picture.getHeight() / 2 - 35));
        assertClose(Color.rgb(255, 64, 129), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2 + 20));

        // After a save with permission granted, the share screen gets the saved path as its data
        // string.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ImageEditingActivity.savedPath, share.getDataString());
    }

    /**
     * Red, green and blue must each be within 7 of the expected value, and alpha is not checked.
     * For example, a red of 250 against 255 passes, while 247 fails. The message shows the actual
     * colour in hex.
     */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void frameLiesOverTheCutOutAndBackgroundCanChange() {
        ImageEditingActivity activity = open(0, 1);
        // selBGOrFrame 1 puts the chosen frame in frameView.
        assertNotNull(activity.frameView.getDrawable());
        activity.findViewById(R.id.lin_background).performClick();
        assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
        Screens.idle();
        RecyclerView list = activity.findViewById(R.id.rv_bgPreview);
        // The fourth preview is the bg4 background. Picking it closes the panel, shows the tools
        // bar again, and changes both the static backgroundBitmap and what backgroundView draws.
        list.getChildAt(3).performClick();
        assertEquals(View.GONE, activity.backgroundPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.toolsBar.getVisibility());
        assertEquals(colourOf(R.drawable.bg4), ImageEditingActivity.backgroundBitmap.getPixel(1, 1));
        Bitmap background = Screens.draw(activity.backgroundView);
        assertClose(colourOf(R.drawable.bg4), background.getPixel(1, 1));
    }

    @Test
    public void savingSharesOnlyOncePermissionIsAllowed() {
        Screens.runTasksInline();
        ImageEditingActivity activity = open(0, 0);
        activity.findViewById(R.id.lin_save).performClick();
        Screens.idle();
        // The file is already on disk before any permission answer. Only the share waits for that
        // answer.
        assertTrue(new File(ImageEditingActivity.savedPath).exists());
        // Denying shows a toast and starts nothing. The next save, once allowed, starts the share
        // screen with the saved path.
        Screens.answerPermissions(activity, false);
        assertEquals("Allow Permission First !", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.lin_save).performClick();
        Screens.idle();
        Screens.answerPermissions(activity, true);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ImageEditingActivity.savedPath, share.getDataString());
    }

    @Test
    public void cancelledTextAddsNothing() {
        ImageEditingActivity activity = open(0, 0);
        int children = activity.picture.getChildCount();
        // The result is delivered directly with null data, which the screen must accept without
        // adding a view.
        activity.onActivityResult(ImageEditingActivity.REQUEST_TEXT, Activity.RESULT_CANCELED, null);
        assertEquals(children, activity.picture.getChildCount());
    }
}
