/*
 * Handles the delete-group button on the group detail screen by asking for confirmation in an
 * alert dialog before anything is sent.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;

class DeleteGroupClickListener implements View.OnClickListener {
    
    final GroupDetailFragment fragment;
    
    DeleteGroupClickListener(GroupDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // Only the positive button does work, through DeleteGroupConfirmListener; the negative
        // button has no listener, so choosing it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(StringResources.tip)
                .setMessage(StringResources.check_delete_group)
                .setPositiveButton(StringResources.yes,
                        new DeleteGroupConfirmListener(this))
                .setNegativeButton(StringResources.no, null).show();
    }
    
}
