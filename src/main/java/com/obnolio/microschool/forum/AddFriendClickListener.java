/*
 * Strips spaces from the alias typed on a ChangeContactAliasScreen. If the result is not empty, it
 * sends a request carrying the selected contact's id and that alias through the screen's engine
 * and shows a wait indicator.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.AddContactRequest2;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.widget.InfoToast;

class AddFriendClickListener implements View.OnClickListener {
    final ChangeContactAliasScreen addFriendPage;
    
	AddFriendClickListener(ChangeContactAliasScreen addFriendPage) {
		super();
		this.addFriendPage = addFriendPage;
	}
	
	public void onClick(View v) {
		// Every space is removed, so an input of " a b " becomes "ab". An input made only of
		// spaces ends up empty and shows the tip below.
		String alias = addFriendPage.aliasInput.getText().toString().replaceAll(" ", "");
		if (alias == null || alias.equals("")) {
		    InfoToast.makeText(addFriendPage.context, StringResources.alias_not_empty_tip, Toast.LENGTH_SHORT).show();
		} else {
			AddContactRequest2 request = new AddContactRequest2();
			request.command = 4677;
			// The id comes from the screen's contact manager, so a contact must already be
			// selected when the click happens.
			request.contactId = addFriendPage.contactManager.getSelectedContact().getId();
			request.alias = alias;
			byte[] data = request.encode();
			// The encoded bytes are wrapped in a ServiceRequest with 1 and 0L and passed to the
			// engine; nothing is sent when encoding returns null.
			if(data != null)addFriendPage.engine.sendRequest(new ServiceRequest(1, 0L, data));
			addFriendPage.showProgressById(StringResources.wait, true, true);
		}
	}
}
