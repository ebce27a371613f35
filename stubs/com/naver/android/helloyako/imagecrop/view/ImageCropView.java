package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the ratio crop view library: shows a bitmap with a crop window of a fixed aspect
 * ratio, the largest centred window of that ratio, and crops the bitmap to it.
 */
public class ImageCropView extends ImageView {
    public Bitmap bitmap;
    public Rect cropRect;
    public Paint windowPaint = new Paint();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(3);
        windowPaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        cropRect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
    }

    public void setAspectRatio(int ratioWidth, int ratioHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((long) width * ratioHeight > (long) height * ratioWidth) {
            width = height * ratioWidth / ratioHeight;
        } else {
            height = width * ratioHeight / ratioWidth;
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        cropRect = new Rect(left, top, left + width, top + height);
        invalidate();
    }

    /** A new bitmap holding the window, never the shown bitmap itself, which its caller may recycle. */
    public Bitmap getCroppedImage() {
        Bitmap cropped = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, -cropRect.left, -cropRect.top, null);
        return cropped;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            RectF window = new RectF(cropRect);
            getImageMatrix().mapRect(window);
            window.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(window, windowPaint);
        }
    }
}
