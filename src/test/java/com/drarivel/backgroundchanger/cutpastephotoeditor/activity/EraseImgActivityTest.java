/*
 * Robolectric tests that drive the erase screen the way a user would. A two-colour picture is put
 * in StartActivity.selectedBitmap, SelectBGActivity's erase button is clicked, and the intent it
 * starts is used to build EraseImgActivity. Its EraseView, read from a static field, then gets
 * synthetic touch strokes. Each test reads the alpha of buildResult to check erasing, undo, redo,
 * reset, brush size and the magic colour mode. Strokes are given in picture coordinates and moved
 * by the view's image matrix, so the checks do not depend on where the picture sits on screen.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import cutpaste.drawing.EraseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseImgActivityTest {
    /**
     * Both fields are set again by open before every test, so no stroke or undo step carries over
     * from one test to the next.
     */
    EraseImgActivity activity;
    EraseView view;

    @Before
    public void open() {
        // This must be set before SelectBGActivity is built, because that screen shows this shared
        // static picture. The 100 by 60 size gives the 60/100 aspect ratio that the first test
        // checks.
        StartActivity.selectedBitmap = Screens.picture(100, 60, Color.RED, Color.BLUE);
        // The select screen hands the picture on and opens the erase screen, as in the app.
        SelectBGActivity select = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
        select.findViewById(R.id.lin_erase).performClick();
        // Reusing the intent SelectBGActivity started means the erase screen gets exactly the
        // extras the app would send, not ones made up by the test.
        activity = Robolectric.buildActivity(EraseImgActivity.class,
                shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        // Pending work is run before the static editorView is read, so anything the screen posted
        // while starting has finished.
        Screens.idle();
        view = EraseImgActivity.editorView;
    }

    /** Sends one finger along a row of the picture, drawing the view between moves. */
    void stroke(float y, float fromX, float toX, boolean offset) {
        // The translation part of the image matrix turns picture coordinates into view
        // coordinates. For example, a picture x of 120 with MTRANS_X of 0 is touched at view x
        // 120.
        float[] shift = new float[9];
        view.imageMatrix.getValues(shift);
        float dx = shift[Matrix.MTRANS_X];
        // With offset true, the finger is placed circleSpace further down the screen. Erase
        // strokes use this and still clear the row given by y, as the later alpha checks show.
        // Magic strokes pass false and touch the point itself.
        float dy = shift[Matrix.MTRANS_Y] + (offset ? view.circleSpace : 0);
        view.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_DOWN, fromX + dx, y + dy));
        // There is one move every 10 pixels, including both ends. For 40 to 200 that is 17 moves
        // (40, 50, … 200). When fromX equals toX there is a single move. The view is drawn after
        // each move so its drawing code runs during the stroke.
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_MOVE, x + dx, y + dy));
            Screens.draw(view);
        }
        // The stroke ends at toX. A single stroke is enough to enable undo, as the next test
        // shows.
        view.dispatchTouchEvent(Screens.touch(MotionEvent.ACTION_UP, toX + dx, y + dy));
        Screens.draw(view);
    }

    /**
     * Coordinates are picture pixels in the built result: 0 means erased and 255 means kept.
     */
    int alphaAt(int x, int y) {
        return Color.alpha(view.buildResult().getPixel(x, y));
    }

    @Test
    public void editorAppearsOverTheFittedPicture() {
        assertNotNull(view);
        assertEquals(activity.rootLayout, view.getParent());
        // The picture is scaled to the screen width, and the height must stay within 1 pixel of
        // the 60/100 ratio. For example, a width of 320 expects a height of 192.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.source.getWidth());
        assertEquals(view.source.getWidth() * 60 / 100, view.source.getHeight(), 1);
    }

    @Test
    public void eraseUndoRedoResetAndDone() {
        // Erase mode is chosen before any stroke, so the touches clear pixels rather than doing
        // something else.
        activity.findViewById(R.id.lin_eraseImg).performClick();
        // The stroke clears row 96 from x 40 to 200. The check at row 10 shows that pixels far
        // from the stroke keep their alpha.
        stroke(96, 40, 200, true);
        assertEquals(0, alphaAt(120, 96));
        assertEquals(255, alphaAt(120, 10));
        assertTrue(EraseImgActivity.undoLayout.isEnabled());

        // There is only one step to undo, so after it undo turns off and redo turns on.
        EraseImgActivity.undoLayout.performClick();
        assertEquals(255, alphaAt(120, 96));
        assertTrue(EraseImgActivity.redoLayout.isEnabled());
        assertFalse(EraseImgActivity.undoLayout.isEnabled());

        EraseImgActivity.redoLayout.performClick();
        assertEquals(0, alphaAt(120, 96));

        // Reset brings back the whole picture and empties the undo history, so undo is off again.
        EraseImgActivity.resetImgLayout.performClick();
        assertEquals(255, alphaAt(120, 96));
        assertFalse(EraseImgActivity.undoLayout.isEnabled());

        stroke(96, 40, 200, true);
        // Done writes the erased result back into the shared selectedBitmap and closes the screen.
        // The untouched pixel keeps its exact red, not just its alpha.
        activity.findViewById(R.id.DoneErase).performClick();
        assertEquals(0, Color.alpha(StartActivity.selectedBitmap.getPixel(120, 96)));
        assertEquals(Color.RED, StartActivity.selectedBitmap.getPixel(120, 10));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strokeAfterUndoDropsTheRedoSteps() {
        activity.findViewById(R.id.lin_eraseImg).performClick();
        stroke(96, 40, 200, true);
        EraseImgActivity.undoLayout.performClick();
        assertTrue(EraseImgActivity.redoLayout.isEnabled());
        stroke(30, 40, 200, true);
        // The stack holds the start state and the row-30 stroke. The row-96 stroke that was undone
        // is gone, so the redo below leaves row 96 opaque.
        assertEquals(2, view.undoStack.size());
        assertEquals(255, alphaAt(120, 96));
        assertEquals(0, alphaAt(120, 30));
        EraseImgActivity.redoLayout.performClick();
        assertEquals(255, alphaAt(120, 96));

        // Undone further along, the same: the stroke undone does not come back.
        stroke(60, 40, 200, true);
        // Undoing the row-60 stroke and then drawing row 150 drops that undone step. The second
        // undo removes row 150 only, so row 60 stays opaque and row 30 stays erased.
        EraseImgActivity.undoLayout.performClick();
        stroke(150, 40, 200, true);
        EraseImgActivity.undoLayout.performClick();
        assertEquals(255, alphaAt(120, 60));
        assertEquals(0, alphaAt(120, 30));
    }

    @Test
    public void undoKeepsTheLastStepsBesideTheStart() {
        activity.findViewById(R.id.lin_eraseImg).performClick();
        // A small brush keeps strokes 12 rows apart from touching each other, so each row can be
        // checked on its own.
        activity.eraseSizeBar.setProgress(6);
        // Stroke i covers row 10 + 12 × i, and there are MAX_UNDO_STEPS + 3 strokes. The stack is
        // expected to keep the start state plus only the last MAX_UNDO_STEPS steps.
        for (int i = 0; i < EraseView.MAX_UNDO_STEPS + 3; i++) {
            stroke(10 + 12 * i, 40, 60, true);
        }
        assertEquals(EraseView.MAX_UNDO_STEPS + 1, view.undoStack.size());
        // One undo removes the last stroke, index MAX_UNDO_STEPS + 2. The stroke before it, index
        // MAX_UNDO_STEPS + 1, stays erased.
        EraseImgActivity.undoLayout.performClick();
        assertEquals(255, alphaAt(50, 10 + 12 * (EraseView.MAX_UNDO_STEPS + 2)));
        assertEquals(0, alphaAt(50, 10 + 12 * (EraseView.MAX_UNDO_STEPS + 1)));
    }

    @Test
    public void sizeBarSetsTheBrushWidth() {
        activity.findViewById(R.id.lin_eraseImg).performClick();
        // At progress 10, row 96 is cleared but row 108 is not, so this brush reaches less than 12
        // pixels from the stroke line.
        activity.eraseSizeBar.setProgress(10);
        stroke(96, 40, 200, true);
        assertEquals(0, alphaAt(120, 96));
        assertEquals(255, alphaAt(120, 96 + 12));
    }

    @Test
    public void magicThresholdClearsPixelsLikeTheOneUnderTheCursor() {
        activity.findViewById(R.id.lin_magicImg).performClick();
        assertEquals(EraseView.MODE_MAGIC, view.getMode());
        // A single touch at picture point (60, 50) with no offset places the magic cursor. The
        // threshold is set after the touch, so it applies to the colour under that cursor.
        stroke(50, 60, 60, false);
        activity.autoEraseBar.setProgress(20);

        // Every red pixel goes, every blue one stays.
        Bitmap result = view.buildResult();
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                // The position is used as the failure message, so a failing pixel names itself.
                assertEquals(x + "," + y, view.source.getPixel(x, y) == Color.RED, Color.alpha(result.getPixel(x, y)) == 0);
            }
        }
    }

    @Test
    public void magicCursorOnTheBottomEdgeIsOffThePicture() {
        activity.findViewById(R.id.lin_magicImg).performClick();
        // A y equal to the mask height is one row past the last row, so the cursor is off the
        // picture and the threshold must clear nothing.
        stroke(view.mask.getHeight(), 60, 60, false);
        activity.autoEraseBar.setProgress(20);
        assertEquals(255, alphaAt(10, 10));
    }
}
