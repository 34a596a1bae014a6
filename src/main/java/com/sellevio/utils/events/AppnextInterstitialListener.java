/*
 * Turns interstitial ad callbacks into state changes on one AppnextInterstitialAd and passes each
 * event on to that ad's listener. Every callback except videoEnded logs the event first. It then
 * sets the ad's loaded, showing and retry values through static setters. It calls the matching
 * listener method only when AppnextInterstitialAd.getListener returns non-null, so the ad works
 * without a listener.
 */
package com.sellevio.utils.events;

import sdk.core.AdLogger;
import sdk.core.AdResources;
import k.g.AppnextAdListener;
import k.g.AppnextInterstitialAd;

public class AppnextInterstitialListener implements AppnextAdListener {
    final AppnextInterstitialAd ad;
    public AppnextInterstitialListener(AppnextInterstitialAd ad) {
        this.ad = ad;
    }

    public void adClicked() {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "click");
        if (AppnextInterstitialAd.getListener(this.ad) != null)
            AppnextInterstitialAd.getListener(this.ad).onAdClicked();
    }

    public void adError(String errorCode) {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "load failed"+" errorCode="+errorCode);
        // The ad is marked not loaded and reset before onAdError runs, so the listener already
        // sees a cleared ad when it reacts.
        AppnextInterstitialAd.setLoaded(this.ad, false);
        this.ad.reset();
        if (AppnextInterstitialAd.getListener(this.ad)!= null)
            AppnextInterstitialAd.getListener(this.ad).onAdError();
    }

    public void adLoaded() {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "load success");
        // Loaded true, showing false and retry count 0 are all set before onAdLoaded, so a
        // listener that shows the ad at once finds it ready and not yet counted as showing.
        AppnextInterstitialAd.setLoaded(this.ad, true);
        AppnextInterstitialAd.setShowing(this.ad, false);
        AppnextInterstitialAd.setRetryCount(this.ad, 0);
        if (AppnextInterstitialAd.getListener(this.ad)!= null)
            AppnextInterstitialAd.getListener(this.ad).onAdLoaded(this.ad);
    }

    public void adOpened() {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "show");
        // Opening uses up the ad, so loaded goes false here. It has to be loaded again before it
        // counts as ready.
        AppnextInterstitialAd.setLoaded(this.ad, false);
        if (AppnextInterstitialAd.getListener(this.ad) != null)
            AppnextInterstitialAd.getListener(this.ad).onAdShown();
    }

    public void onAdClosed() {
        AdLogger.log("appnext", AdResources.INTERSTITIAL_TYPE, "close");
        AppnextInterstitialAd.setLoaded(this.ad, false);
        if (AppnextInterstitialAd.getListener(this.ad) != null)
            AppnextInterstitialAd.getListener(this.ad).onAdClosed();
    }

    /**
     * Interstitials take no action when a video ends.
     */
    public void videoEnded() {
    }
}
