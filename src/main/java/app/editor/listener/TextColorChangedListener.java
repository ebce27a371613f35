/*
 * Colour-picker change callback that does nothing, so moving the picker has no effect until
 * TextActivityListener applies the colour on OK.
 */
package app.editor.listener;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;
import com.flask.colorpicker.OnColorChangedListener;

public class TextColorChangedListener implements OnColorChangedListener {
    public final TextActivity activity;

    public TextColorChangedListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int selectedColor) {
    }
}
