/*
 * Keeps the favorite name input to at most 10 characters: onTextChanged records the new text and
 * refreshes the owner's confirm button, then afterTextChanged removes the character before the
 * cursor and shows a toast once the length goes over 10.
 */
package com.obnolio.microschool.forum;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;

class LengthLimitWatcher implements TextWatcher {
    private final View view;
    final AddFavoriteFragment owner;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    LengthLimitWatcher(AddFavoriteFragment fragment, View inputView) {
        super();
        owner = fragment;
        view = inputView;
    }

    public void afterTextChanged(Editable s) {
        selectionStart = owner.nameInput.getSelectionStart();
        selectionEnd = owner.nameInput.getSelectionEnd();
        // lastText is the text given to onTextChanged, which runs before this method for the same
        // edit.
        if (lastText.length() > 10) {
            Toast.makeText(view.getContext(), StringResources.limit_input_text_length_tip, Toast.LENGTH_SHORT).show();
            // With the cursor just after an 11th typed character, the range from selectionStart -
            // 1 to selectionEnd removes only that character.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            // setText runs the watcher again on the shortened text, which is no longer over the
            // limit, so it does not repeat.
            owner.nameInput.setText(s);
            owner.nameInput.setSelection(tempSelection);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
        owner.updateConfirmButton();
    }
}
