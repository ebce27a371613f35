/*
 * Runs once, after the erase screen's root layout is first measured. It records the measured
 * height, loads the image to edit into the activity's sourceBitmap, and posts EraseLayoutSetup to
 * build the erase view. The file is always named profile.png. Its folder comes from the cropfile
 * intent extra when present, otherwise from the app-private imageDir directory.
 */
package app.editor.listener;

import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.EraseImgActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EraseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EraseImgActivity activity;

    public void onGlobalLayout() {
        // Unregistering first makes this a one-shot callback; later layout passes would otherwise
        // reload the bitmap and add another erase view.
        this.activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // lastOffset holds the available height, which EraseLayoutSetup uses as the cap when
        // scaling.
        this.activity.lastOffset = this.activity.rootLayout.getMeasuredHeight();
       if (activity.getIntent().hasExtra("cropfile")){
           try (FileInputStream in = new FileInputStream(new File(this.activity.getIntent().getStringExtra("cropfile"), "profile.png"))) {
               // If the file is missing or unreadable, the exception is only printed and
               // sourceBitmap keeps its previous value, which EraseLayoutSetup then reads.
               this.activity.sourceBitmap = BitmapFactory.decodeStream(in);
           } catch (FileNotFoundException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           }
           float f = this.activity.getResources().getDisplayMetrics().density;
           // Posting defers the setup to a later turn of the UI thread, after this layout callback
           // returns.
           this.activity.rootLayout.post(new EraseLayoutSetup(this.activity));
       }else {

           try (FileInputStream in = new FileInputStream(new File(new ContextWrapper(this.activity.getApplicationContext()).getDir("imageDir", 0), "profile.png"))) {
               this.activity.sourceBitmap = BitmapFactory.decodeStream(in);
           } catch (FileNotFoundException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           }
           float f = this.activity.getResources().getDisplayMetrics().density;
           this.activity.rootLayout.post(new EraseLayoutSetup(this.activity));

       }
    }

    public EraseLayoutListener(EraseImgActivity eraseImgActivity) {
        this.activity = eraseImgActivity;
    }
}
