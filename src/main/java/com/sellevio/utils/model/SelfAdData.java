/*
 * Serializable ad record with public fields and matching accessors, plus helpers that pick from
 * the raw img list. Most helpers build each image URL with AdUtils.buildUrl against
 * AdResources.RESOURCE_BASE_URL and look it up in the AdResources cache. When a helper meets an
 * uncached image it asks the cache to fetch it. The helpers differ in which image types they
 * accept and in whether an uncached image can still be returned or is skipped until a later call.
 * Each random pick uses a new Random over the candidates, and the image pickers return null when
 * there are none.
 */
package com.sellevio.utils.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import sdk.core.AdResources;
import sdk.core.AdUtils;

public class SelfAdData implements Serializable {
    public String action;
    public String uri;
    public String name;
    public String title;
    public String sdesc; //短说明
    public String ldesc; //长说明
    public String pkgname;
    public int weight = 1;
    public String weburl;
    public String icon;
    public String condition;
    public String tasktype;
    public String socialid;
    public String feature;
    /**
     * NativeAdData.getCoins scales this value by AdUtils.exchangeRate.
     */
    public int coins = 1;
    public String pub_account;
    /**
     * The helpers cast every element to SelfImageInfo, so an element of any other type throws
     * ClassCastException.
     */
    public List img;
    public int tasktime;//试玩时间
    /**
     * The image helpers never update this flag. Only setLoaded changes it.
     */
    public boolean isLoaded = false; //是否已经加载图片
    public SelfMarketInfo market;
    public String appfeature; //应用特征
    public Integer order = 1;

    /**
     * NativeAdData writes an image reference here just before it shows the ad or handles a click.
     */
    public String res;
    
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    
    public String iconurl;
    
    /**
     * randomly return an action name
     * 
     * @return randomName
     */
    public String getActionName(){
    	// Each of the two names has an equal chance of being picked on each call.
    	String[] actionArray = new String[]{"sellevio_play_now", "sellevio_start_now"};
    	return actionArray[new Random().nextInt(actionArray.length)];
    }
    
    /**
     * Get out-portrait images
     *
     * @return out-portrait images
     */
    private List getOutPortraitImage() {
        // Keeps every image whose type is not "p", including ones with a null type. No cache check
        // or fetch is done here. For example, types [p, l, null] give [l, null].
        List validImages = new ArrayList();
        if (img != null && img.size() != 0) {
            Iterator ite = img.iterator();
            while (ite.hasNext()) {
                SelfImageInfo imageInfo = (SelfImageInfo)ite.next();
                if (!"p".equals(imageInfo.imageType)) {
                    validImages.add(imageInfo);
                }
            }
        }
        return validImages;
    }
    
    public SelfImageInfo getRandomOutPortraitImage(){
    	List imgs = getOutPortraitImage();
    	// Returns null when img is null, empty, or holds only "p" images.
    	if (imgs.size() == 0){
    		return null;
    	}
    	
    	return (SelfImageInfo) imgs.get(new Random().nextInt(imgs.size()));
    }

