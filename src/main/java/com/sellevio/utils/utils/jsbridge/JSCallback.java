/*
 * Sends a result back into a WebView by loading a javascript: URL that calls the entry at
 * callbackId in the method's callback table. The WebView is held weakly so a pending callback does
 * not keep it alive. Loading is posted to the main looper, so apply may be called from any thread.
 */
package com.sellevio.utils.utils.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class JSCallback {

	private static Handler handler = new Handler(Looper.getMainLooper());
	String jsCode;
	WeakReference webViewRef;
	private String callbackId;
	private JsMethod jsMethod;

	public JSCallback(WebView view, JsMethod jsMethod, String callbackId) {
		this.callbackId = callbackId;
		this.webViewRef = new WeakReference(view);
		this.jsMethod = jsMethod;
		// By default the callback is called with no argument; apply replaces this code when given
		// a non-empty value.
		this.jsCode = String.format("javascript:%s[%s]();",
				jsMethod.getCallbackFunction(), callbackId);
	}

	public void apply(final String returnValue) {

		if (!TextUtils.isEmpty(returnValue)) {
			// 转义后放入单引号字符串，防止返回值破坏或注入JS代码
			String escaped = returnValue.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			this.jsCode = String.format("javascript:%s[%s]('%s');",
					jsMethod.getCallbackFunction(), callbackId, escaped);
		}
		if (webViewRef != null && webViewRef.get() != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					((WebView) webViewRef.get()).loadUrl(jsCode);
				}
			});
		}
	}

	public void apply() {
		apply(null);
	}
}
