/*
 * Wraps one TextView for a native ad's headline. setStyles changes only the background, and only
 * when the holder carries a drawable, so a null drawable keeps the current one.
 */
package com.drarivel.backgroundchanger.cutpastephotoeditor.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model.DrawableHolder;
import mobile.ads.NativeAd;

/**
 * Shows a native ad's headline on the style's background.
 */
public class TemplateView extends FrameLayout
{
    public TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        headlineView = new TextView(context);
        addView(headlineView);
    }

    public void setStyles(DrawableHolder styles)
    {
        if (styles.drawable != null)
        {
            setBackground(styles.drawable);
        }
    }

    public void setNativeAd(NativeAd ad)
    {
        // ad must be non-null; its headline is shown as given.
        headlineView.setText(ad.headline);
    }
}
