/*
 * Screen for renaming the current favorite. onCreateView gets the message manager singleton and
 * the database, inflates the name layout, and sets the top bar's left button to go back and its
 * right button to save. A NameLengthWatcher on the name field calls updateConfirmState on each
 * edit, so confirm is enabled only while the field holds text. SaveFavoriteClickListener then
 * reads nameInput, favoriteManager and database from this fragment's package-visible fields.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

public class FavoriteRenameFragment extends BaseFragment {

    public static final String TAG = FavoriteRenameFragment.class.getCanonicalName();

    /**
     * These package-visible fields are read by the listeners and watcher in this package and are
     * assigned only in onCreateView, so those helpers depend on it having run.
     */
    TopBar topBar;
    EditText nameInput;
    MessageManager favoriteManager;
    SQLiteDatabase database;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favoriteManager = MessageManager.getInstance();
    	database = DatabaseHelper.getDatabase();   	
	    View v = inflater.inflate(LayoutIds.change_name, container, false);
	    topBar = (TopBar) v.findViewById(ViewIds.top_bar);
	    topBar.setMode(1);
        topBar.getTilte().setText(StringResources.rename_favorite);
	    topBar.getLeftBtn().setOnClickListener(new BackClickListener8(this));
	    topBar.getRightBtn().setOnClickListener(new SaveFavoriteClickListener(this));
	    topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
        
        nameInput = (EditText) v.findViewById(ViewIds.input_name);
        nameInput.setSingleLine(true);
        nameInput.addTextChangedListener(new NameLengthWatcher(this, v));
        // Called once at setup because the watcher fires only on edits; an empty field starts with
        // the confirm button disabled.
        updateConfirmState();
        TextView inputTip = (TextView) v.findViewById(ViewIds.input_tip);
        inputTip.setText(StringResources.add_favorite_tip);
        return v;
    }
    
    /**
     * Any nonempty text enables confirm, even spaces only; the save handler trims the name
     * afterwards.
     */
    public void updateConfirmState() {
    	String name = nameInput.getText().toString();
    	if (name.equalsIgnoreCase("")) {
    		topBar.getRightBtn().setEnabled(false);
    	} else {
    		topBar.getRightBtn().setEnabled(true);
        }
    }

    @Override
    public void initData(Bundle extras) {
        
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
