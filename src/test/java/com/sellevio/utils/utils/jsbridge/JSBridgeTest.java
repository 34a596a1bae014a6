/*
 * Exercises the bridge on its own, with no activity. A test module registered under a protocol
 * becomes injected page script, prompt messages are routed to its static methods, and callback
 * answers reach the page as a later javascript URL. Registration goes through the shared config,
 * so each test registers the module again before sending messages.
 */
package com.sellevio.utils.utils.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.sellevio.utils.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge as a library: a module with a callback, the messages it cannot answer and the
 * signatures it accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    /**
     * A module with one method that answers through its callback and one that always throws. The
     * bridge finds them by the method name in the prompt.
     */
    public static class EchoModule implements JsModule {
        @Override
        public String getModuleName() {
            return "echo";
        }

        /**
         * Its parameters match the WebView, String, JSCallback signature, and it answers at once
         * with the parameter it was given.
         */
        public static void later(WebView view, String param, JSCallback callback) {
            callback.apply(param);
        }

        public static String fail(String param) {
            throw new IllegalStateException(param);
        }
    }

    @Test
    public void callbackMethodAnswersThroughThePageCallback() {
        JSBridge.getConfig().setProtocol("EchoBridge").registerModule(EchoModule.class);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // The injected script defines a two-argument stub for later, sends through prompt with the
        // protocol prefix and calls the ready hook.
        JSBridge.injectJs(view);
        String script = shadowOf(view).getLastLoadedUrl();
        assertTrue(script, script.contains("bridge.echo.later=function(param,callback)")
                && script.contains("prompt('EchoBridge://'") && script.contains("window.onEchoBridgeReady"));

        // The prompt itself answers null. The callback value reaches the page only after the main
        // looper runs: %27 and %0A are decoded, then escaped for the script, so it's plus a
        // newline lands in slot 7 of the callback array as it\'s\nok.
        assertNull(JSBridge.callJsPrompt(null, view, "EchoBridge://echo:7/later?it%27s%0Aok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.EchoBridge_later_callbacks[7]('it\\'s\\nok');",
                shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void unknownTargetsAndThrowingMethodsAnswerNull() {
        JSBridge.getConfig().setProtocol("EchoBridge").registerModule(EchoModule.class);
        // An unknown module, an unknown method, a method that throws and a message without the
        // protocol each answer null instead of throwing.
        assertNull(JSBridge.callJsPrompt(null, null, "EchoBridge://nothing:1/later?x"));
        assertNull(JSBridge.callJsPrompt(null, null, "EchoBridge://echo:1/nothing?x"));
        assertNull(JSBridge.callJsPrompt(null, null, "EchoBridge://echo:1/fail?x"));
        assertNull(JSBridge.callJsPrompt(null, null, "a plain prompt"));
    }

    @Test
    public void parameterTypesOfTheSupportedSignatures() {
        // In each code the tens digit is the parameter count, for example 41 for four parameters,
        // and the units digit tells apart signatures of the same length. An unsupported String,
        // String pair gets -1.
        Class[][] signatures = {
                {String.class},
                {String.class, JSCallback.class},
                {WebActivity.class, String.class},
                {WebView.class, String.class},
                {Activity.class, String.class, JSCallback.class},
                {WebView.class, String.class, JSCallback.class},
                {Activity.class, WebView.class, String.class},
                {Activity.class, WebView.class, String.class, JSCallback.class},
                {String.class, String.class}};
        int[] codes = {11, 21, 22, 23, 31, 32, 33, 41, -1};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], ParameterType.getParameterType(signatures[i]));
        }
    }
}
