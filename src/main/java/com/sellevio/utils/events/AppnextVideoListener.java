/*
 * Turns video ad callbacks into updates on one AppnextVideoAd and passes them on through the ad's
 * public listener field, checking it for null first. In this callback a successful load is called
 * a cache. On success the retry count is set to 0 and the ad is marked loaded. On failure the ad
 * is reset before onAdError. Open and close events are logged and passed on without changing any
 * flag.
 */
package com.sellevio.utils.events;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

import sdk.core.AdLogger;
import sdk.core.AdResources;
import k.g.AppnextAdListener;
import k.g.AppnextVideoAd;

public class AppnextVideoListener implements AppnextAdListener {
    final AppnextVideoAd ad;
    public AppnextVideoListener(AppnextVideoAd ad) {
        this.ad = ad;
    }

    public void adClicked() {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "click");
    }

    public void adError(String errorCode) {
        // Only the callback class name is logged here. The error code goes into the second log
        // line.
        AdLogger.log(OnAdError.class.getName());
        AdLogger.log("appnext", AdResources.VIDEO_TYPE, "cache failed，errorCode="+errorCode);
        // The reset happens before the listener is told, so a listener that starts a reload begins
        // from a cleared ad.
        this.ad.reset();
        if (this.ad.listener != null)
            this.ad.listener.onAdError();
    }

    public void adLoaded() {
        AdLogger.log("appnext", AdResources.VIDEO_TYPE, "cache success");
        AppnextVideoAd.setRetryCount(this.ad, 0);
        // A cache success sets the retry count to 0 and sets the loaded flag before the listener
        // is told the ad has loaded.
        AppnextVideoAd.setLoaded(this.ad, true);
        if (this.ad.listener != null)
            this.ad.listener.onAdLoaded(this.ad);
    }

    public void adOpened() {
        AdLogger.log("appnext", AdResources.VIDEO_TYPE, "video showing");
        if (this.ad.listener != null)
            this.ad.listener.onAdShown();
    }

    public void onAdClosed() {
        AdLogger.log(OnAdClosed.class.getName());
        AdLogger.log("appnext", AdResources.VIDEO_TYPE, "close");
        if (this.ad.listener != null)
            this.ad.listener.onAdClosed();
    }

    public void videoEnded() {
        AdLogger.log("appnext", AdResources.VIDEO_TYPE, "video show end");
        if (this.ad.listener != null)
            this.ad.listener.onAdClicked();
    }
}
