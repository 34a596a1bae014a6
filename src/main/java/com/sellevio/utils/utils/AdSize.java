/*
 * Picks a banner size class from the screen width in density-independent pixels, and reads screen
 * metrics through the shared AdResources context. The state lives in static fields. Density stays
 * 0 and the size stays ADSIZE_UNIT_320 until init() runs, so init must come before getDensity or
 * getAdSize are relied on.
 */
package com.sellevio.utils.utils;

import android.content.res.Configuration;

import sdk.core.AdResources;
import sdk.common.ScreenUtils;

public class AdSize {

	private static float density = 0f;
	private static AdBannerSize adSize;
	
	static {
		adSize = AdBannerSize.ADSIZE_UNIT_320;
	}
	
	public static void init() {
		density = AdResources.getInstance().getContext().getResources().getDisplayMetrics().density;
		// Width in dp is pixels divided by density, truncated; e.g. 1080 px at density 3.0 gives
		// 360, which selects ADSIZE_UNIT_320.
		int screenWidthDip = (int)(AdSize.getWidthPixels() / AdSize.getDensity());
		if(screenWidthDip >= 320 && screenWidthDip < 468) {
			 AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_320);
			 return;
		}
		
		if(screenWidthDip >= 468 && screenWidthDip < 728) {
			AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_468);
			return;
		}
		
		if(screenWidthDip >= 728) {
			AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_728);
			return;
		} 
		
		// Widths under 320 dp fall back to the smallest unit.
		AdSize.setAdSize(AdBannerSize.ADSIZE_UNIT_320);
	}
	
	public static float getDensity() {
		return density;
	}
	
	public static AdBannerSize getAdSize() {
		return adSize;
	}
	
	private static void setAdSize( AdBannerSize size ) {
		adSize = size;
	}
	
	public static int getWidthPixels() {
		return ScreenUtils.getScreenWidth(AdResources.getInstance().getContext());
	}
	
	public static int getHeightPixels() {
		return ScreenUtils.getScreenHeight(AdResources.getInstance().getContext());
	}
	
	public static int getOrientation() {
		// A square screen counts as landscape.
		if(AdSize.getHeightPixels() > AdSize.getWidthPixels()) {
			return Configuration.ORIENTATION_PORTRAIT;
		} else {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	public enum AdBannerSize {

		ADSIZE_UNIT_320,	//适用宽度 468 dp 以下
		ADSIZE_UNIT_468,  //适用宽度 468 ~ 728 dp
		ADSIZE_UNIT_728   //适用宽度 728 dp 以上
		
	}
}
