package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the free crop view library: shows a bitmap, which it can turn in steps of degrees,
 * with a crop window over it. The window starts as the whole image; a drag that starts on an edge
 * moves that edge. getCroppedImage returns the window's part of the turned bitmap.
 */
public class CropImageView extends ImageView {
    public static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;
    /** How near an edge, in view pixels, a touch must start to move it. */
    public static final float TOUCH_SLOP = 24;
    public static final float MIN_SIZE = 10;

    public Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    public RectF window;
    public int draggedEdges;
    public Paint windowPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(3);
        windowPaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        window = new RectF(0, 0, bm.getWidth(), bm.getHeight());
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedImage() {
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top, Math.round(window.right) - left, Math.round(window.bottom) - top);
    }

    /** The matrix from bitmap pixels to this view's pixels. */
    public Matrix toView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        toView().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float slop = toBitmap.mapRadius(TOUCH_SLOP);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggedEdges = 0;
            if (point[1] > window.top - slop && point[1] < window.bottom + slop) {
                if (Math.abs(point[0] - window.left) < slop) draggedEdges |= LEFT;
                else if (Math.abs(point[0] - window.right) < slop) draggedEdges |= RIGHT;
            }
            if (point[0] > window.left - slop && point[0] < window.right + slop) {
                if (Math.abs(point[1] - window.top) < slop) draggedEdges |= TOP;
                else if (Math.abs(point[1] - window.bottom) < slop) draggedEdges |= BOTTOM;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
            float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
            if ((draggedEdges & LEFT) != 0) window.left = Math.min(x, window.right - MIN_SIZE);
            if ((draggedEdges & RIGHT) != 0) window.right = Math.max(x, window.left + MIN_SIZE);
            if ((draggedEdges & TOP) != 0) window.top = Math.min(y, window.bottom - MIN_SIZE);
            if ((draggedEdges & BOTTOM) != 0) window.bottom = Math.max(y, window.top + MIN_SIZE);
            invalidate();
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window != null) {
            RectF shown = new RectF(window);
            toView().mapRect(shown);
            canvas.drawRect(shown, windowPaint);
        }
    }
}
