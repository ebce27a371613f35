/*
 * Dialog button callback with an empty body, so the button it is set on runs no code of its own
 * here.
 */
package app.editor.listener;

import android.content.DialogInterface;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.TextActivity;

public class TextDialogClickListener implements DialogInterface.OnClickListener {
    public final TextActivity activity;

    public TextDialogClickListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
