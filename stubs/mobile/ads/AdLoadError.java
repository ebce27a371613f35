package mobile.ads;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): why an ad did not load. The stand-in's loads
 * never fail, so nothing creates one.
 */
public class AdLoadError {
}
