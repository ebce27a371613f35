/*
 * Ad callback for the background selection screen that acts only when an ad closes. It requests
 * the next ad and then opens the editing tool chosen in the activity's selectedTool. Load and open
 * events are ignored.
 */
package app.editor.listener;

import android.content.Intent;

import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.CropImgActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.CutImgActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.EraseImgActivity;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.SelectBGActivity;

import mobile.ads.AdEventListener;
import mobile.ads.AdRequestParams;

public class SelectBgDispatcher extends AdEventListener {
    public final SelectBGActivity activity;

    public SelectBgDispatcher(SelectBGActivity selectBgAdmother) {
        this.activity = selectBgAdmother;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        // A new ad request is made on every close, before any navigation.
        this.activity.adManager.loadAd(new AdRequestParams.Builder().build());
        // Tool 0 opens CutImgActivity with request code 103, 1 opens CropImgActivity with 104, and
        // 2 opens EraseImgActivity with 105; any other value opens nothing. Result handling must
        // match these codes.
        if (this.activity.selectedTool == 0) {
            this.activity.startActivityForResult(new Intent(this.activity, CutImgActivity.class), 103);
        } else if (this.activity.selectedTool == 1) {
            this.activity.startActivityForResult(new Intent(this.activity, CropImgActivity.class), 104);
        } else if (this.activity.selectedTool == 2) {
            this.activity.startActivityForResult(new Intent(this.activity, EraseImgActivity.class), 105);
        }
    }
}
