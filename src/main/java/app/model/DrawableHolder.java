/*
 * Mutable holder for one ColorDrawable, null until a caller sets it.
 */
package app.model;

import android.graphics.drawable.ColorDrawable;

public class DrawableHolder
{
    public ColorDrawable drawable;
}
