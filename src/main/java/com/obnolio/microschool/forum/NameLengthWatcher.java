/*
 * Text watcher for the favorite name field that refreshes the confirm button on each change and
 * holds the name to ten characters.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class NameLengthWatcher implements TextWatcher {

	private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
	private final View anchorView;
	final FavoriteRenameFragment owner;
	
	NameLengthWatcher(FavoriteRenameFragment owner, View anchorView) {
		this.owner = owner;
		this.anchorView = anchorView;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = owner.nameInput.getSelectionStart();
        selectionEnd = owner.nameInput.getSelectionEnd();
        // lastText is the text captured in onTextChanged. Past ten characters a toast appears, the
        // character before the cursor is deleted, the text is written back and the cursor is set
        // to the earlier selection end.
        if (lastText.length() > 10) {
        	Toast.makeText(anchorView.getContext(), StringResources.limit_input_text_length_tip, Toast.LENGTH_SHORT).show();
        	s.delete(selectionStart - 1, selectionEnd);
        	int tempSelection = selectionEnd;
        	owner.nameInput.setText(s);
        	owner.nameInput.setSelection(tempSelection);
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s; 
		owner.updateConfirmState();
	}

}
