/*
 * Builds the erase view once the source bitmap and available height are known. It scales the
 * bitmap to fit, adds an EraseView centred in the root layout, sets its starting mode, attaches
 * zoom handling and publishes a first result bitmap to StartActivity.selectedBitmap. It reads
 * lastOffset and sourceBitmap, which EraseLayoutListener sets, so it must run after that listener.
 */
package app.editor.listener;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import cutpaste.drawing.EraseView;
import app.editor.touch.ZoomTouchListener;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.EraseImgActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.StartActivity;

public class EraseLayoutSetup implements Runnable {
    public final EraseImgActivity activity;

    public void run() {
        // lastHeight gets the screen width and lastWidth the measured layout height; below they
        // become the view's layout width and height in that order.
        this.activity.lastHeight = this.activity.getResources().getDisplayMetrics().widthPixels;
        this.activity.lastWidth = this.activity.lastOffset;
        // Fit the bitmap to the screen width, capped at the layout height, keeping its aspect ratio
        int width_Hight_Local = (Resources.getSystem().getDisplayMetrics().widthPixels * this.activity.sourceBitmap.getHeight()) / this.activity.sourceBitmap.getWidth();
        if (width_Hight_Local <= this.activity.lastOffset) {
            EraseImgActivity.eraseMode = width_Hight_Local;
        } else {
            EraseImgActivity.eraseMode = this.activity.lastOffset;
        }
        // The width is recomputed from the chosen height and rounded up: in the example,
        // 540*2000/1000 = 1080. When the height was capped, this width drops below the screen
        // width.
        this.activity.lastSmooth = (int) Math.ceil((float) EraseImgActivity.eraseMode * this.activity.sourceBitmap.getWidth() / this.activity.sourceBitmap.getHeight());
        this.activity.sourceBitmap = Bitmap.createScaledBitmap(this.activity.sourceBitmap, this.activity.lastSmooth, EraseImgActivity.eraseMode, false);
        EraseImgActivity.editorView = new EraseView(this.activity, this.activity.sourceBitmap, this.activity.lastSmooth, EraseImgActivity.eraseMode, this.activity.lastHeight, this.activity.lastWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.activity.lastHeight, this.activity.lastWidth);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        layoutParams.addRule(13);
        EraseImgActivity.editorView.setLayoutParams(layoutParams);
        this.activity.rootLayout.addView(EraseImgActivity.editorView);
        // Mode 2 is set before the circle spacing and then replaced by mode 4, which is also
        // written to the static EraseView.currentMode.
        EraseImgActivity.editorView.setMode(2);
        EraseImgActivity.editorView.setCircleSpace(20);
        EraseImgActivity.editorView.setMode(4);
        EraseView.currentMode = 4;
        this.activity.primaryPanel.setVisibility(View.GONE);
        this.activity.secondaryPanel.setVisibility(View.GONE);
        EraseImgActivity.editorView.setOnTouchListener(new ZoomTouchListener());
        // The result is built at once, so selectedBitmap holds output before any edit is made.
        StartActivity.selectedBitmap = EraseImgActivity.editorView.buildResult();
    }

    public EraseLayoutSetup(EraseImgActivity eraseImgActivity) {
        this.activity = eraseImgActivity;
    }
}
