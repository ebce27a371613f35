package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library: the OK button's listener, handed the picked colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor);
}
