/*
 * Plain public fields for one app's id, name, description, icon, URL and error code.
 */
package com.obnolio.microschool.thirdapp;

public class AppDetail{
	public int appId;
	public String appName;
	public String appDesc;
	public String appIcon;
	public String appUrl;
	public String error_code;
}
