/*
 * When confirm is pressed, passes the current selection to the fragment's SelectionCallback. If
 * the callback returns true, the fragment's reference to the selection is dropped.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class GroupConfirmListener implements View.OnClickListener {

    final RecipientGroupFragment fragment;

    GroupConfirmListener(RecipientGroupFragment a) {
        fragment = a;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedContacts != null) {
            // onCheckedChanged creates a new Vector on the next checkbox change after the
            // reference is dropped.
            boolean result = fragment.selectionCallback.confirmSelection(fragment.selectedContacts);
            if (result) {
                fragment.selectedContacts = null;
            }
        }
    }

}
