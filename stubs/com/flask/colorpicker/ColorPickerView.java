/*
 * onMeasure always makes the view as tall as it is wide. Ring r holds max(1, (int)(2πr)) swatches
 * placed r steps from the centre; for example, at width 300 and density 10 the step is 15, and
 * ring 8 holds 50 swatches 120 px out. A touch notifies listeners only when the colour changes,
 * and every event returns true.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the colour picker library: a wheel of colour swatches, hue around the centre and
 * saturation outwards, in density rings. A touch picks the nearest swatch's colour and tells the
 * changed-listeners.
 */
public class ColorPickerView extends View {
    public enum WheelType {
        FLOWER
    }

    public WheelType wheelType = WheelType.FLOWER;
    public int density = 10;
    public int selectedColor = Color.WHITE;
    public ArrayList<OnColorChangedListener> listeners = new ArrayList<>();
    /** x, y, radius and colour of each swatch, laid out for the current size. */
    public ArrayList<float[]> swatches = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        swatches.clear();
        float centreX = w / 2f, centreY = h / 2f;
        float step = Math.min(w, h) / 2f / density;
        for (int ring = 0; ring < density; ring++) {
            int count = Math.max(1, (int) (2 * Math.PI * ring));
            // Flower: swatches grow from the centre outwards.
            float radius = step * (0.25f + 0.25f * ring / Math.max(1, density - 1));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float hue = (float) Math.toDegrees(angle);
                float saturation = ring / (float) Math.max(1, density - 1);
                swatches.add(new float[]{
                        centreX + (float) (ring * step * Math.cos(angle)),
                        centreY - (float) (ring * step * Math.sin(angle)),
                        radius,
                        Color.HSVToColor(new float[]{hue, saturation, 1f})});
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        for (float[] swatch : swatches) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) swatch[3]);
            canvas.drawCircle(swatch[0], swatch[1], swatch[2], paint);
            if ((int) swatch[3] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(swatch[0], swatch[1], swatch[2] + 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (float[] swatch : swatches) {
            float distance = (float) Math.hypot(swatch[0] - event.getX(), swatch[1] - event.getY());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = swatch;
            }
        }
        if (nearest != null && (int) nearest[3] != selectedColor) {
            selectedColor = (int) nearest[3];
            for (OnColorChangedListener listener : listeners) {
                listener.onColorChanged(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
