package k.g;

/**
 * The app's listener for one ad or for the native ads of AdManager; the app implements it.
 */
public interface AdListener {
    /**
     * ad is the loaded ad, or the AdManager when native ads load.
     */
    void onAdLoaded(Object ad);

    void onAdError();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
