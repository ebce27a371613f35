package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library: told each colour the wheel picks.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
