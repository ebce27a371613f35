package mobile.ads;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): an ad request with default settings.
 */
public class AdRequestParams {
    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
