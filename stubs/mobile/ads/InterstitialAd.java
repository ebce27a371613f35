package mobile.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): a full-screen ad. A load succeeds at once;
 * show reports the ad opened, then closed, and uses it up.
 */
public class InterstitialAd {
    public AdEventListener listener = new AdEventListener() {
    };
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestParams params) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
