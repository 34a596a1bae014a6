/*
 * Wraps one SelfAdData for native ad display. setSelfAdData stores the data and ad type and picks
 * one cached landscape image once. The getters return null when no data is set. loadImage and
 * adClick report "show" and "click" stats with the stored ad type. Before the image is shown or
 * the click is handled, each writes an image reference into the data's res field.
 */
package com.sellevio.utils.model;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sdk.core.AdClickHandler;
import sdk.core.AdResources;
import sdk.core.AdStatsReporter;
import sdk.core.AdUtils;

public class NativeAdData {

	private SelfAdData mSelfAdData;
	private SelfImageInfo mImageInfo;
	private String adType;

	/**
	 * Needs setSelfAdData with non-null data first. The result is the data's coins times
	 * AdUtils.exchangeRate, for example 3 coins at a rate of 0.5 gives 1.5.
	 */
	public float getCoins() {
		return mSelfAdData.coins * AdUtils.exchangeRate;
	}
	
	public void adClick(Context context) {
		AdStatsReporter.getInstance().report(null, adType, "click", mSelfAdData);

		// res gets the raw imageResource path of the chosen image, not the full URL that
		// getImageUrl builds.
		if (mSelfAdData != null && mImageInfo != null) {
			mSelfAdData.res = mImageInfo.imageResource;
		}
		AdClickHandler.handleClick(context, mSelfAdData,
				AdResources.NATIVE_TYPE);
	}

	public void loadImage(ImageView imageView, String imgUrl) {
		if (mSelfAdData != null) {
			mSelfAdData.res = imgUrl;
		}

		// A "show" event is reported on every call, so loading the same ad into two views reports
		// two shows.
		AdStatsReporter.getInstance().report(null, adType, "show", mSelfAdData);

		AdResources.getInstance().showImage(imgUrl, imageView);
	}
	
	
	public String getImageUrl(){
		String imgUrl = null;
		if (mImageInfo != null){
			// Returns null when setSelfAdData found no cached landscape image, even if images have
			// been cached since then.
			imgUrl = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, mImageInfo.imageResource);
		}
		return imgUrl;
	}

	public String getTitle() {
		return mSelfAdData != null ? mSelfAdData.title : null;
	}

	public String getLDesc() {
		return mSelfAdData != null ? mSelfAdData.ldesc : null;
	}

	public String getSDesc() {
		return mSelfAdData != null ? mSelfAdData.sdesc : null;
	}

	public String getIconUrl() {
		return mSelfAdData != null ? mSelfAdData.iconurl : null;
	}
	
	public void setSelfAdData(SelfAdData adData, String adType) {
		this.mSelfAdData = adData;
		this.adType = adType;
		// The image is picked only here, so mImageInfo stays the same until setSelfAdData is
		// called again.
		this.mImageInfo = getRandomImageByNative();
	}
	
	/**
	 * Only images of type "l" whose URLs are already cached can be picked. Uncached ones are sent
	 * to the cache and skipped, so the first call may return null. For example, with three "l"
	 * images and one of them cached, that one is always picked.
	 */
	private SelfImageInfo getRandomImageByNative() {
		if (mSelfAdData == null){
			return null;
		}
		List<SelfImageInfo> validImages = new ArrayList<SelfImageInfo>();
		if (mSelfAdData.img != null && mSelfAdData.img.size() > 0) {
			for (SelfImageInfo imageInfo : (List<SelfImageInfo>) mSelfAdData.img) {
				if ("l".equals(imageInfo.imageType)) {
					String url= AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
					if (AdResources.getInstance().isCached(url)) {
						validImages.add(imageInfo);
					} else {
						AdResources.getInstance().cache(url);
					}
				}
			}
		}
		if (validImages.size() > 0) {
			return validImages.get(new Random().nextInt(validImages.size()));
		} else {
			return null;
		}
	}
}
