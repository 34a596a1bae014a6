/*
 * Serializable record of a task ad with its page, type, active flag and accept time.
 */
package com.sellevio.utils.model;

import java.io.Serializable;

public class TaskAdData implements Serializable {
	public SelfAdData adData;
	public boolean hasActive;
	public String page;
	public long taskTime; //任务接取时间（秒数）
	public String type;
	
	/**
	 * 6 h
	 */
	public boolean hasTaskTime(){
		// taskTime is in seconds since the epoch, and 21600 is 6 × 3600. A taskTime in the future
		// also gives true.
		return (System.currentTimeMillis() / 1000 - taskTime) <= 21600L;
	}
}
