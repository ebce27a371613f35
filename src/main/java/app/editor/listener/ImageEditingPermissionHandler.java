/*
 * Permission callback tied to a SaveImageTask of ImageEditingActivity. When permission is granted,
 * it opens ShareImageActivity with the static ImageEditingActivity.savedPath as the intent data.
 * When permission is denied, it shows a short toast. savedPath is parsed as a URI, so it must be
 * set before the grant arrives.
 */
package app.editor.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.ImageEditingActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.ShareImageActivity;

import permission.PermissionCallback;

import java.util.ArrayList;

public class ImageEditingPermissionHandler extends PermissionCallback {
    public final ImageEditingActivity.SaveImageTask editor;

    public ImageEditingPermissionHandler(ImageEditingActivity.SaveImageTask background) {
        this.editor = background;
    }

    @Override
    public void onDenied(Context context, ArrayList<String> arrayList) {
        Toast.makeText(this.editor.activity, "Allow Permission First !", 0).show();
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(this.editor.activity, ShareImageActivity.class);
        intent.setData(Uri.parse(ImageEditingActivity.savedPath));
        this.editor.activity.startActivity(intent);
    }
}
