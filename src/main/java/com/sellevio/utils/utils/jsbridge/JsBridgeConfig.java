/*
 * Declares the chainable bridge settings: the JS ready callback name, the protocol, and the module
 * and script-run classes to register.
 */
package com.sellevio.utils.utils.jsbridge;

/**
 * 配置文件接口
 * 
 */

public interface JsBridgeConfig {
	public static final String DEFAULT_PROTOCOL = "JsBridge";

	/**
	 * 设置 JsBridge 文件加载完成后在JS端的回调函数名
	 */
	JsBridgeConfig setLoadReadyFuncName(String functionName);

	/**
	 * 设置注册的协议
	 */
	JsBridgeConfig setProtocol(String protocol);

	JsBridgeConfig registerModule(Class... modules);

	JsBridgeConfig registerMethodRun(Class... methodRunClasses);
}
