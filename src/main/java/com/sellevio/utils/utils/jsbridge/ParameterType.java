package com.sellevio.utils.utils.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Codes for the parameter lists a bridge method may have: the tens digit is the number of
 * parameters.
 */
final class ParameterType {
	/**
	 * CODES[i] is the code of SIGNATURES[i], so both tables must keep the same order.
	 */
	private static final int[] CODES = {11, 21, 22, 23, 31, 32, 33, 41};
	private static final Class[][] SIGNATURES = {
			{String.class},
			{String.class, JSCallback.class},
			{Activity.class, String.class},
			{WebView.class, String.class},
			{Activity.class, String.class, JSCallback.class},
			{WebView.class, String.class, JSCallback.class},
			{Activity.class, WebView.class, String.class},
			{Activity.class, WebView.class, String.class, JSCallback.class}};

	/**
	 * Returns the code of the signature the types match, subclasses included, or -1.
	 */
	static int getParameterType(Class[] types) {
		// The first matching signature in table order wins, so a WebView subclass still matches
		// WebView.
		for (int i = 0; i < SIGNATURES.length; i++) {
			Class[] signature = SIGNATURES[i];
			boolean matches = types.length == signature.length;
			for (int j = 0; matches && j < types.length; j++) {
				matches = Utils.classIsRelative(types[j], signature[j]);
			}
			if (matches) {
				return CODES[i];
			}
		}
		// -1 marks a parameter list that no code fits.
		return -1;
	}
}
