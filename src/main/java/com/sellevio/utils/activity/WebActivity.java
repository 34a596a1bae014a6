/*
 * Shows either an external URL or a local HTML offer wall or more-apps wall in a WebView, and
 * serves those local pages through a JavaScript bridge. onCreate picks the mode and registers
 * OfferModule or MoreModule, and onResume then loads the wall page; its prompts reach the bridge
 * only when the URL lies under the local web root. The data calls build JSON for the page and also
 * store offerList or moreList, and later click calls index into those stored lists, so they do
 * nothing before the matching data call. selectedTask links the task-detail page to its data and
 * follow calls and is cleared on every resume.
 */
package com.sellevio.utils.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevio.utils.model.SelfAdData;
import com.sellevio.utils.utils.jsbridge.JSBridge;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import sdk.core.AdResources;
import sdk.core.AdStatsReporter;
import sdk.core.AdConfigManager;
import sdk.core.AdPlacement;
import sdk.core.AdTaskManager;
import sdk.core.DeviceUtils;
import sdk.core.AdDataJson;
import sdk.core.RegionUtils;
import sdk.core.HashUtils;
import sdk.core.ResourceUtils;
import sdk.core.AdLogger;
import sdk.core.AdUtils;
import sdk.core.AdClickHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    public static final String AD_TYPE = "ad_type";
    /**
     * Int extra read by getOfferDatas to choose which offers to fetch; when it is absent, 0 is
     * used.
     */
    public static final String AD_TASK_TYPE = "ad_task_type";

    /**
     * When this extra is non-empty the activity just loads that URL, and no ad type or bridge
     * module is set up.
     */
    public static final String AD_URL = "ad_url";

    private String adUrl;
    private String adType;
    /**
     * Offers last sent to the page; positions passed from JavaScript index into this list, so it
     * must match what the page shows.
     */
    private List offerList;
    private List moreList;
    private WebView webView;
    /**
     * Task opened by gotoTaskDetial; read by getTaskDetailData and gotoFollow, and reset to null
     * in onResume.
     */
    private SelfAdData selectedTask;

    /**
     * String resource keys for the more-wall install button; getMoreDatas picks one at random on
     * each call.
     */
    String[] buttonTextKeys = new String[]{"sellevio_play_now","sellevio_start_now"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("sellevio_web_activity"));

        webView  = findViewById(ResourceUtils.getId("webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // JS calls from local pages arrive as prompts and are dispatched through the bridge
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts from other pages get the WebView's default handling, so only pages under
                // the local web root can reach the bridge.
                if(!isLocalPage(url)){
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                // Returning true after confirm marks the prompt as handled, so no dialog appears
                // and the page receives the bridge's result string.
                result.confirm(JSBridge.callJsPrompt(WebActivity.this, view, message));
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injection is limited to local pages, matching the prompt check above.
                if(isLocalPage(url)){
                    JSBridge.injectJs(view);
                }
            }
        });

        adUrl = getIntent().getStringExtra(AD_URL);
        if(!TextUtils.isEmpty(adUrl)){
            // In this mode adType stays null, so onResume does not replace this URL with a wall
            // page.
            webView.loadUrl(adUrl);
        }else{
            adType = getIntent().getStringExtra(AD_TYPE);
            // A missing type falls back to the offer wall; a value other than offer or more
            // matches no case, so nothing is reported, no module is registered and onResume loads
            // no page.
            if(TextUtils.isEmpty(adType)){
                adType = "offer";
            }
            switch (adType){
                case "offer":
                    // Opening a wall reports a show event for its ad type before the bridge is set
                    // up.
                    AdStatsReporter.getInstance().report(null, AdResources.offerAdType, "show", null);
                    // Registration happens here, before onResume loads the wall page that calls
                    // into the module.
                    JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
                    break;
                case "more":
                    AdStatsReporter.getInstance().report(null, AdResources.moreAdType, "show", null);
                    JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
                    break;
            }
        }
    }

    public JSONObject getOfferDatas(){
        int adTaskType = getIntent().getIntExtra(AD_TASK_TYPE, 0);
        // Storing the fetched list here is what lets gotoMarketByOffer and gotoTaskDetial resolve
        // the same positions the page displays.
        offerList = AdTaskManager.getInstance().getOffers(adTaskType);

        String offerTip= getString(ResourceUtils.getStringId("sellevio_offer_tip"));
        String tip= getString(ResourceUtils.getStringId("sellevio_offer_tip_free"));
        String offerTipEarn = getString(ResourceUtils.getStringId("sellevio_offer_tip_earn"));
        String offerTipComplete = getString(ResourceUtils.getStringId("sellevio_offer_complete_action"));
        String offerTipTitle = getString(ResourceUtils.getStringId("sellevio_offer_tip_title"));
        String action = getString(ResourceUtils.getStringId("sellevio_offer_start"));

        int templateInstallCount = AdConfigManager.getInstance().getTemplateCount("install");
        int templateFollowCount = AdConfigManager.getInstance().getTemplateCount("follow");

        JSONObject json = new JSONObject();
        try {
            // The title tip is sent only when rewards are off.
            if(!AdUtils.rewardEnabled){
                json.putOpt("offerTipTitle", offerTipTitle);
            }
            json.putOpt("offerCoins", AdResources.coinsName);
            json.putOpt("offerTip", offerTip);
            json.putOpt("offerTipFree", tip);
            json.putOpt("offerTipEarn", offerTipEarn);
            json.putOpt("offerTipComplete", offerTipComplete);
            json.putOpt("model", DeviceUtils.getModel());
            json.putOpt("osv", "Android " + DeviceUtils.getVersion());
            json.putOpt("lang", AdResources.getConfig().getLanguage());
            json.putOpt("reg", RegionUtils.getRegion());
            json.putOpt("dpi", DeviceUtils.getDpi(AdResources.getConfig().getScreenDpi()));
            json.putOpt("host", AdResources.getConfig().getHost());
            json.putOpt("utype", AdResources.getConfig().getUserType());
            json.putOpt("template_install", templateInstallCount);
            json.putOpt("template_follow", templateFollowCount);

            JSONArray array = new JSONArray();
            // offerList is a raw List, cast here on the assumption that it holds SelfAdData.
            for(SelfAdData data : (List<SelfAdData>) offerList){
                JSONObject obj = new JSONObject(AdDataJson.toJson(data));
                // Errors are caught per item, so a failing entry is still added, just without the
                // fields after the failing put.
                try{
                    // Prefer the locally cached icon file when it is available
                    if(AdResources.getFileManager().exists(data.iconurl)){
                        String fileName = data.iconurl.substring((data.iconurl.lastIndexOf("/")==-1)?0:data.iconurl.lastIndexOf("/")+1);
                        obj.putOpt("icon", "file:///"+AdResources.resourcePath+ HashUtils.hash(fileName));
                    }else{
                        obj.putOpt("icon", data.iconurl);
                    }

                    // With rewards on, each item carries its coin value and the exchange rate;
                    // otherwise the coins field holds the localized start-action label instead.
                    if(AdUtils.rewardEnabled){
                        obj.putOpt("coins", data.coins);
                        obj.putOpt("exchange", AdUtils.exchangeRate);
                    }else{
                        obj.putOpt("coins", action);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            json.putOpt("list", array);
        } catch (JSONException e) {
            AdLogger.log(e);
        }
        return json;
    }

    public JSONObject getMoreDatas(){
        moreList = AdTaskManager.getInstance().getMoreApps();

        String title = getString(ResourceUtils.getStringId("sellevio_more_classic_apps"));
        // nextInt(2) yields 0 or 1, matching the two entries of buttonTextKeys.
        String action = getString(ResourceUtils.getStringId(buttonTextKeys[new Random().nextInt(2)]));
        String tip = getString(ResourceUtils.getStringId("sellevio_offer_tip_free"));

        JSONObject json = new JSONObject();
        AdPlacement placement = AdConfigManager.getInstance().getPlacement("more");
        // A non-empty title from the more placement config replaces the default localized title.
        if(placement!=null && !TextUtils.isEmpty(placement.title)){
            title = placement.title;
        }
        try {
            json.putOpt("moreTitle", title);
            json.putOpt("installTitle", action);
            json.putOpt("moreTipFree", tip);

            JSONArray array = new JSONArray();
            for(SelfAdData data : (List<SelfAdData>) moreList){
                JSONObject obj = new JSONObject(AdDataJson.toJson(data));
                try{
                    if(AdResources.getFileManager().exists(data.iconurl)){
                        String fileName = data.iconurl.substring((data.iconurl.lastIndexOf("/")==-1)?0:data.iconurl.lastIndexOf("/")+1);
                        obj.putOpt("icon", "file://"+AdResources.resourcePath+ HashUtils.hash(fileName));
                    }else{
                        obj.putOpt("icon", data.iconurl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            json.putOpt("list", array);
        } catch (JSONException e) {
            AdLogger.log(e);
        }
        return json;
    }

    public void gotoMarketByOffer(int position){
        // Positions at or past the list size, or a call before getOfferDatas filled the list, are
        // ignored without any report.
        if (offerList!=null && offerList.size()>position){
            SelfAdData data = (SelfAdData) offerList.get(position);
            // res is set to the icon before reporting, as each click and detail path does.
            data.res = data.icon;
            AdStatsReporter.getInstance().report(null, AdResources.offerAdType, "click", data);
            // Only install and follow task types lead anywhere; any other tasktype still gets the
            // click report but opens nothing.
            if("install".equals(data.tasktype)){
                AdLogger.log("offer gotoMarket install");
                AdClickHandler.openMarket(this, data, AdResources.offerAdType);
            }else if("follow".equals(data.tasktype)){
                // The follow is recorded with the task manager before the follow target is opened.
                AdTaskManager.getInstance().recordFollow(data);
                AdClickHandler.openFollow(this, data, data.coins);
            }
        }
    }

    public void gotoMarketByMore(int position){
        // Requires getMoreDatas to have run first; otherwise moreList is null and the click is
        // dropped.
        if(moreList!=null && moreList.size()>position){
            SelfAdData data = (SelfAdData) moreList.get(position);
            data.res = data.icon;
            AdStatsReporter.getInstance().report(null, AdResources.moreAdType, "click", data);
            AdClickHandler.openMarket(this, data, AdResources.moreAdType);
        }
    }

    public void gotoTaskDetial(int position){
        if(offerList!=null && offerList.size()>position) {
            selectedTask = (SelfAdData) offerList.get(position);
            selectedTask.res = selectedTask.icon;
            AdStatsReporter.getInstance().report(null, AdResources.offerAdType, "show", selectedTask);
            // The detail page loads in the same WebView; getTaskDetailData and gotoFollow then act
            // on the selectedTask set just above.
            webView.loadUrl(getPageUrl("taskdetail.htm"));
        }
    }

    public void gotoOffer(){
        // Navigates back to the offer wall without clearing selectedTask; only onResume does that.
        webView.loadUrl(getPageUrl("offerwall.htm"));
    }

    public JSONObject getTaskDetailData(){
        JSONObject json = new JSONObject();
        try {
            // With no selected task, for example after a resume cleared it, an empty object is
            // returned.
            if(selectedTask!=null){
                String earn_tip = getString(ResourceUtils.getStringId("sellevio_offer_tip_earn"));
                String offerNextTip = getString(ResourceUtils.getStringId("sellevio_offer_next"));

                if(AdUtils.rewardEnabled){
                    json.putOpt("offerCoins", AdResources.coinsName);
                    json.putOpt("offerTipEarn", earn_tip);
                }else{
                    json.putOpt("offerCoins", "");
                    json.putOpt("offerTipEarn", offerNextTip);
                }
                if(AdResources.getFileManager().exists(selectedTask.iconurl)) {
                    String fileName = selectedTask.iconurl.substring((selectedTask.iconurl.lastIndexOf("/")==-1)?0:selectedTask.iconurl.lastIndexOf("/")+1);
                    json.putOpt("icon", "file://"+AdResources.resourcePath+ HashUtils.hash(fileName));
                }else{
                    json.putOpt("icon", selectedTask.iconurl);
                }

                // Each text field prefers the offer-specific value and falls back to the generic
                // one when that is null or empty.
                if(!TextUtils.isEmpty(selectedTask.offer_ldesc)){
                    json.putOpt("ldesc", selectedTask.offer_ldesc);
                }else{
                    json.putOpt("ldesc", selectedTask.ldesc);
                }
                if(!TextUtils.isEmpty(selectedTask.offer_sdesc)){
                    json.putOpt("sdesc", selectedTask.offer_sdesc);
                }else{
                    json.putOpt("sdesc", selectedTask.sdesc);
                }
                if(!TextUtils.isEmpty(selectedTask.offer_title)){
                    json.putOpt("title", selectedTask.offer_title);
                }else{
                    json.putOpt("title", selectedTask.title);
                }
            }
        } catch (JSONException e) {
            AdLogger.log(e);
        }
        return json;
    }

    public void gotoFollow(){
        if(selectedTask != null){
            selectedTask.res = selectedTask.icon;
            AdStatsReporter.getInstance().report(null, AdResources.offerAdType, "click", selectedTask);
            if(offerList!=null && offerList.size()>0){
                // Removing the chosen task shifts later positions in offerList down by one until
                // getOfferDatas fetches the list again.
                offerList.remove(selectedTask);
            }
            // Dispatch by tasktype matches gotoMarketByOffer; other types are reported but open
            // nothing.
            if("install".equals(selectedTask.tasktype)){
                AdClickHandler.openMarket(this, selectedTask, AdResources.offerAdType);
            }else if("follow".equals(selectedTask.tasktype)){
                AdTaskManager.getInstance().recordFollow(selectedTask);
                AdClickHandler.openFollow(this, selectedTask, selectedTask.coins);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the activity, for example back from the
        // store, so the wall page is reloaded each time.
        if(adType!=null){
            switch (adType){
                case "offer":
                    webView.loadUrl(getPageUrl("offerwall.htm"));
                    break;
                case "more":
                    webView.loadUrl(getPageUrl("morewall.htm"));
                    break;
            }
            // Clearing the selection means a reloaded page cannot act on a task picked before
            // leaving.
            this.selectedTask = null;
        }
    }

    // Builds a file URL for a page under the local web root
    private String getPageUrl(String page){
        return "file:///"+AdResources.webRootPath+ File.separator+page;
    }

    // Tells whether a URL points to a file under the local web root
    private boolean isLocalPage(String url){
        if(url == null){
            return false;
        }
        Uri uri = Uri.parse(url);
        // Only file URLs with a path can count as local; http and any other scheme are rejected
        // outright.
        if(!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null){
            return false;
        }
        try {
            String root = new File(AdResources.webRootPath == null ? "" : AdResources.webRootPath).getCanonicalPath();
            // The trailing separator keeps a sibling folder from matching: with root /data/web,
            // /data/web2/a.htm fails while /data/web/a.htm passes.
            if(!root.endsWith(File.separator)){
                root = root + File.separator;
            }
            String path = new File(uri.getPath()).getCanonicalPath();
            return path.startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }
}
