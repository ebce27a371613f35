/*
 * Runs the screen where the user erases and restores parts of the shared
 * StartActivity.selectedBitmap through an EraseView, and hands the edited bitmap back. Buttons
 * switch the view's mode, touch listener and panel visibility. Undo, redo and reset move
 * editorView.stackIndex through its undoStack of mask snapshots and copy the chosen snapshot into
 * the mask. The seek bars pass brush and threshold values to the view, and the auto-erase bar also
 * recolours the mask directly in the two magic modes. editorView is never assigned in this file
 * but must be set before any control is used; Done stores buildResult() in selectedBitmap and
 * finishes with RESULT_OK.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.listener.EraseLayoutListener;
import app.editor.touch.ZoomTouchListener;
import cutpaste.drawing.EraseView;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;

import java.util.ArrayList;

public class EraseImgActivity extends Activity
{
    /**
     * These fields are static, so one set is shared by every instance of this screen; that sharing
     * is why onDestroy checks ownership before clearing them.
     */
    public static LinearLayout resetImgLayout;
    /**
     * The undo, redo and seek-bar handlers dereference this without a selectedBitmap guard, so it
     * must already be set when they run.
     */
    public static EraseView editorView;
    public static int eraseMode;
    public static LinearLayout redoLayout;
    public static LinearLayout undoLayout;
    public LinearLayout backLayout;
    public SeekBar autoEraseBar;
    public LinearLayout doneLayout;
    public SeekBar eraseSizeBar;
    public LinearLayout eraseLayout;
    public int lastHeight;
    public int lastOffset = 0;
    public int lastSmooth = 0;
    public int lastWidth;
    public LinearLayout magicLayout;
    public SeekBar offsetBar;
    public LinearLayout primaryPanel;
    public RelativeLayout rootLayout;
    /**
     * Holds the bitmap built on Done, which is also published through
     * StartActivity.selectedBitmap.
     */
    public Bitmap resultBitmap;
    public LinearLayout restoreLayout;
    public LinearLayout secondaryPanel;
    public SeekBar smoothBar;
    /**
     * Captures whatever selectedBitmap was at creation, possibly null; later buttons replace
     * selectedBitmap but never this field.
     */
    public Bitmap sourceBitmap;
    public TextView titleText;
    public LinearLayout zoomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_img);
        titleText = findViewById(R.id.txt_EraserTitle);
        rootLayout =findViewById(R.id.mainLayout);
        eraseLayout = findViewById(R.id.lin_eraseImg);
        resetImgLayout = findViewById(R.id.lin_resetImg);
        undoLayout = findViewById(R.id.lin_undoImg);
        // Undo and redo start disabled. A half alpha is the disabled look used throughout, and
        // full alpha goes with enabled.
        undoLayout.setEnabled(false);
        undoLayout.setAlpha(0.5f);
        redoLayout = findViewById(R.id.lin_redoImg);
        redoLayout.setEnabled(false);
        redoLayout.setAlpha(0.5f);
        magicLayout =findViewById(R.id.lin_magicImg);
        zoomLayout = findViewById(R.id.lin_zoomEraseImg);
        restoreLayout = findViewById(R.id.lin_restoreImg);
        doneLayout = findViewById(R.id.DoneErase);
        backLayout = findViewById(R.id.backErase);
        primaryPanel = findViewById(R.id.main1);
        secondaryPanel = findViewById(R.id.main2);
        eraseSizeBar = findViewById(R.id.sbEraseSize);
        offsetBar = findViewById(R.id.sb_Offset);
        smoothBar = findViewById(R.id.sb_Smooth);
        autoEraseBar = findViewById(R.id.sb_AutoErasePortion);
        // Without a selected bitmap no layout listener is registered. Most buttons then do
        // nothing, because they check the same field.
        if (StartActivity.selectedBitmap!=null)
        {
            // A global layout listener fires after rootLayout has been measured and laid out.
            // Adding one to an observer that is no longer alive throws, hence the isAlive check.
            ViewTreeObserver observer = this.rootLayout.getViewTreeObserver();
            if (observer.isAlive())
            {
                observer.addOnGlobalLayoutListener(new EraseLayoutListener(this));
            }
        }
        this.sourceBitmap = StartActivity.selectedBitmap;
        this.eraseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    EraseImgActivity.this.titleText.setText(EraseImgActivity.this.getResources().getText(R.string.txt_eraseIMG));
                    // Clearing the listener hands touches back to the view's own touch handling,
                    // which the zoom button replaces with ZoomTouchListener.
                    EraseImgActivity.editorView.setOnTouchListener((View.OnTouchListener) null);
                    // Mode 0 is one of the two modes the offset bar acts in, the other being
                    // MODE_RESTORE.
                    EraseImgActivity.editorView.setMode(0);
                    EraseImgActivity.this.primaryPanel.setVisibility(View.VISIBLE);
                    // 8 is View.GONE and 0 is View.VISIBLE, so erase and restore show the brush
                    // panel while magic shows the other one.
                    EraseImgActivity.this.secondaryPanel.setVisibility(8);
                }
            }
        });
        this.resetImgLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    // This reads the snapshot at stackIndex before the reset, so it needs a
                    // non-empty undoStack.
                    Log.d(EraseImgActivity.editorView.logTag, "reset: " + EraseImgActivity.editorView.undoStack.get(EraseImgActivity.editorView.stackIndex));
                    Log.d(EraseImgActivity.editorView.logTag, "reset: " + EraseImgActivity.editorView.undoStack.size());
                    // Rolls the mask back to the first snapshot. It clears the paths, moves the
                    // index to 0 and copies undoStack entry 0 into the mask with bitmapWidth as
                    // the row stride. The entry must therefore hold at least bitmapWidth ×
                    // bitmapHeight ints.
                    EraseImgActivity.editorView.resetPaths();
                    EraseImgActivity.editorView.stackIndex = 0;
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    // mask is pointed at currentMask first, so the pixels of entry 0 are written
                    // into that bitmap.
                    EraseImgActivity.editorView.mask = EraseImgActivity.editorView.currentMask;
                    EraseImgActivity.editorView.mask.setPixels(EraseImgActivity.editorView.undoStack.get(0), 0, EraseImgActivity.editorView.bitmapWidth, 0, 0, EraseImgActivity.editorView.bitmapWidth, EraseImgActivity.editorView.bitmapHeight);
                    EraseImgActivity.editorView.invalidate();
                    EraseImgActivity.undoLayout.setEnabled(false);
                    EraseImgActivity.undoLayout.setAlpha(0.5f);
                    EraseImgActivity.redoLayout.setEnabled(false);
                    EraseImgActivity.redoLayout.setAlpha(0.5f);
                    // setProgress fires each bar's listener when the value changes, so these lines
                    // also push the default values into editorView. Setting the auto-erase bar to
                    // 0 in MODE_MAGIC runs that pass with a threshold of 0.
                    EraseImgActivity.this.autoEraseBar.setProgress(0);
                    EraseImgActivity.this.eraseSizeBar.setProgress(30);
                    EraseImgActivity.this.offsetBar.setProgress(0);
                    EraseImgActivity.this.smoothBar.setProgress(0);
                }
            }
        });
        undoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("TAG", "onClickUndo");
                Log.d(EraseImgActivity.editorView.logTag, "Undo: " + EraseImgActivity.editorView.sourcePixels);
                // Pending paths are cleared before any snapshot is restored, so a half-drawn
                // stroke is not kept over the older mask.
                EraseImgActivity.editorView.resetPaths();
                // Index 0 is the floor. With three snapshots at index 2, undo moves to index 1 and
                // loads entry 1, and redo becomes available because 1 < 2.
                if (EraseImgActivity.editorView.undoStack != null && EraseImgActivity.editorView.undoStack.size() > 0 && EraseImgActivity.editorView.stackIndex > 0) {
                    EraseImgActivity.editorView.stackIndex--;
                    // The mark sits on the step being left, index + 1. A marked step means the
                    // source was mirrored at that point, so undoing it mirrors the source again.
                    if (EraseImgActivity.editorView.undoMarks.get(EraseImgActivity.editorView.stackIndex + 1)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        // A scale of (-1, 1) mirrors left to right. Applying it twice gives back
                        // the original orientation, which is why undo and redo use the same
                        // transform.
                        EraseImgActivity.editorView.source = Bitmap.createBitmap(EraseImgActivity.editorView.source, 0, 0, EraseImgActivity.editorView.source.getWidth(), EraseImgActivity.editorView.source.getHeight(), matrix, true);
                        // sourcePixels is refreshed from the mirrored source, so later magic
                        // passes compare against the current orientation. The array must hold at
                        // least width × height ints.
                        EraseImgActivity.editorView.source.getPixels(EraseImgActivity.editorView.sourcePixels, 0, EraseImgActivity.editorView.source.getWidth(), 0, 0, EraseImgActivity.editorView.source.getWidth(), EraseImgActivity.editorView.source.getHeight());
                    }
                    EraseImgActivity.editorView.mask.setPixels(EraseImgActivity.editorView.undoStack.get(EraseImgActivity.editorView.stackIndex), 0, EraseImgActivity.editorView.bitmapWidth, 0, 0, EraseImgActivity.editorView.bitmapWidth, EraseImgActivity.editorView.bitmapHeight);
                    EraseImgActivity.editorView.invalidate();
                }
                // canUndo decides the undo button here. updateUndoButton below then reapplies the
                // same check.
                if (EraseImgActivity.editorView.canUndo()) {
                    Log.e("TAG", "if");
                    EraseImgActivity.undoLayout.setEnabled(true);
                    EraseImgActivity.undoLayout.setAlpha(1f);
                } else {
                    Log.e("TAG", "else");
                    EraseImgActivity.undoLayout.setEnabled(false);
                    EraseImgActivity.undoLayout.setAlpha(0.5f);
                }
                EraseImgActivity.this.updateUndoButton();
                EraseImgActivity.this.updateRedoButton();
            }
        });
        redoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                Log.d(EraseImgActivity.editorView.logTag, "Redo: " + EraseImgActivity.editorView.sourcePixels);
                EraseImgActivity.editorView.resetPaths();
                // Redo is possible only while a later snapshot exists. With three snapshots, index
                // 2 is the last one and nothing happens.
                if (EraseImgActivity.editorView.undoStack != null && EraseImgActivity.editorView.undoStack.size() > 0 && EraseImgActivity.editorView.stackIndex < EraseImgActivity.editorView.undoStack.size() - 1) {
                    EraseImgActivity.editorView.stackIndex++;
                    // On redo the mark is read at the index being entered, which is the opposite
                    // of undo, so the two operations mirror the source on the same step.
                    if (EraseImgActivity.editorView.undoMarks.get(EraseImgActivity.editorView.stackIndex)) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0f, 1.0f);
                        EraseImgActivity.editorView.source = Bitmap.createBitmap(EraseImgActivity.editorView.source, 0, 0, EraseImgActivity.editorView.source.getWidth(), EraseImgActivity.editorView.source.getHeight(), matrix, true);
                        EraseImgActivity.editorView.source.getPixels(EraseImgActivity.editorView.sourcePixels, 0, EraseImgActivity.editorView.source.getWidth(), 0, 0, EraseImgActivity.editorView.source.getWidth(), EraseImgActivity.editorView.source.getHeight());
                    }
                    EraseImgActivity.editorView.mask.setPixels(EraseImgActivity.editorView.undoStack.get(EraseImgActivity.editorView.stackIndex), 0, EraseImgActivity.editorView.bitmapWidth, 0, 0, EraseImgActivity.editorView.bitmapWidth, EraseImgActivity.editorView.bitmapHeight);
                    EraseImgActivity.editorView.invalidate();
                }
                EraseImgActivity.this.updateUndoButton();
                EraseImgActivity.this.updateRedoButton();
            }
        });
        this.magicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    EraseImgActivity.this.titleText.setText(EraseImgActivity.this.getResources().getText(R.string.magic_img));
                    EraseImgActivity.editorView.setOnTouchListener((View.OnTouchListener) null);
                    EraseImgActivity.editorView.setMode(EraseView.MODE_MAGIC);
                    // Magic mode shows the threshold panel and hides the brush panel.
                    EraseImgActivity.this.secondaryPanel.setVisibility(0);
                    EraseImgActivity.this.primaryPanel.setVisibility(8);
                    // Entering magic mode greys out undo and redo. This file re-enables them only
                    // through updateUndoButton and updateRedoButton.
                    EraseImgActivity.undoLayout.setEnabled(false);
                    EraseImgActivity.undoLayout.setAlpha(0.5f);
                    EraseImgActivity.redoLayout.setEnabled(false);
                    EraseImgActivity.redoLayout.setAlpha(0.5f);
                }
            }
        });
        this.zoomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    EraseImgActivity.this.titleText.setText(EraseImgActivity.this.getResources().getText(R.string.txt_zoomImg));
                    EraseImgActivity.editorView.setMode(EraseView.MODE_PAN);
                    // Both the view's mode and the static EraseView.currentMode are set to pan.
                    EraseView.currentMode = EraseView.MODE_PAN;
                    EraseImgActivity.this.primaryPanel.setVisibility(8);
                    EraseImgActivity.this.secondaryPanel.setVisibility(8);
                    // Zoom is the one mode that keeps a touch listener; every other button removes
                    // it.
                    EraseImgActivity.editorView.setOnTouchListener(new ZoomTouchListener());
                    // The shared selectedBitmap is replaced with the current result, so it already
                    // includes the edits so far even if the screen is left through Back instead of
                    // Done.
                    StartActivity.selectedBitmap = EraseImgActivity.editorView.buildResult();
                }
            }
        });
        this.restoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    EraseImgActivity.this.titleText.setText(EraseImgActivity.this.getResources().getText(R.string.restoreImg));
                    EraseImgActivity.editorView.setOnTouchListener((View.OnTouchListener) null);
                    EraseImgActivity.editorView.setMode(EraseView.MODE_RESTORE);
                    EraseImgActivity.this.primaryPanel.setVisibility(View.VISIBLE);
                    EraseImgActivity.this.secondaryPanel.setVisibility(8);
                }
            }
        });
        this.doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StartActivity.selectedBitmap != null) {
                    // The result is built once, and its full area, from (0, 0) to its width and
                    // height, is passed to createBitmap before being published.
                    Bitmap temp = EraseImgActivity.editorView.buildResult();
                    resultBitmap = Bitmap.createBitmap(temp,0,0,temp.getWidth(),temp.getHeight());
                    StartActivity.selectedBitmap = resultBitmap;
                    // RESULT_OK together with the updated static bitmap is how the result reaches
                    // the calling screen.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This routes to the override below, which also reports RESULT_OK.
                EraseImgActivity.this.onBackPressed();
            }
        });
        this.eraseSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The erase-size bar drives setEraseOffset with its raw progress.
                EraseImgActivity.editorView.setEraseOffset(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.offsetBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset only changes the circle spacing in mode 0 or MODE_RESTORE. In any
                // other mode the bar moves but has no effect.
                if (EraseImgActivity.editorView.getMode() != 0 && EraseView.MODE_RESTORE != EraseImgActivity.editorView.getMode()) {
                    return;
                }
                EraseImgActivity.editorView.setCircleSpace(progress);
                Log.e("OFFSET", "" + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.smoothBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress goes straight to setEraseSmooth with no scaling.
                EraseImgActivity.editorView.setEraseSmooth(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.autoEraseBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The threshold is stored in every mode, but the pixel passes below run only in
                // MODE_MAGIC and MODE_MAGIC_RESTORE.
                EraseImgActivity.editorView.setMagicThreshold(seekBar.getProgress());
                if (EraseImgActivity.editorView.getMode() == EraseView.MODE_MAGIC) {
                    // Clear visible pixels close in colour to the one under the cursor, bring back masked ones that are not
                    int W = EraseImgActivity.editorView.mask.getWidth();
                    int H = EraseImgActivity.editorView.mask.getHeight();
                    // With no recorded cursor there is no reference colour, so only the threshold
                    // changes.
                    if (EraseImgActivity.editorView.lastCursor != null) {
                        int[] pixels = new int[(EraseImgActivity.editorView.mask.getHeight() * EraseImgActivity.editorView.mask.getWidth())];
                        EraseImgActivity.editorView.mask.getPixels(pixels, 0, EraseImgActivity.editorView.mask.getWidth(), 0, 0, EraseImgActivity.editorView.mask.getWidth(), EraseImgActivity.editorView.mask.getHeight());
                        // The cursor is truncated to whole pixels and bounds-checked against the
                        // mask size. Reading outside it would index past sourcePixels.
                        int _x = (int) EraseImgActivity.editorView.lastCursor.x;
                        int _y = (int) EraseImgActivity.editorView.lastCursor.y;
                        if (_x < W && _x >= 0 && _y < H && _y >= 0) {
                            // sourcePixels is indexed with the mask width W, so it must share the
                            // mask's width and row layout.
                            int r = (EraseImgActivity.editorView.sourcePixels[(_y * W) + _x] >> 16) & 255;
                            int g = (EraseImgActivity.editorView.sourcePixels[(_y * W) + _x] >> 8) & 255;
                            int b = EraseImgActivity.editorView.sourcePixels[(_y * W) + _x] & 255;
                            // Here x walks rows up to H and y walks columns up to W, so x * W + y
                            // is the row-major index.
                            for (int x = 0; x < H; x++) {
                                for (int y = 0; y < W; y++) {
                                    // a1 is read from the mask before this pixel is changed. That
                                    // makes the two branches below exclusive: the first needs a1 >
                                    // 0 and the second needs a1 == 0.
                                    int a1 = (pixels[(x * W) + y] >> 24) & 255;
                                    int a = (EraseImgActivity.editorView.sourcePixels[(x * W) + y] >> 24) & 255;
                                    int rr = (EraseImgActivity.editorView.sourcePixels[(x * W) + y] >> 16) & 255;
                                    int gg = (EraseImgActivity.editorView.sourcePixels[(x * W) + y] >> 8) & 255;
                                    int bb = EraseImgActivity.editorView.sourcePixels[(x * W) + y] & 255;
                                    // The alpha of maskPixels limits which hidden pixels this pass
                                    // may bring back.
                                    int mask = (EraseImgActivity.editorView.maskPixels[(x * W) + y] >> 24) & 255;
                                    // Visible pixels whose channels are all within the threshold
                                    // of the reference are cleared. With threshold 30 and
                                    // reference (200,100,50), a pixel of (215,90,60) differs by
                                    // 15, 10 and 10, so it is cleared. A threshold of 0 clears
                                    // nothing, since no difference is below 0.
                                    if ((a1 > 0) && (Math.abs(rr - r) < EraseImgActivity.editorView.magicThreshold && Math.abs(gg - g) < EraseImgActivity.editorView.magicThreshold && Math.abs(bb - b) < EraseImgActivity.editorView.magicThreshold)) {
                                        pixels[(x * W) + y] = 0;
                                    }
                                    // A hidden pixel that maskPixels allows is restored with the
                                    // source's alpha and colour once any channel differs by at
                                    // least the threshold. With threshold 30, a pixel of
                                    // (240,100,50) differs by 40 in red and comes back. Lowering
                                    // the bar therefore returns earlier cleared pixels that are no
                                    // longer close enough.
                                    if ((mask > 0) && (a1 == 0) && ((Math.abs(rr - r) >= EraseImgActivity.editorView.magicThreshold) || (Math.abs(gg - g) >= EraseImgActivity.editorView.magicThreshold) || (Math.abs(bb - b) >= EraseImgActivity.editorView.magicThreshold))) {
                                        pixels[(x * W) + y] = (a << 24) | (rr << 16) | (gg << 8) | bb;
                                    }
                                }
                            }
                            // The pass starts from the current mask on every bar change, so its
                            // results build on each other.
                            EraseImgActivity.editorView.mask.setPixels(pixels, 0, W, 0, 0, W, H);
                        }
                    }
                } else if (EraseImgActivity.editorView.getMode() == EraseView.MODE_MAGIC_RESTORE) {
                    // Restore hidden pixels close in colour to the one under the cursor, hide unmasked ones that are not
                    int W2 = EraseImgActivity.editorView.mask.getWidth();
                    int H2 = EraseImgActivity.editorView.mask.getHeight();
                    if (EraseImgActivity.editorView.lastCursor != null) {
                        int[] pixels2 = new int[(EraseImgActivity.editorView.mask.getHeight() * EraseImgActivity.editorView.mask.getWidth())];
                        EraseImgActivity.editorView.mask.getPixels(pixels2, 0, EraseImgActivity.editorView.mask.getWidth(), 0, 0, EraseImgActivity.editorView.mask.getWidth(), EraseImgActivity.editorView.mask.getHeight());
                        int _x2 = (int) EraseImgActivity.editorView.lastCursor.x;
                        int _y2 = (int) EraseImgActivity.editorView.lastCursor.y;
                        if (_x2 < W2 && _x2 >= 0 && _y2 < H2 && _y2 >= 0) {
                            int r2 = (EraseImgActivity.editorView.sourcePixels[(_y2 * W2) + _x2] >> 16) & 255;
                            int g2 = (EraseImgActivity.editorView.sourcePixels[(_y2 * W2) + _x2] >> 8) & 255;
                            int b2 = EraseImgActivity.editorView.sourcePixels[(_y2 * W2) + _x2] & 255;
                            for (int x2 = 0; x2 < H2; x2++) {
                                for (int y2 = 0; y2 < W2; y2++) {
                                    int a12 = (pixels2[(x2 * W2) + y2] >> 24) & 255;
                                    int mask2 = (EraseImgActivity.editorView.maskPixels[(x2 * W2) + y2] >> 24) & 255;
                                    // Hidden pixels close to the reference colour are restored.
                                    // With threshold 30 and reference (200,100,50), a hidden
                                    // (210,95,55) returns with its source alpha.
                                    if (a12 == 0) {
                                        int a2 = (EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] >> 24) & 255;
                                        int rr2 = (EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] >> 16) & 255;
                                        int gg2 = (EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] >> 8) & 255;
                                        int bb2 = EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] & 255;
                                        if (Math.abs(rr2 - r2) < EraseImgActivity.editorView.magicThreshold && Math.abs(gg2 - g2) < EraseImgActivity.editorView.magicThreshold && Math.abs(bb2 - b2) < EraseImgActivity.editorView.magicThreshold) {
                                            pixels2[(x2 * W2) + y2] = (a2 << 24) | (rr2 << 16) | (gg2 << 8) | bb2;
                                        }
                                    } else if (a12 > 0 && mask2 == 0) {
                                        int rr3 = (EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] >> 16) & 255;
                                        int gg3 = (EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] >> 8) & 255;
                                        int bb3 = EraseImgActivity.editorView.sourcePixels[(x2 * W2) + y2] & 255;
                                        if (Math.abs(rr3 - r2) >= EraseImgActivity.editorView.magicThreshold || Math.abs(gg3 - g2) >= EraseImgActivity.editorView.magicThreshold || Math.abs(bb3 - b2) >= EraseImgActivity.editorView.magicThreshold) {
                                            pixels2[(x2 * W2) + y2] = 0;
                                        }
                                    }
                                }
                            }
                            EraseImgActivity.editorView.mask.setPixels(pixels2, 0, W2, 0, 0, W2, H2);
                        }
                    }
                }
                // The view is redrawn in every mode, even when only the threshold changed.
                EraseImgActivity.editorView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Undo is enabled at full alpha only when editorView.canUndo() is true; otherwise it is
     * disabled at half alpha.
     */
    public void updateUndoButton() {
        if (editorView.canUndo()) {
            Log.e("TAG", "updateUndoButton if");
            undoLayout.setEnabled(true);
            undoLayout.setAlpha(1f);
            return;
        }
        Log.e("TAG", "updateUndoButton else");
        undoLayout.setEnabled(false);
        undoLayout.setAlpha(0.5f);
    }

    /**
     * Redo is enabled only while stackIndex is below the last index. With three snapshots, index 1
     * enables it and index 2 disables it, and an empty or null stack disables it.
     */
    public void updateRedoButton() {
        ArrayList<int[]> undoStack = editorView.undoStack;
        if (undoStack != null && undoStack.size() > 0 && editorView.stackIndex < editorView.undoStack.size() - 1) {
            Log.e("TAG", "updateRedoButton if");
            redoLayout.setEnabled(true);
            redoLayout.setAlpha(1f);
            return;
        }
        Log.e("TAG", "updateRedoButton else");
        redoLayout.setEnabled(false);
        redoLayout.setAlpha(0.5f);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /** The static views would keep this screen in memory once it is gone; a newer screen's stay. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // undoLayout comes from this activity's own layout in onCreate, so its context shows which
        // instance the statics belong to. The four statics are cleared together so that none is
        // left set without the others.
        if (undoLayout != null && undoLayout.getContext() == this) {
            editorView = null;
            resetImgLayout = null;
            undoLayout = null;
            redoLayout = null;
        }
    }
}
