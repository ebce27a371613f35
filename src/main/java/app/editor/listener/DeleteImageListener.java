/*
 * Handles the confirm button of a delete dialog on the single-share screen. It deletes the image
 * at a given list position from the saved-images folder on external storage, then updates the
 * static lists held by CreationActivity. The position passed to the constructor indexes both
 * CreationActivity.imagePaths and CreationActivity.images, so those two lists must stay in the
 * same order. After each delete attempt the media store is asked to rescan. On success the hosting
 * activity is closed.
 */
package app.editor.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;


import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.CreationActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.SingleShareActivity;

import java.io.File;
import java.util.ArrayList;

public class DeleteImageListener implements DialogInterface.OnClickListener {
    public final SingleShareActivity activity;
    public final int position;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The local list is rebuilt from the folder listing on every click.
        ArrayList<String> arrayList = new ArrayList();
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Cut Paste Photo/");
        arrayList.clear();
        File[] listFiles = file.listFiles();
        // Collect saved image paths larger than 1 KB, walking the folder listing backwards
        if (listFiles != null) {
            int length = listFiles.length;
            while (true) {
                int i2 = length - 1;
                if (i2 < 0) {
                    break;
                }
                String file2 = listFiles[i2].toString();
                File file3 = new File(file2);
                Log.d(String.valueOf(file3.length()), String.valueOf(file3.length()));
                // Files of 1024 bytes or less are logged and skipped.
                if (file3.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file3.toString().contains(".jpg") || file3.toString().contains(".png") || file3.toString().contains(".jpeg")) {
                    arrayList.add(file2);
                }
                length = i2;
            }
        }
        // When the shared image list is null or empty, nothing happens at all, not even a rescan.
        if (CreationActivity.images != null && CreationActivity.images.size() != 0) {
            // The file name comes from imagePaths at the same position and is resolved inside the
            // folder; a position out of range throws IndexOutOfBoundsException here.
            File file4 = new File(file, CreationActivity.imagePaths.get(this.position));
            System.out.println("--DD >>  file  " + file4);
            if (file4.delete()) {
                // Entries are removed only after the file is really gone, at the same index in
                // each list, so the shared lists stay in step with the disk.
                CreationActivity.images.remove(this.position);
                // The bounds check keeps a shorter local list from throwing.
                if (this.position < arrayList.size()) arrayList.remove(this.position);
                CreationActivity.imagePaths.remove(this.position);
                Toast.makeText(this.activity, "Image Deleted...", 0).show();
                this.activity.finish();
            } else {
                Toast.makeText(this.activity, "Image not Deleted...", 0).show();
            }
            // The rescan runs after both success and failure. API 19 and later get a scan request
            // for the one file and return; older versions get a broadcast for the whole storage
            // instead.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file4));
                this.activity.sendBroadcast(intent);
                return;
            }
            this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public DeleteImageListener(SingleShareActivity singleShareActivity, int i) {
        this.activity = singleShareActivity;
        this.position = i;
    }
}
