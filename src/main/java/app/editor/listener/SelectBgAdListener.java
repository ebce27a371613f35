/*
 * Ad callback for the background selection screen. When an ad loads, it hides the view with id
 * txt_ad; a failed load changes nothing.
 */
package app.editor.listener;

import android.view.View;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.SelectBGActivity;

import mobile.ads.AdEventListener;
import mobile.ads.AdLoadError;

public class SelectBgAdListener extends AdEventListener {
    public final SelectBGActivity activity;


    public SelectBgAdListener(SelectBGActivity selectBGActivity) {
        this.activity = selectBGActivity;
    }

    @Override
    public void onAdLoaded() {
        this.activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(AdLoadError adError) {
    }
}
