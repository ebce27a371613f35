/*
 * Ad callback for the image editing screen. When an ad finishes loading, it hides the view with id
 * txt_ad; a failed load leaves that view as it is.
 */
package app.editor.listener;

import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.ImageEditingActivity;

import mobile.ads.AdEventListener;
import mobile.ads.AdLoadError;

public class ImageEditingAdListener extends AdEventListener{
    public final ImageEditingActivity activity;

    public ImageEditingAdListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(AdLoadError adError) {
    }
}
