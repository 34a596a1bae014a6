package com.sellevio.utils.utils.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes the registered modules' static methods to a page: the injected script sends each call
 * as a prompt message "protocol://module:callbackId/method?param", which callJsPrompt answers.
 */
public class JSBridge {
	private static final String TAG = "JSBridge";

	public static JsBridgeConfigImpl getConfig() {
		return JsBridgeConfigImpl.getInstance();
	}

	/**
	 * Defines window.protocol.module.method(param, callback) for every registered method, then
	 * runs the method runs, the page's ready function last.
	 */
	public static void injectJs(WebView view) {
		JsBridgeConfigImpl config = getConfig();
		String protocol = config.getProtocol();
		StringBuilder js = new StringBuilder("javascript:(function(){var bridge=window.")
				.append(protocol).append("={};var nextId=0;")
				.append("function call(module,method,param,callback,callbacks){var id=nextId++;")
				.append("if(callback){callbacks[id]=callback;}")
				.append("return prompt('").append(protocol)
				.append("://'+module+':'+id+'/'+method+'?'+encodeURIComponent(param==null?'':param));}");
		for (Map.Entry<String, HashMap> module : config.getModules().entrySet()) {
			String name = module.getKey();
			js.append("bridge.").append(name).append("={};");
			// Each method's callbacks array is created on its first call by the "||[]" default and
			// then reused.
			for (Object entry : module.getValue().entrySet()) {
				String method = (String) ((Map.Entry) entry).getKey();
				String callbacks = ((JsMethod) ((Map.Entry) entry).getValue()).getCallbackFunction();
				js.append("bridge.").append(name).append('.').append(method)
						.append("=function(param,callback){return call('").append(name).append("','")
						.append(method).append("',param,callback,").append(callbacks).append('=')
						.append(callbacks).append("||[]);};");
			}
		}
		js.append("})();");
		// Runs are added after the bridge script closes, so each can already use window.protocol.
		for (JsMethodRun run : config.getMethodRuns()) {
			js.append(run.execJs());
		}
		// A "javascript:" url runs the script in the page the view already shows.
		view.loadUrl(js.toString());
	}

	/**
	 * Calls the method a prompt message names and returns its result as a String; null for a
	 * void method, an unknown module or method, or a method that throws.
	 */
	public static String callJsPrompt(Activity activity, WebView view, String message) {
		try {
			// The host names the module, the path the method, the query the decoded param and the
			// port the callback id. With no port the id is "-1".
			Uri uri = Uri.parse(message);
			HashMap methods = getConfig().getModules().get(uri.getHost());
			// substring(1) drops the leading "/". A missing or empty path throws here, and the
			// catch below returns null.
			JsMethod method = methods == null ? null : (JsMethod) methods.get(uri.getPath().substring(1));
			if (method == null) {
				return null;
			}
			Object result = method.invoke(activity, view, uri.getQuery(), String.valueOf(uri.getPort()));
			return result == null ? null : result.toString();
		} catch (Exception e) {
			Log.e(TAG, "call failed: " + message, e);
			return null;
		}
	}
}
