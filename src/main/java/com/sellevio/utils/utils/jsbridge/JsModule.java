/*
 * Contract for a bridge module that reports its own name.
 */
package com.sellevio.utils.utils.jsbridge;

/**
 *	module接口
 * 
 */

public interface JsModule {
	String getModuleName();
}
