/*
 * A HorizontalScrollView with a GestureDetector whose scroll callback moves the view sideways by
 * each scroll's distance.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling list whose gesture detector scrolls it.
 */
public class HorizontalListView extends HorizontalScrollView
{
    public GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // distanceX is the movement since the previous scroll callback, positive when the
                // finger moves left, so the content follows the finger. The int cast drops
                // fractions and the vertical distance is ignored.
                scrollBy((int) distanceX, 0);
                return true;
            }
        });
    }
}
