/*
 * A plain mutable holder of one page's settings; callers read and set the fields directly, with no
 * checks.
 */
package com.obnolio.microschool.web;

/**
 * A web page to open: title, address, whether the page menu is offered, and whether the session
 * id is appended to the address on the next load.
 */
public class PageInfo {
	public String title;
	public String url;
	public boolean showMenu;
	public boolean appendSid;
}
