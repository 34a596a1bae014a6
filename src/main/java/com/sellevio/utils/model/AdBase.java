/*
 * Plain holder for an ad's name and its display type string.
 */
package com.sellevio.utils.model;

public class AdBase {
	public String name;
    public String type; //应用呈现类型
}
