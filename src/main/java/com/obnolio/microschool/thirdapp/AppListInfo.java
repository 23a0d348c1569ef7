/*
 * Plain public fields: a data string plus an error code and message.
 */
package com.obnolio.microschool.thirdapp;

public class AppListInfo {
	public String data;
	public String error_code;
	public String error_msg;
}
