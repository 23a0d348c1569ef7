/*
 * Lets the user name a new favorite and records it once a reply packet confirms it. The confirm
 * button is enabled only while the name field holds text. initData receives the reply under the
 * "pack" key. If it is a FavoriteRequest with errorCode 0 and operaType 3, the method inserts a
 * favorite_table row and registers a matching FavoriteEntry in MessageManager as the selected,
 * current favorite. It then shows fragment 60. A nonzero error code shows errorInfo instead.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolio.microschool.R;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

public class AddFavoriteFragment extends BaseFragment {
	public static final String TAG = AddFavoriteFragment.class.getCanonicalName();
	TopBar topBar;
	EditText nameInput;
	MessageManager messageManager;
	SQLiteDatabase database;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The singletons are looked up again each time the view is built, so initData uses
		// whatever instances exist then.
		messageManager = MessageManager.getInstance();
		database = DatabaseHelper.getDatabase();

		View view = inflater.inflate(R.layout.change_name, container,
				false);

		topBar = (TopBar) view.findViewById(R.id.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(R.string.add_favorite);

		topBar.getLeftBtn().setOnClickListener(new ActionBarBackListener(this));
		topBar.getRightBtn().setOnClickListener(new FavoriteAddClickListener2(this));
		topBar.getRightBtn().setBackgroundResource(R.drawable.title_btn_confirm);

		nameInput = (EditText) view.findViewById(R.id.input_name);
		nameInput.setSingleLine(true);
		nameInput.addTextChangedListener(new LengthLimitWatcher(this,view));
		// Sets the button from the field's initial, empty text, so confirm starts disabled before
		// any typing.
		updateConfirmButton();

		TextView tip = (TextView) view.findViewById(R.id.input_tip);
		tip.setText(R.string.add_favorite_tip);
		return view;
	}
	
	/**
	 * Enables confirm only for non-empty text; comparing against "" ignores case trivially, and
	 * whitespace such as "  " still counts as text and enables it.
	 */
	public void updateConfirmButton(){
		if (nameInput.getText().toString().equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);
		}else{
			topBar.getRightBtn().setEnabled(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConnectionChanged(boolean connectionReady) {
	}

	@Override
	public void initData(Bundle data) {
		// A missing "pack" entry yields null, which fails the instanceof check, so only the
		// progress is dismissed.
		Packet packet = (Packet) data.get("pack");
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		if (packet instanceof FavoriteRequest) {
			FavoriteRequest operateRequest = (FavoriteRequest) packet;
			// A successful reply with an operaType other than 3 changes nothing here beyond
			// dismissing the progress.
			if (operateRequest.errorCode == 0) {
				if (operateRequest.operaType == 3) {
					// The name is read from the field when the reply arrives, so any text edited
					// while waiting is what gets stored.
					String input = nameInput.getText().toString();
					// Values follow the column order of the insert: favorite id, name, preset
					// false, upload action 0, current user id.
					Object[] args = new Object[] { operateRequest.favoriteID,
							input, false,
							(byte) 0,
							userId };
					database
							.execSQL(
									"insert into favorite_table(favorite_id,favorite_name,favorite_prsete,favorite_detail_upload_action,userId) values (?,?,?,?,?)",
									args);

					// The in-memory entry mirrors the row just written, with the same id, name and
					// preset flag.
					FavoriteEntry favoriteEntry = new FavoriteEntry(
							operateRequest.favoriteID);
					favoriteEntry.setName(input);
					favoriteEntry.setPreset(false);
					messageManager.addFavorite(favoriteEntry);
					
					favoriteEntry.setSelected(true);
					messageManager.setCurrentFavorite(favoriteEntry);

					engine.showFragment(60);
				}
			} else {
				showAlert(operateRequest.errorInfo);
			}

		}
		// Runs for every outcome, including packets of other types and error replies.
		dismissProgress();
	}

}
