/*
 * Implementations return JavaScript source text, as JSBridgeReadyRun does.
 */
package com.sellevio.utils.utils.jsbridge;

/**
 * webview加载后执行的JS脚本
 *
 */

public interface JsMethodRun {
	String execJs();
}