    /**
     * randomly return an image according to image type
     * 
     * @param imageType
     * @return SelfImageInfo
     */
    public SelfImageInfo getRandomImageByType(String imageType) {
        //Filter out valid images
        List<SelfImageInfo> validImages = new ArrayList<SelfImageInfo>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo : (List<SelfImageInfo>)img) {
                // imageType must not be null, because equals is called on it. A matching image
                // that is not cached is sent to the cache and still added, so the result may not
                // be on hand yet.
                if (imageType.equals(imageInfo.imageType)) {
                    String url= AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
                    if (!AdResources.getInstance().isCached(url)) {
                        AdResources.getInstance().cache(url);
                    }
                    validImages.add(imageInfo);
                }
            }
        }
        //randomly return an image
        if (validImages.size() > 0) {
            return validImages.get(new Random().nextInt(validImages.size()));
        } else {
            return null;
        }
    }

    
    /**
     * randomly return an image
     * 
     * @return SelfImageInfo
     */
    public SelfImageInfo getRandomImage() {
        //Filter out valid images
        List<SelfImageInfo> validImages = new ArrayList<SelfImageInfo>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo : (List<SelfImageInfo>) img) {
                String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL,
                        imageInfo.imageResource);
                // Images of any type can be picked, but only cached ones. For example, with four
                // images and none cached, all four are sent to the cache and null is returned
                // until a later call.
                if (AdResources.getInstance().isCached(url)) {
                    validImages.add(imageInfo);
                } else {
                    AdResources.getInstance().cache(url);
                }
            }
        }

        // randomly return an image
        if (validImages.size() > 0) {
            return validImages.get(new Random()
                    .nextInt(validImages.size()));
        } else {
            return null;
        }
    }
    
    /**
     * True as soon as one image URL is cached. Nothing is fetched here, and a null or empty img
     * gives false.
     */
    public boolean isLoadImages() {
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo : (List<SelfImageInfo>)img) {
                final String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
                if (AdResources.getInstance().isCached(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * randomly return landscape image
     * 
     * @return SelfImageInfo
     */
    public SelfImageInfo getRandomImageByNative() {
        List<SelfImageInfo> validImages = new ArrayList();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo :  (List<SelfImageInfo>) img) {
                // Unlike getLandscapeImage and NativeAdData's own picker, this one can return an
                // uncached "l" image. It starts the fetch and keeps the image as a candidate.
                if ("l".equals(imageInfo.imageType)) {
                	String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
                    if (!AdResources.getInstance().isCached(url)) {
                        AdResources.getInstance().cache(url);
                    }
                    validImages.add(imageInfo);
                }
            }
        }
        if (validImages.size() > 0) {
        	return validImages.get(new Random().nextInt(validImages.size()));
        } else {
            return null;
        }
    }

    public SelfImageInfo getRandomImageByExit() {
        //Filter out valid images
        List<SelfImageInfo> validImages = new ArrayList<SelfImageInfo>();
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo : (List<SelfImageInfo>) img) {
                String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL,
                        imageInfo.imageResource);
                // Uses the same rule as getRandomImage: any type, cached images only, and uncached
                // ones are sent to the cache.
                if (AdResources.getInstance().isCached(url)) {
                    validImages.add(imageInfo);
                } else {
                    AdResources.getInstance().cache(url);
                }
            }
        }
        if (validImages.size() > 0) {
            return validImages.get(new Random()
                    .nextInt(validImages.size()));
        } else {
            return null;
        }
    }
    
    /**
     * Uses the same test as isLoadImages: true if any image URL is cached.
     */
    public boolean isLoad() {
        if (img != null && img.size() > 0) {
            for (SelfImageInfo imageInfo : (List<SelfImageInfo>)img) {
                final String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
                if (AdResources.getInstance().isCached(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    /**
     * randomly return landscape image
     */
    public SelfImageInfo getLandscapeImage(){
        List<SelfImageInfo> validImages = new ArrayList();
    	 if (img != null && img.size() > 0){
    		 for (SelfImageInfo imageInfo : (List<SelfImageInfo>)img){
    			 if ("l".equals(imageInfo.imageType)){
    				 String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, imageInfo.imageResource);
    				 // Only "l" images can be picked, and only when cached. Uncached ones are sent
    				 // to the cache and left out of this call.
    				 if (AdResources.getInstance().isCached(url)){
    					 validImages.add(imageInfo);
    				 } else {
    					 AdResources.getInstance().cache(url);
    				 }
    			 }
    		 }
    	 }
    	 
    	 if (validImages.size() > 0){
    		 return validImages.get(new Random().nextInt(validImages.size()));
    	 } else {
    		 return null;
    	 }
    }

    public String getIconUrl(){
    	String iconUrl = icon;
		if(!TextUtils.isEmpty(icon)){
			if(icon.indexOf("http://") == -1 && icon.indexOf("https://") == -1){
				iconUrl = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, icon);
			}
		}
		return iconUrl;
	}
    
    public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSdesc() {
		return sdesc;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public String getLdesc() {
		return ldesc;
	}

	public void setLdesc(String ldesc) {
		this.ldesc = ldesc;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getTasktype() {
		return tasktype;
	}

	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}

	public String getSocialid() {
		return socialid;
	}

	public void setSocialid(String socialid) {
		this.socialid = socialid;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public String getPub_account() {
		return pub_account;
	}

	public void setPub_account(String pub_account) {
		this.pub_account = pub_account;
	}

	public List getImg() {
		return img;
	}

	public void setImg(List img) {
		this.img = img;
	}

	public SelfMarketInfo getMarket() {
		return market;
	}

	public void setMarket(SelfMarketInfo market) {
		this.market = market;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public String getAppfeature() {
		return appfeature;
	}

	public void setAppfeature(String appfeature) {
		this.appfeature = appfeature;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getOffer_title() {
		return offer_title;
	}

	public void setOffer_title(String offer_title) {
		this.offer_title = offer_title;
	}

	public String getOffer_sdesc() {
		return offer_sdesc;
	}

	public void setOffer_sdesc(String offer_sdesc) {
		this.offer_sdesc = offer_sdesc;
	}

	public String getOffer_ldesc() {
		return offer_ldesc;
	}

	public void setOffer_ldesc(String offer_ldesc) {
		this.offer_ldesc = offer_ldesc;
	}
    
}
