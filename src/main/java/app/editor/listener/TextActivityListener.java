package app.editor.listener;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;

/**
 * Holds its TextActivity reference and adds no behavior of its own.
 */
public class TextActivityListener implements c.d.a.k.a_2 {
    public final TextActivity activity;

    public TextActivityListener(TextActivity activity) {
        this.activity = activity;
    }
}
