/*
 * Screen for renaming the current group. onCreateView fills the edit box with the last group's
 * name and wires up the top bar. The text watcher and connection changes re-run
 * refreshConfirmState, so confirm is enabled only while the text is non-empty. When a
 * CreateGroupRequest reply reaches initData with a zero error code, the new name goes into the
 * cached group and the local group_table row, and the screen goes back; otherwise the error text
 * is shown. The database handle is a static field set in onCreateView, so initData depends on the
 * view having been created first.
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
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.CreateGroupRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;


public class ChangeGroupNameFragment extends BaseFragment {

	public static final String TAG = ChangeGroupNameFragment.class.getCanonicalName();
	

	TopBar topBar;
	EditText nameEdit;

	private static SQLiteDatabase database;
	Context context ;
	
	public void refreshConfirmState() {
		// Comparing to "" with equalsIgnoreCase is only an emptiness check, so a name made of
		// spaces still enables the button.
		if (this.nameEdit.getText().toString().equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);
		} else {
			topBar.getRightBtn().setEnabled(true);
		}
	}

	@Override
	public void initData(Bundle data) {
		dismissProgress();
		// The reply packet comes under the "pack" key; any other packet type is ignored once the
		// progress dialog is dismissed.
		Packet pack = (Packet)data.get("pack");
		long userId= UserManager.getInstance().getCurrentUser().getId();
		if (pack instanceof CreateGroupRequest) {
			CreateGroupRequest createPack = (CreateGroupRequest) pack;
			if (createPack.errorCode == 0) {
				// The name is read from the edit box when the reply arrives, so edits made while
				// the request was pending are what get saved.
				String groupName = nameEdit.getText().toString();
				ContactCache.getInstance().getLastGroup().name = groupName;
				
				String uptWhere = ContactCache.getInstance().getLastGroup().id
						+ "";
				String uptUserWhere =  userId + "";

				// Selects this group's row for the current user with del_flag "0". The ids are
				// turned into strings to serve as selection args.
				String[] uptWhereArgs = { uptWhere, uptUserWhere, "0" };

				ContentValues cv = new ContentValues();
				cv.put("group_name", groupName);
				cv.put("group_pinyin_name", NetworkUtil.toPinyin(groupName));
				database.update("group_table", cv, "group_id=? and userId=?  and del_flag=?",
						uptWhereArgs);
				engine.goBack();
			}else {
				showAlert(createPack.errorInfo);
			}
		}
	}

	

	

	@Override
	public void onConnectionChanged(boolean isConnected) {
		refreshConfirmState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,Bundle savedInstanceState) {
		// Sets the shared static handle that initData later uses for the update.
		database= DatabaseHelper.getDatabase();
		View view = inflater.inflate(LayoutIds.create_group, parent, false);
		
		context = parent.getContext();		
		topBar = (TopBar)view.findViewById(ViewIds.top_bar);
		
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.change_group_name);
		topBar.getLeftBtn().setOnClickListener(new ListBackListener(this));
		
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
		topBar.getRightBtn().setOnClickListener(new SaveGroupClickListener(this));
		
		nameEdit = (EditText) view.findViewById(ViewIds.input_group_name);
		nameEdit.setText(ContactCache.getInstance().getLastGroup().name);
		nameEdit.addTextChangedListener(new GroupNameTextWatcher(this));

		// Sets the starting button state for the prefilled name.
		refreshConfirmState();
		return view;
	}


}
