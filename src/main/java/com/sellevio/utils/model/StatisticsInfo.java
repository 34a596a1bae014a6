package com.sellevio.utils.model;

import java.util.ArrayList;
import java.util.List;

public class StatisticsInfo {
	public String host;
	public String ver;
	public String appv;
	public String utype;
	public String terminalId;
	public String sdkv;
	public String osv; //操作系统版本
	public String model; //设备型号
	public String dpi; //设备dpi 尺寸
	public String reg;//国家/地区，如 CN/KR/US 等
	public String lang; //语言
	public String tzone; //时区
	/**
	 * Starts empty rather than null so callers can add entries directly.
	 */
	public List infos = new ArrayList();
}
