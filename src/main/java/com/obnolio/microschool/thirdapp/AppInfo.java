/*
 * Plain public fields for one app entry; ThirdAppCache fills only id, name and icon.
 */
package com.obnolio.microschool.thirdapp;

public class AppInfo {
	public int appId;
	public String appName;
	public String appIcon;
	public String error_code;
	public String error_msg;
}
