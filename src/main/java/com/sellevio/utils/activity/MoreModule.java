/*
 * Bridge module named "more" that WebActivity registers for its more-apps wall; each static method
 * forwards to the activity, with the string parameter parsed as a list index where one is needed.
 */
package com.sellevio.utils.activity;

import com.sellevio.utils.utils.jsbridge.JsModule;

public class MoreModule implements JsModule {
    @Override
    public String getModuleName() {
        return "more";
    }

    public static String getMoreDatas(WebActivity context, String param){
        return context.getMoreDatas().toString();
    }

    public static void gotoMarket(WebActivity context, String param){
        context.gotoMarketByMore(Integer.parseInt(param));
    }

    public static void exit(WebActivity context, String param){
        context.finish();
    }
}
