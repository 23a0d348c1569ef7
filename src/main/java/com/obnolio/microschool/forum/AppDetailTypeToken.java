/*
 * Subclasses TypeToken so that getType yields the AppDetail type, which AppDetailCallback hands to
 * Gson.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.thirdapp.AppDetail;
import com.google.gson.reflect.TypeToken;

class AppDetailTypeToken extends TypeToken<AppDetail>
{
	final AppDetailCallback callback;
	
	AppDetailTypeToken(final AppDetailCallback callback)
	{
		this.callback = callback;
	}
}
