package com.sellevio.utils.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sdk.core.AdResources;
import sdk.core.ResourceUtils;

/**
 * The example, run by `mvn -q test -Dtest=OfferWallExample`: an app starts the SDK with the
 * stand-in config and opens the offer wall, then the more-apps wall. A WebView runs no script
 * here, so the example plays the page's part: it finishes each load and sends the prompt
 * messages the page script sends, printing each answer and each intent started.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallExample {
    private WebActivity activity;
    private WebView webView;
    private String page;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory, so run the example from the project root.
        AdResources.init(app, new String(Files.readAllBytes(Paths.get("stubs/ad-config.json")),
                StandardCharsets.UTF_8));

        open(app, "offer");
        send("OfferBridge://offer:0/getOfferDatas?");
        // Navigates to the detail page for offer 1; send() then finishes that load so the bridge
        // is injected again.
        send("OfferBridge://offer:1/gotoTaskDetial?1");
        send("OfferBridge://offer:2/getTaskDetailData?");
        // Records the follow, so the next list leaves the followed offer out.
        send("OfferBridge://offer:3/gotoFollow?");
        send("OfferBridge://offer:4/gotoOffer?");
        // Asks for the list again to print it without the followed offer.
        send("OfferBridge://offer:5/getOfferDatas?");
        // Index 0 is taken from the list just fetched, which now holds only the install offer.
        send("OfferBridge://offer:6/gotoMarket?0");

        open(app, "more");
        send("MoreBridge://more:0/getMoreDatas?");
        send("MoreBridge://more:1/gotoMarket?1");
        send("MoreBridge://more:2/exit?");
        // "exit" finishes the activity, so this prints true.
        System.out.println("finishing: " + activity.isFinishing());
    }

    private void open(Application app, String adType) {
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.AD_TYPE, adType);
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = activity.findViewById(ResourceUtils.getId("webView"));
        load();
    }

    /** The page has loaded: the activity injects the bridge, which calls the page's ready function. */
    private void load() {
        page = shadowOf(webView).getLastLoadedUrl();
        System.out.println("page loaded: " + page);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
    }

    private void send(String message) {
        // The receiver does nothing; the answer is only read back from the result.
        JsPromptResult result = new JsPromptResult(receiver -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, message, "", result);
        System.out.println("page asks: " + message + "\n  answer: " + result.getStringResult());
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("  started: " + started.getAction() + " " + started.getDataString());
        }
        // An answer that loads a page instead of a javascript: callback is a navigation. Finishing
        // that load injects the bridge into the new page.
        if (!shadowOf(webView).getLastLoadedUrl().startsWith("javascript:")) {
            load();
        }
    }
}
