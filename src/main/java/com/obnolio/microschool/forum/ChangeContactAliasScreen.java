/*
 * Fragment for editing the alias of the contact cache's last contact. onCreateView loads the cache
 * and database, fills the input with the current alias and wires the top bar. updateConfirmState
 * enables the right-hand confirm button only while the text is non-empty. A response packet that
 * arrives through initData does one of two things: on success it writes the returned alias to the
 * local contact table and the cache, stores it as a remark and switches to screen 6; on failure it
 * shows the returned error text.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.AddContactResponse2;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.widget.InfoToast;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

public class ChangeContactAliasScreen extends BaseFragment {
	public static final String TAG = ChangeContactAliasScreen.class
			.getCanonicalName();
	EditText aliasInput;
	ContactCache contactManager;
	TopBar topBar;
	Context context;
	private SQLiteDatabase database;

	/**
	 * An input of only spaces counts as non-empty and enables confirm.
	 */
	public void updateConfirmState() {
		String input = aliasInput.getText().toString();
		if (input.equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);

		} else {
			topBar.getRightBtn().setEnabled(true);

		}
	}

	@Override
	public void initData(Bundle data) {
		// Progress is cleared first, so it closes on success, on failure and for packets of any
		// other type.
		dismissProgress();
		Packet pack = (Packet) data.get("pack");

		if (pack instanceof AddContactResponse2) {
			AddContactResponse2 resp = (AddContactResponse2) pack;
			// Error code 0 means success; the alias and pinyin written come from the response, not
			// from the input field.
			if (resp.errorCode == 0) {

				updateContactAlias(contactManager.getLastContact(), resp.alias,
						resp.aliasPY);
				saveRemark(contactManager.getLastContact(), resp.alias);
				engine.switchScreen(6, false);
			} else {
				InfoToast.makeText(context, resp.errorInfo, 0).show();
			}

		}

	}

	/**
	 * Null or empty remarks are skipped, so no remark call is made for them.
	 */
	public void saveRemark(Contact currentContact, String remark) {
		if (remark == null || "".equals(remark)) {
			return;
		}
		ContactRemarkService.getInstance().saveRemark(currentContact.getId(), remark);

	}

	/**
	 * Writes both alias columns for the row of that contact and the current user, then sets the
	 * same values on the cache's last contact and re-sorts the cache.
	 */
	public void updateContactAlias(Contact contact, String alias,
			String aliasPY) {
		long userId = UserManager.getInstance().getCurrentUser()
				.getUserId();
		ContentValues values = new ContentValues();
		values.put("contact_aliass", alias);
		values.put("contact_pinyin_name", aliasPY);
		String args[] = { contact.getId() + "", userId + "" };
		database.update("contact_table", values,
				"contact_id =?  and userId=? ", args);
		contactManager.getLastContact().setAlias(alias);
		contactManager.getLastContact().setAliasPinyin(aliasPY);
		contactManager.sortContactsByDefault();

	}

	@Override
	public void onConnectionChanged(boolean connected) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache and database fields are set here, so initData and updateContactAlias depend on
		// this view having been created first.
		contactManager = ContactCache.getInstance();
		Contact lastContact = contactManager.getLastContact();
		database = DatabaseHelper.getDatabase();
		View view = inflater.inflate(LayoutIds.change_contact_alias, container,
				false);
		context = view.getContext();
		topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_friend_remark);
		topBar.getRightBtn().setBackgroundResource(
				DrawableIds.title_btn_confirm);
		topBar.getRightBtn().setOnClickListener(
				new AddFriendClickListener(this));
		topBar.getLeftBtn().setOnClickListener(
				new ScreenBackClickListener(this));
		aliasInput = (EditText) view.findViewById(ViewIds.input_name);
		aliasInput.setSingleLine(true);
		// getLastContact must return a contact here, because its alias is read without a null
		// check.
		aliasInput.setText(lastContact.getAlias());
		aliasInput.addTextChangedListener(new TextChangeWatcher(this));
		updateConfirmState();
		return view;
	}

}
