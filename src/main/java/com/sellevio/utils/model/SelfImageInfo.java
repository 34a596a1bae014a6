/*
 * Serializable record of one ad image: its type code and resource path.
 */
package com.sellevio.utils.model;

import java.io.Serializable;

public class SelfImageInfo implements Serializable {
	
	/**
	 * 图片类型：p，竖图；l，横图
	 */
    public String imageType;
    
    public String imageResource;
}
