/*
 * Lets the user type a phone number, send a search and act on the reply. The find button is
 * handled by SearchClickListener and the top bar's left button by SearchBackClickListener. The
 * reply arrives later as a Packet under the "pack" key given to initData. A successful
 * PhoneSearchPacket either builds a new contact from the reply and starts its avatar download, or
 * reuses the cached contact for that id; either way page 6 then opens. An error shows the reply's
 * errorInfo as a toast.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.PhoneSearchPacket;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.InfoToast;
import com.obnolio.microschool.widget.TopBar;

public class PhoneSearchFragment extends BaseFragment {
	public static final String TAG = PhoneSearchFragment.class.getCanonicalName();
	TopBar topBar;
	Button findButton;
	EditText phoneInput;
	/**
	 * Taken from the container in onCreateView; SearchResultCallback also uses it to send its
	 * broadcast.
	 */
	Context context;
	
	@Override
	public void initData(Bundle bundle) {
		// The progress shown by the search click is dismissed before the reply is examined,
		// whatever type it has.
		dismissProgress();
		Packet packet = (Packet) bundle.get("pack");
		if (packet instanceof PhoneSearchPacket) {
			PhoneSearchPacket searchPacket = (PhoneSearchPacket) packet;
			if (searchPacket.errorCode == 0) {
				// When bExist is false, a fresh contact is built: a ParentContact for role 2, a
				// TeacherContact for any other role. It is filled from the reply and made both the
				// last and the current contact.
				if (!searchPacket.bExist) {
					Contact contact;
					if (searchPacket.role == 2) {
						contact = new ParentContact();
					} else {
						contact = new TeacherContact();
					}
					contact.setId(searchPacket.guest);
					contact.setName(searchPacket.userName);
					contact.setSex(searchPacket.sex);
					contact.setSignature(searchPacket.signature);
					contact.setAddFriendCheck(searchPacket.bAddFriendCheck);

					String localPath = toLocalPath(searchPacket.avatarURL);
					// Role 2 keeps its avatar in parent-specific fields, so the contact is cast
					// back to ParentContact; other roles use the common avatar setters.
					if (searchPacket.role == 2) {
						((ParentContact) contact).setParentAvatarPath(localPath);
						((ParentContact) contact).setParentAvatarUrl(searchPacket.avatarURL);
					} else {
						contact.setAvatarLocalPath(localPath);
						contact.setAvatarUrl(searchPacket.avatarURL);
					}
					contact.setState((byte) 0);
					NetworkUtil.downloadFile(searchPacket.avatarURL, localPath, new SearchResultCallback(this), null, true);
					ContactCache.getInstance().setLastContact(contact);
					ContactCache.getInstance().setCurrentContact(contact);
				} else {
					// If the id is not cached, the last contact is left unchanged and page 6 still
					// opens.
					Contact contact = ContactCache.getInstance().getContactById(searchPacket.guest);
					if (contact != null) {
						ContactCache.getInstance().setLastContact(contact);
					}
				}
				engine.openPage(6, false);
			} else {
				InfoToast.makeText(context, searchPacket.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
	}
	
	public void updateSearchButton() {
		String search = phoneInput.getText().toString();
		if (search.equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);
		} else {
			topBar.getRightBtn().setEnabled(true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.input_phonenumber, container, false);
		context = container.getContext();
		topBar = (TopBar) v.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.txt_search_phonenumber);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new SearchBackClickListener(this));
		findButton = (Button) v.findViewById(ViewIds.input_phonenum_start_find);
		findButton.setOnClickListener(new SearchClickListener(this));
		
		phoneInput = (EditText) v.findViewById(ViewIds.input_phonenum);
		phoneInput.setText("");
		phoneInput.setSingleLine(true);
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}
}
