/*
 * Guards the favorite edit screen's delete button. With nothing selected it shows a tip toast, and
 * when the network isn't ready it returns without doing anything. Otherwise it opens a confirm
 * dialog whose positive button runs DeleteConfirmClickListener.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class DeleteClickListener2 implements View.OnClickListener {

	final FavoriteEditFragment fragment;
	
	DeleteClickListener2(FavoriteEditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.selectedMessages == null || fragment.selectedMessages.size() <= 0) {
			Toast.makeText(fragment.context, StringResources.favorite_select_item_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!fragment.isNetworkReady())
		{
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
		// A null negative listener lets the cancel button just close the dialog and leave the
		// selection as it is.
		dialog.setTitle(StringResources.tip).setMessage(StringResources.del_favorite_msg_tip).setPositiveButton(StringResources.confirm, new DeleteConfirmClickListener(this)).setNegativeButton(StringResources.cancel, null);
		dialog.show();
	}

}
