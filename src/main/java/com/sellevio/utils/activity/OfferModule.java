/*
 * Bridge module named "offer" that WebActivity registers for its offer wall; its static methods
 * forward page requests for list and detail data, store opens, navigation and exit to the
 * activity, with index parameters passed as decimal strings.
 */
package com.sellevio.utils.activity;

import com.sellevio.utils.utils.jsbridge.JsModule;

public class OfferModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(WebActivity context, String param){
        return context.getOfferDatas().toString();
    }

    public static void gotoMarket(WebActivity context, String param){
        // param must parse as a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException before the activity is reached.
        context.gotoMarketByOffer(Integer.parseInt(param));
    }

    public static void exit(WebActivity context, String param){
        context.finish();
    }

    public static void gotoTaskDetial(WebActivity context, String param){
        context.gotoTaskDetial(Integer.parseInt(param));
    }

    public static String getTaskDetailData(WebActivity context, String param){
        return context.getTaskDetailData().toString();
    }

    public static void gotoFollow(WebActivity context, String param){
        context.gotoFollow();
    }

    public static void gotoOffer(WebActivity context, String param){
        context.gotoOffer();
    }
}
