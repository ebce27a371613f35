/*
 * Forwards every touch on the view it is attached to into the given list's gestureDetector and
 * returns whether that detector consumed it.
 */
package cutpaste.drawing;

import android.view.MotionEvent;
import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.view.HorizontalListView;

public class HorizontalListTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView horizontalListView) {
        listView = horizontalListView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
