/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored activity is not
 * read by the click.
 */
package app.editor.listener;

import android.content.DialogInterface;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.SingleShareActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final SingleShareActivity activity;

    public DismissClickListener(SingleShareActivity singleShareActivity) {
        this.activity = singleShareActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
