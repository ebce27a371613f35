/*
 * Checks TextActivity's font list, colour dialog, size bar and Done button through the static
 * fields the activity shares: typeface, textColor, textSize, textEditor and enteredText. These
 * fields outlive each activity and a new activity starts from them, so they are reset before each
 * build. Fonts are compared by drawing the same sample text in each face and comparing pixels, so
 * the check turns on what is drawn, not on which Typeface object a row holds.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {
    TextActivity activity;

    @Before
    public void open() {
        // Reset before building because a new activity reads these statics; the size test shows a
        // second activity picking up the size the first one chose.
        TextActivity.typeface = null;
        TextActivity.textColor = 0;
        TextActivity.textSize = 0;
        activity = Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /** "Abc" drawn in the face: faces whose letters are as wide still draw apart. */
    static Bitmap sample(Typeface face) {
        Paint paint = new Paint();
        paint.setTypeface(face);
        paint.setTextSize(40);
        // Every face gets the same canvas, size and position, so sameAs compares only how the
        // letters are drawn.
        Bitmap sample = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        new Canvas(sample).drawText("Abc", 5, 45, paint);
        return sample;
    }

    Bitmap sampleOfFont(int position) {
        // Loads the face straight from the asset path the activity lists at that position.
        return sample(Typeface.createFromAsset(activity.getAssets(), TextActivity.fontFiles[position]));
    }

    @Test
    public void rowsShowTheirOwnFontsAndATapChoosesIt() {
        RecyclerView fonts = activity.findViewById(R.id.recyclerView);
        // Twenty font rows.
        assertEquals(20, fonts.getAdapter().getItemCount());
        // Rows scrolled off come back reused for other fonts.
        for (int position : new int[] {19, 0, 12}) {
            // Jumping to the end, then the start, then the middle makes rows be rebound to new
            // positions, so a row that kept its old font fails the check below.
            fonts.scrollToPosition(position);
            Screens.idle();
        }
        for (int i = 0; i < fonts.getChildCount(); i++) {
            View row = fonts.getChildAt(i);
            Typeface shown = ((TextView) row.findViewById(R.id.txt_fontStyle)).getTypeface();
            assertTrue("row " + fonts.getChildAdapterPosition(row), sampleOfFont(fonts.getChildAdapterPosition(row)).sameAs(sample(shown)));
        }
        // Browsing chooses nothing.
        assertSame(Typeface.DEFAULT, TextActivity.typeface);

        // Tapping row 12 must give the editor and the static typeface the same object, one that
        // draws like font 12 and unlike its neighbour 11.
        fonts.findViewHolderForAdapterPosition(12).itemView.performClick();
        Typeface chosen = TextActivity.textEditor.getTypeface();
        assertSame(TextActivity.typeface, chosen);
        assertTrue(sampleOfFont(12).sameAs(sample(chosen)));
        assertFalse(sampleOfFont(11).sameAs(sample(chosen)));
    }

    static View find(View view, Class<?> type) {
        // Depth-first with the parent before its children; the first match wins, and null means
        // there is none in the tree.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedColourColoursTheText() {
        activity.findViewById(R.id.ll_fontColor).performClick();
        Screens.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Choose color", shadowOf(dialog).getTitle().toString());
        View wheel = find(dialog.getWindow().getDecorView(), com.flask.colorpicker.ColorPickerView.class);
        // The wheel is square, so y is on the centre line and x is 0.4 widths right of centre.
        // With density 10 the ring step is 0.05 widths, so the touch lands on ring 8's swatch at
        // angle 0: hue 0 and saturation 8/9, a red with blue about 28, which the checks below rely
        // on.
        float x = wheel.getWidth() * 0.9f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, x, y));
        // The colour reaches textColor and the editor only when the dialog's positive button is
        // pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        int picked = TextActivity.textColor;
        assertNotEquals(Color.BLACK, picked);
        assertTrue(Color.red(picked) > Color.blue(picked));
        assertEquals(picked, TextActivity.textEditor.getCurrentTextColor());
    }

    @Test
    public void sizeBarSizesTheText() {
        activity.findViewById(R.id.ll_fontSize).performClick();
        activity.fontSizeSeekBar.setProgress(30);
        // Progress 30 is applied as 30 sp, so the editor's pixel size is 30 times scaledDensity.
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, TextActivity.textEditor.getTextSize(), 0.01f);
        // The next text starts at the size chosen.
        Robolectric.buildActivity(TextActivity.class).setup();
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, TextActivity.textEditor.getTextSize(), 0.01f);
    }

    @Test
    public void doneReturnsTheTextOrAsksForIt() {
        // With the editor empty, Done only shows a toast and the activity stays open.
        activity.findViewById(R.id.doneText).performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        TextActivity.textEditor.setText("Hello");
        activity.findViewById(R.id.doneText).performClick();
        // Done copies the text into the static enteredText and finishes with RESULT_OK.
        assertEquals("Hello", TextActivity.enteredText);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
