/*
 * Robolectric tests of the lasso cut screen, driven by touch events sent to its LassoView on a
 * 100x60 picture, red on the left and blue on the right. Lifting near the start closes the outline
 * and ends collecting. Lifting far from the start with few points leaves it open. Done cuts the
 * traced shape out of StartActivity.selectedBitmap and trims it. Further tests check the hint
 * shown without a trace, reset, rotation, and the zoom mode's drag and pinch.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
        // rotationStep is static, so a turn from an earlier test would otherwise rotate this
        // picture.
        CutImgActivity.rotationStep = 0;
        StartActivity.selectedBitmap = Screens.picture(100, 60, Color.RED, Color.BLUE);
        activity = Robolectric.buildActivity(CutImgActivity.class).setup().get();
    }

    /** Traces the square from (20, 10) to (60, 50) and lifts the finger. */
    void traceSquare() {
        LassoView lasso = activity.cutView;
        // The last corner stops 2 px short of the start, so the trace ends near but not on it.
        int[][] corners = {{20, 10}, {60, 10}, {60, 50}, {20, 50}, {20, 12}};
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 20, 10));
        for (int side = 0; side < 4; side++) {
            for (int step = 0; step < 8; step++) {
                // Eight evenly spaced moves per side, steps 0 to 7, so each corner is reached as
                // the start of the next side; 32 moves in all.
                float x = corners[side][0] + (corners[side + 1][0] - corners[side][0]) * step / 8f;
                float y = corners[side][1] + (corners[side + 1][1] - corners[side][1]) * step / 8f;
                lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x, y));
            }
        }
        // Lifting at (20, 14), 4 px from the start, closes the outline.
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 20, 14));
    }

    @Test
    public void tracedLassoBecomesTheTrimmedCutOut() {
        traceSquare();
        assertFalse(activity.cutView.collecting);
        activity.findViewById(R.id.DoneCut).performClick();
        Screens.idle();

        Bitmap cut = StartActivity.selectedBitmap;
        // The 40x40 square comes back between 40 and 60 on each side, which leaves room for edge
        // softening and a margin.
        assertTrue("width " + cut.getWidth(), cut.getWidth() >= 40 && cut.getWidth() <= 60);
        assertTrue("height " + cut.getHeight(), cut.getHeight() >= 40 && cut.getHeight() <= 60);
        // Centres the 40x40 square in the result; a width of 50, for example, gives left = 5.
        int left = (cut.getWidth() - 40) / 2;
        int top = (cut.getHeight() - 40) / 2;
        // left + 15 maps to source x = 35, left of the colour split at x = 50, so red.
        assertEquals(Color.RED, cut.getPixel(left + 15, top + 20));
        // The blurred lasso edge leaves pixels near it partly transparent.
        int blue = cut.getPixel(left + 33, top + 20);
        // Forcing alpha to opaque compares only the colour channels, which stay pure blue.
        assertEquals(Color.BLUE, blue | 0xFF000000);
        assertTrue(Color.alpha(blue) > 200);
        // The corner lies outside the lasso and is fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertTrue(activity.isFinishing());
    }

    /** A trace left open is cut along its own outline, closed straight back to its start. */
    @Test
    public void openTraceIsCutAlongItsOwnOutline() {
        LassoView lasso = activity.cutView;
        // Goes right from (40, 30) to (60, 30) and then down to (60, 50): an L that never comes
        // back.
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 40, 30));
        for (int i = 0; i <= 8; i++) {
            lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 40 + 5 * Math.min(i, 4), 30 + 5 * Math.max(i - 4, 0)));
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 60, 50));
        // Lifting far from the start leaves the outline open and collecting.
        assertTrue(lasso.collecting);
        activity.findViewById(R.id.DoneCut).performClick();
        Screens.idle();

        Bitmap cut = StartActivity.selectedBitmap;
        // Closing the L straight back to its start gives a 20x20 triangle, so the cut stays under
        // 50 on each side rather than spanning the whole picture.
        assertTrue("width " + cut.getWidth(), cut.getWidth() < 50);
        assertTrue("height " + cut.getHeight(), cut.getHeight() < 50);
    }

    @Test
    public void shortTraceStaysOpenUntilItCloses() {
        LassoView lasso = activity.cutView;
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Nine moves, x = 10 to 50 in steps of 5, each kept as a point.
        for (int x = 10; x <= 50; x += 5) {
            lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x, 10));
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 50, 10));
        assertTrue(lasso.collecting);
        // Nine points are too few to close, so the lift leaves the outline open.
        assertEquals(9, LassoView.points.size());

        // Moves past the picture's edge are not traced; a lift far from the start with enough
        // points closes the outline on its start.
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 150, 10));
        // Six moves, y = 15 to 40, raise the count from 9 to 15 points.
        for (int y = 15; y <= 40; y += 5) {
            lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, 50, y));
        }
        lasso.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, 50, 40));
        assertFalse(lasso.collecting);
        assertEquals(16, LassoView.points.size());
        // Closing appends the start point itself, the same object as anchor, as the sixteenth
        // point.
        assertSame(lasso.anchor, LassoView.points.get(15));
    }

    @Test
    public void doneWithoutTraceShowsHint() {
        Bitmap before = StartActivity.selectedBitmap;
        activity.findViewById(R.id.DoneCut).performClick();
        Screens.idle();
        // The hint is a snackbar in the window's decor view, not a toast.
        TextView hint = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", hint.getText().toString());
        // Done without a trace keeps the picture and leaves the screen open.
        assertSame(before, StartActivity.selectedBitmap);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetClearsTheTrace() {
        traceSquare();
        activity.findViewById(R.id.lin_resetImg).performClick();
        // Reset empties the static point list and opens the lasso for a new trace.
        assertEquals(0, LassoView.points.size());
        assertTrue(activity.cutView.collecting);
    }

    @Test
    public void rotateTurnsTheWorkingPicture() {
        activity.findViewById(R.id.lin_rotateImg).performClick();
        // Turning the 100x60 picture gives 60x100, and the red left half becomes the top, so (30,
        // 10) is red.
        assertEquals(60, activity.sourceBitmap.getWidth());
        assertEquals(100, activity.sourceBitmap.getHeight());
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(30, 10));
        // The container's height follows the turned picture's height of 100.
        assertEquals(100, activity.cropContainer.getLayoutParams().height);
    }

    /**
     * Touches reach the container through its parent, as on a device, so the container sees them
     * in its own coordinates, which shrink as it grows.
     */
    @Test
    public void zoomFollowsTheFingers() {
        activity.findViewById(R.id.lin_ZoomImg).performClick();
        ViewGroup parent = (ViewGroup) activity.cropContainer.getParent();
        // The container point (40, 30) in the parent's coordinates.
        float x = activity.cropContainer.getLeft() + 40, y = activity.cropContainer.getTop() + 30;
        // The first finger goes down 20 px left of and 15 px above that point and then moves onto
        // it, so the drag adds 20 and 15 to the translation.
        parent.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, x - 20, y - 15));
        parent.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x, y));
        assertEquals(20f, activity.cropContainer.getTranslationX(), 0.01f);
        assertEquals(15f, activity.cropContainer.getTranslationY(), 0.01f);

        // A pinch from 20 px to 40 px apart, held at 40: the scale settles at twice the start.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start 20 px apart at scale 1, so the starting spread is 20.
        parent.dispatchTouchEvent(Screens.fingers(secondDown, 0, x, y, x + 20, y));
        for (int spread = 25; spread <= 55; spread += 5) {
            // At scale s a 40 px gap measures 40 / s in the container's own coordinates. The new
            // scale is 1 × (40 / s) × s / 20 = 2, so each move at 40 lands on 2 whatever the
            // previous scale.
            parent.dispatchTouchEvent(Screens.fingers(MotionEvent.ACTION_MOVE, 0, x, y, x + Math.min(spread, 40), y));
        }
        assertEquals(2f, activity.cropContainer.getScaleX(), 0.01f);
        assertEquals(2f, activity.cropContainer.getScaleY(), 0.01f);

        // The first finger lifts; the second stays where it was and the view with it.
        parent.dispatchTouchEvent(Screens.fingers(MotionEvent.ACTION_POINTER_UP, 0, x, y, x + 40, y));
        // The remaining finger stays at x + 40, so the translation is 20 + (x + 40) − (x + 40) =
        // 20 and the view does not jump.
        parent.dispatchTouchEvent(Screens.fingers(MotionEvent.ACTION_MOVE, 1, x + 40, y));
        assertEquals(20f, activity.cropContainer.getTranslationX(), 0.01f);
        assertEquals(15f, activity.cropContainer.getTranslationY(), 0.01f);
    }
}
