/*
 * Takes the result of a native ad batch load for one NativeAdLoader and reports it to the listener
 * held by the AdManager singleton, not to a listener of the loader. On success the loader keeps
 * the new list, is marked loaded and not loading, and has its retry count and next index set to 0.
 * On error loaded is cleared and the loader is reset before the manager's listener hears of it.
 */
package com.sellevio.utils.manager;

import java.util.ArrayList;

import sdk.core.AdLogger;
import k.g.AdManager;
import sdk.core.AdResources;
import k.g.NativeAdLoader;
import k.g.NativeAdsListener;

public class AppnextNativeAdsListener implements NativeAdsListener {
    final NativeAdLoader loader;
    public AppnextNativeAdsListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    public void onAdsLoaded(ArrayList ads) {
        NativeAdLoader.setLoaded(this.loader, true);
        NativeAdLoader.setLoading(this.loader, false);
        NativeAdLoader.setAds(this.loader, ads);
        NativeAdLoader.setRetryCount(this.loader, 0);
        // Setting the next index to 0 makes reading start at the first entry of the new batch, not
        // at a position left over from the old one.
        NativeAdLoader.setNextIndex(this.loader, 0);
        AdLogger.log("appnext", AdResources.NATIVE_TYPE, "load success");
        if (AdManager.getInstance().listener != null)
            AdManager.getInstance().listener.onAdLoaded(AdManager.getInstance());
    }

    public void onError(String errorCode) {
        AdLogger.log("appnext", AdResources.NATIVE_TYPE, "load error , errorCode="+errorCode);
        NativeAdLoader.setLoaded(this.loader, false);
        this.loader.reset();
        if (AdManager.getInstance().listener != null)
            AdManager.getInstance().listener.onAdError();
    }
}
