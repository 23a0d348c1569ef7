/*
 * Opens the fragment's group selection popup under the tapped top-bar button through
 * showGroupPopup.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class SelectButtonClickListener
	implements android.view.View.OnClickListener
{

	final ReceiverSelectFragment fragment;

	SelectButtonClickListener(ReceiverSelectFragment receiverselectfragment)
	{
		fragment = receiverselectfragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showGroupPopup(v);
	}
}
