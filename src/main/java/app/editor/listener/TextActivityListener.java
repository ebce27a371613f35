package app.editor.listener;

import android.content.DialogInterface;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

/**
 * The colour picker's OK button: the picked colour becomes TextActivity.textColor and the
 * editor's text colour.
 */
public class TextActivityListener implements ColorPickerClickListener {
    public final TextActivity activity;

    public TextActivityListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor) {
        TextActivity.textColor = selectedColor;
        TextActivity.textEditor.setTextColor(selectedColor);
    }
}
