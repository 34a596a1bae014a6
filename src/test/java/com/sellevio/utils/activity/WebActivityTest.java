/*
 * Drives WebActivity under Robolectric the way an app opens it, then plays the page: it fires the
 * page-finished callback and feeds prompt messages through the WebView's chrome client, then reads
 * the answers and the activities the bridge starts. Before each test, TestSdk.start reloads the
 * SDK config and turns rewards off at an exchange rate of 1. open must run before call, because
 * call sends every message from the URL that open recorded. Stats checks read the newest entry the
 * reporter holds.
 */
package com.sellevio.utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import sdk.core.AdConfigManager;
import sdk.core.AdResources;
import sdk.core.AdStatsReporter;
import sdk.core.AdUtils;
import sdk.core.HashUtils;
import sdk.core.ResourceUtils;
import sdk.core.TestSdk;

/**
 * The walls as an app opens them: each test plays the page's part by finishing the load and
 * sending the prompt messages the page script sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView webView;
    /**
     * The URL loaded when the activity opened. call sends every message as if from this page, even
     * after later navigation has loaded another one.
     */
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        TestSdk.start();
    }

    /**
     * Builds the activity with one string extra and takes it through the lifecycle with setup. It
     * then finds the WebView by its resource id and remembers the first URL loaded.
     */
    private void open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(extra, value);
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(ResourceUtils.getId("webView"));
        pageUrl = loadedUrl();
    }

    private String page(String name) {
        // Builds a file URL from three slashes, the web root path and the page name, in the form
        // the activity loads.
        return "file:///" + AdResources.webRootPath + File.separator + name;
    }

    private String loadedUrl() {
        // Robolectric keeps the last string passed to loadUrl, so this also returns injected
        // javascript: scripts.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Sends one prompt message from the page at url; returns the answer. */
    private String prompt(String url, String message) {
        // The result's hook does nothing; the answer is read straight back from the result object.
        JsPromptResult result = new JsPromptResult(r -> { });
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, url, message, "", result);
        // A handled prompt must leave the result confirmed and an unhandled one unconfirmed, so
        // the client's return value and the result flag must agree.
        assertEquals(handled, result.getResult());
        return result.getStringResult();
    }

    private String call(String protocol, String module, String method, String param) {
        return prompt(pageUrl, protocol + "://" + module + ":0/" + method + "?" + param);
    }

    private String nextStartedUri() {
        // Takes the next intent the activity started. If none was started this fails on null, so a
        // test that expects no launch checks getNextStartedActivity directly.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void offerWallInjectsBridgeAndAnswersWallData() throws Exception {
        open(WebActivity.AD_TYPE, "offer");
        // Opening the offer wall files a show report before any page script runs.
        assertEquals("show", TestSdk.lastReport().getString("action"));
        assertEquals(page("offerwall.htm"), loadedUrl());
        assertTrue(new File(AdResources.webRootPath, "offerwall.htm").exists());

        // Finishing the load makes the client inject the bridge script, which then becomes the
        // newest loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl());
        String script = loadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("window.OfferBridge")
                && script.contains("onOfferBridgeReady"));

        // A file cached under the hash of the first offer's icon name makes that icon point to the
        // local file. The second offer has no cached file and keeps its remote URL.
        File icon = new File(AdResources.resourcePath + HashUtils.hash("puzzle.png"));
        assertTrue(icon.createNewFile());
        // With rewards off, the data carries the tip title and the install template count, and
        // coins show as the word Start.
        JSONObject data = new JSONObject(call("OfferBridge", "offer", "getOfferDatas", ""));
        assertEquals("Try these apps", data.getString("offerTipTitle"));
        assertEquals(2, data.getInt("template_install"));
        JSONArray list = data.getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("file:///" + icon.getPath(), list.getJSONObject(0).getString("icon"));
        assertEquals("https://res.example.com/ads/news.png", list.getJSONObject(1).getString("icon"));
        assertEquals("Start", list.getJSONObject(0).getString("coins"));

        // With rewards on, the tip title is left out and coins show as a number. This prompt comes
        // from the wall page with callback slot 1 and is answered the same way.
        AdUtils.rewardEnabled = true;
        data = new JSONObject(prompt(page("offerwall.htm"), "OfferBridge://offer:1/getOfferDatas?"));
        assertFalse(data.has("offerTipTitle"));
        assertEquals(20, data.getJSONArray("list").getJSONObject(0).getInt("coins"));
    }

    @Test
    public void startingOffersOpensStoreAndFollowLink() throws Exception {
        // With a null ad type the offer bridge still answers, as the calls below show.
        open(WebActivity.AD_TYPE, null);
        // The wall data is fetched first because gotoMarket indexes into the list that this fetch
        // returns.
        call("OfferBridge", "offer", "getOfferDatas", "");
        // Opening the store gives no answer, records a click and launches a market URI built from
        // the first offer's package.
        assertNull(call("OfferBridge", "offer", "gotoMarket", "0"));
        assertEquals("click", TestSdk.lastReport().getString("action"));
        assertEquals("market://details?id=com.example.puzzlequest", nextStartedUri());

        // Index 1 is the follow offer, which opens its link. Afterwards the follow window hides
        // it, leaving only the install offer.
        call("OfferBridge", "offer", "gotoMarket", "1");
        assertEquals("https://social.example.com/dailynews", nextStartedUri());
        JSONArray list = new JSONObject(call("OfferBridge", "offer", "getOfferDatas", "")).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("install", list.getJSONObject(0).getString("tasktype"));
    }

    @Test
    public void taskDetailSelectsFollowsAndGoesBack() throws Exception {
        open(WebActivity.AD_TYPE, "offer");
        call("OfferBridge", "offer", "getOfferDatas", "");
        // Choosing a task loads the detail page and reports a show for the chosen offer.
        call("OfferBridge", "offer", "gotoTaskDetial", "1");
        assertEquals(page("taskdetail.htm"), loadedUrl());
        assertEquals("show", TestSdk.lastReport().getString("action"));

        JSONObject detail = new JSONObject(call("OfferBridge", "offer", "getTaskDetailData", ""));
        assertEquals("Daily News", detail.getString("title"));
        assertEquals("Try the next one", detail.getString("offerTipEarn"));

        // Following from the detail page reports a click and opens the followed offer's link.
        call("OfferBridge", "offer", "gotoFollow", "");
        assertEquals("click", TestSdk.lastReport().getString("action"));
        assertEquals("https://social.example.com/dailynews", nextStartedUri());
        // The followed task left the list the page indexes into.
        call("OfferBridge", "offer", "gotoMarket", "1");
        assertNull(shadowOf(activity).getNextStartedActivity());

        call("OfferBridge", "offer", "gotoOffer", "");
        assertEquals(page("offerwall.htm"), loadedUrl());
        controller.pause().resume();
        assertEquals("{}", call("OfferBridge", "offer", "getTaskDetailData", ""));
    }

    @Test
    public void moreWallUsesPlacementTitleAndOpensStore() throws Exception {
        // The more wall loads its own page, and the MoreBridge protocol answers with the more
        // placement's title.
        open(WebActivity.AD_TYPE, "more");
        assertEquals(page("morewall.htm"), loadedUrl());
        JSONObject data = new JSONObject(call("MoreBridge", "more", "getMoreDatas", ""));
        assertEquals("Games you may like", data.getString("moreTitle"));
        assertEquals(2, data.getJSONArray("list").length());

        call("MoreBridge", "more", "gotoMarket", "0");
        // Store clicks from this wall are reported with adType more.
        assertEquals("more", TestSdk.lastReport().getString("adType"));
        assertEquals("market://details?id=com.example.racer", nextStartedUri());

        // Reloading the config without placements makes the title fall back to default text. The
        // open page sees the change on its next query, without being reopened.
        JSONObject config = TestSdk.config();
        config.remove("placements");
        AdConfigManager.getInstance().load(config.toString());
        data = new JSONObject(call("MoreBridge", "more", "getMoreDatas", ""));
        assertEquals("More classic apps", data.getString("moreTitle"));
    }

    @Test
    public void exitFinishesTheActivity() {
        open(WebActivity.AD_TYPE, "more");
        call("MoreBridge", "more", "exit", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainAdUrlGetsNoBridge() {
        // A plain ad URL loads as given and files no report, so the reporter's count stays where
        // it was before opening.
        int reports = AdStatsReporter.getInstance().statistics.infos.size();
        open(WebActivity.AD_URL, "https://ads.example.com/page.html");
        assertEquals("https://ads.example.com/page.html", loadedUrl());
        assertEquals(reports, AdStatsReporter.getInstance().statistics.infos.size());

        // Bridge prompts from this page go unanswered, and finishing the load injects no script,
        // so the last URL is still the ad page.
        assertNull(prompt(loadedUrl(), "OfferBridge://offer:0/getOfferDatas?"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loadedUrl());
        assertEquals("https://ads.example.com/page.html", loadedUrl());
    }
}
