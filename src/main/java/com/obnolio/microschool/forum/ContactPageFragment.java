/*
 * Builds a confirm dialog titled with the contact's name. The confirm button hands this fragment
 * to ContactPageOpenListener, and cancel only closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;

/**
 * 联系人详情中“个人主页”一项的对话框，确认后打开该联系人的论坛个人主页（状态71）
 */
public class ContactPageFragment extends DialogFragment {

	final Contact contact;

	/** The system re-creates a shown dialog with this one: the detail page shows the current contact. */
	public ContactPageFragment() {
		this(ContactCache.getInstance().getCurrentContact());
	}

	public ContactPageFragment(Contact contact) {
		this.contact = contact;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The contact must not be null here, since getName is called on it while the dialog is
		// built.
		return new AlertDialog.Builder(getActivity()).setTitle(contact.getName())
				.setMessage(StringResources.personal_page_txt)
				.setPositiveButton(StringResources.confirm, new ContactPageOpenListener(this))
				.setNegativeButton(StringResources.cancel, null).create();
	}
}
