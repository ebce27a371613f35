package mobile.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): loads native ads for one ad unit. A load
 * succeeds at once with a blank ad, which goes to the listener.
 */
public class NativeAdLoader {
    public final NativeAd.LoadedListener listener;

    public NativeAdLoader(Context context, String adUnitId, NativeAd.LoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestParams params) {
        listener.onNativeAdLoaded(new NativeAd());
    }
}
