package app.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, by its translation and scale.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    public float startX, startY, startTranslationX, startTranslationY;
    public float startSpread, startScale;
    public boolean scaling;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startScale = view.getScaleX();
                startSpread = spacing(event) * startScale;
                scaling = startSpread > 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                scaling = false;
                // The drag goes on from the finger that stays, which becomes the event's first.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                startDrag(view, event);
                startX += (event.getX(stays) - event.getX(0)) * view.getScaleX();
                startY += (event.getY(stays) - event.getY(0)) * view.getScaleY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() > 1) {
                    float scale = startScale * spacing(event) * view.getScaleX() / startSpread;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!scaling) {
                    view.setTranslationX(startTranslationX + event.getRawX() - startX);
                    view.setTranslationY(startTranslationY + event.getRawY() - startY);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void startDrag(View view, MotionEvent event) {
        startX = event.getRawX();
        startY = event.getRawY();
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    /** The spread of the first two fingers in the view's own coordinates, which shrink as it grows. */
    public static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
