package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import cutpaste.drawing.LassoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutImgActivityTest {
    CutImgActivity activity;

    @Before
    public void open() {
        Screens.runTasksInline();
        CutImgActivity.rotationStep = 0;
        StartActivity.selectedBitmap = Screens.picture(100, 60, Color.RED, Color.BLUE);
        activity = Robolectric.buildActivity(CutImgActivity.class).setup().get();
    }

    /** Traces the square from (20, 10) to (60, 50) and lifts the finger. */
    void traceSquare() {
        LassoView lasso = activity.cutView;
        int[][] corners = {{20, 10}, {60, 10}, {60, 50}, {20, 50}, {20, 12}};
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 20, 10));
        for (int side = 0; side < 4; side++) {
            for (int step = 0; step < 8; step++) {
                float x = corners[side][0] + (corners[side + 1][0] - corners[side][0]) * step / 8f;
                float y = corners[side][1] + (corners[side + 1][1] - corners[side][1]) * step / 8f;
                lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x, y));
            }
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 20, 14));
    }

    @Test
    public void tracedLassoBecomesTheTrimmedCutOut() {
        traceSquare();
        assertFalse(activity.cutView.collecting);
        activity.findViewById(R.id.DoneCut).performClick();
        Screens.idle();

        Bitmap cut = StartActivity.selectedBitmap;
        assertTrue("width " + cut.getWidth(), cut.getWidth() >= 40 && cut.getWidth() <= 60);
        assertTrue("height " + cut.getHeight(), cut.getHeight() >= 40 && cut.getHeight() <= 60);
        int left = (cut.getWidth() - 40) / 2;
        int top = (cut.getHeight() - 40) / 2;
        assertEquals(Color.RED, cut.getPixel(left + 15, top + 20));
        // The blurred lasso edge leaves pixels near it partly transparent.
        int blue = cut.getPixel(left + 33, top + 20);
        assertEquals(Color.BLUE, blue | 0xFF000000);
        assertTrue(Color.alpha(blue) > 200);
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortTraceStaysOpenUntilItCloses() {
        LassoView lasso = activity.cutView;
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 10, 10));
        for (int x = 10; x <= 50; x += 5) {
            lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x, 10));
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 50, 10));
        assertTrue(lasso.collecting);
        assertEquals(9, LassoView.points.size());

        // Moves past the picture's edge are not traced; a lift far from the start with enough
        // points closes the outline on its start.
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 150, 10));
        for (int y = 15; y <= 40; y += 5) {
            lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 50, y));
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 50, 40));
        assertFalse(lasso.collecting);
        assertEquals(16, LassoView.points.size());
        assertSame(lasso.anchor, LassoView.points.get(15));
    }

    @Test
    public void doneWithoutTraceShowsHint() {
        Bitmap before = StartActivity.selectedBitmap;
        activity.findViewById(R.id.DoneCut).performClick();
        Screens.idle();
        TextView hint = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", hint.getText().toString());
        assertSame(before, StartActivity.selectedBitmap);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetClearsTheTrace() {
        traceSquare();
        activity.findViewById(R.id.lin_resetImg).performClick();
        assertEquals(0, LassoView.points.size());
        assertTrue(activity.cutView.collecting);
    }

    @Test
    public void rotateTurnsTheWorkingPicture() {
        activity.findViewById(R.id.lin_rotateImg).performClick();
        assertEquals(60, activity.sourceBitmap.getWidth());
        assertEquals(100, activity.sourceBitmap.getHeight());
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(30, 10));
        assertEquals(100, activity.cropContainer.getLayoutParams().height);
    }

    @Test
    public void zoomMovesAndScalesTheContainer() {
        activity.findViewById(R.id.lin_ZoomImg).performClick();
        activity.cropContainer.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 10, 10));
        activity.cropContainer.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 30, 25));
        assertEquals(20f, activity.cropContainer.getTranslationX(), 0.01f);
        assertEquals(15f, activity.cropContainer.getTranslationY(), 0.01f);

        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        activity.cropContainer.dispatchTouchEvent(Screens.twoFingers(secondDown, 10, 10, 30, 10));
        activity.cropContainer.dispatchTouchEvent(Screens.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 50, 10));
        assertEquals(2f, activity.cropContainer.getScaleX(), 0.01f);
        assertEquals(2f, activity.cropContainer.getScaleY(), 0.01f);
    }
}
