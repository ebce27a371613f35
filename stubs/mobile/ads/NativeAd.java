package mobile.ads;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): a native ad. The stand-in's ads are blank.
 */
public class NativeAd {
    public String headline = "";

    public interface LoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
