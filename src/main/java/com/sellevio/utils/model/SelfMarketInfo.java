/*
 * Serializable holder for a market type and an array of app entries.
 */
package com.sellevio.utils.model;

import java.io.Serializable;

/**
 * 应用市场
 */
public class SelfMarketInfo implements Serializable {
	
    public String marketType;
    public String[] appList;
}
