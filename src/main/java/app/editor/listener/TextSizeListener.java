package app.editor.listener;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;

public class TextSizeListener implements c.d.a.f {
    public final TextActivity activity;

    public TextSizeListener(TextActivity activity) {
        this.activity = activity;
    }

    /**
     * The reported position is ignored, so moving the control changes nothing here.
     */
    @Override
    public void a(int seekbarpos) {
    }
}
