package com.sellevio.utils.utils.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * A static module method that pages may call, with the code of its parameter list.
 */
public class JsMethod {
	private boolean needCallback;
	private String protocol;
	private Method method;
	private int parameterType;

	/**
	 * The fields are set only here and never change afterwards.
	 */
	static JsMethod create(boolean needCallback, String protocol, Method method, int parameterType) {
		JsMethod jsMethod = new JsMethod();
		jsMethod.needCallback = needCallback;
		jsMethod.protocol = protocol;
		jsMethod.method = method;
		jsMethod.parameterType = parameterType;
		return jsMethod;
	}

	/**
	 * Calls the method with the arguments its parameter code asks for.
	 */
	Object invoke(Activity activity, WebView view, String param, String callbackId) throws Exception {
		// Every call passes null as the receiver, so module methods must be static.
		JSCallback callback = needCallback ? new JSCallback(view, this, callbackId) : null;
		switch (parameterType) {
		case 11:
			return method.invoke(null, param);
		case 21:
			return method.invoke(null, param, callback);
		case 22:
			return method.invoke(null, activity, param);
		case 23:
			return method.invoke(null, view, param);
		case 31:
			return method.invoke(null, activity, param, callback);
		case 32:
			return method.invoke(null, view, param, callback);
		case 33:
			return method.invoke(null, activity, view, param);
		// Code 41, the four-parameter list, lands here, as does any code not listed above.
		default:
			return method.invoke(null, activity, view, param, callback);
		}
	}

	/**
	 * The JS array that holds this method's pending callbacks by their id.
	 */
	public String getCallbackFunction() {
		// For example, protocol "jsbridge" and method "toast" give
		// "window.jsbridge_toast_callbacks". Same-named methods in different modules share one
		// array, but their ids come from one counter.
		return "window." + protocol + "_" + method.getName() + "_callbacks";
	}
}
