package mobile.ads;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): the events an ad reports to the app.
 */
public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
