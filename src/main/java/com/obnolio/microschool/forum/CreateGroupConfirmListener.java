/*
 * Confirm handler for the create-group screen. It checks the typed name and, if the name is
 * accepted, opens a friend picker whose callback receives that name.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.adapter.GroupAllocateCallback;
import com.obnolio.microschool.model.ContactCache;

class CreateGroupConfirmListener implements View.OnClickListener {
    final CreateGroupFragment owner;

    CreateGroupConfirmListener(CreateGroupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        String name = owner.nameInput.getText().toString();
        // The space check runs before the duplicate check, so a name with a space only gets the
        // toast. Only the plain space character is checked.
        if (name.indexOf(" ") >= 0) {
            Toast.makeText(view.getContext(), StringResources.tip_error_contain_space, Toast.LENGTH_SHORT).show();
        } else if (ContactCache.getInstance().findGroupByName(name) != null) {
            // A name already in ContactCache blocks creation. The dialog has a single button with
            // no listener, which just closes it.
            new AlertDialog.Builder(view.getContext()).setTitle(StringResources.tip).setMessage(StringResources.group_already_save).setNegativeButton(StringResources.yes, null).show();
        } else {
            // Opens the engine's list screen over the cached friends, passing a
            // GroupAllocateCallback built with the fragment, its context and the chosen name.
            owner.engine.showListScreen(ContactCache.getInstance().getFriends(), owner.context.getString(StringResources.add_group_contact), name, new GroupAllocateCallback(owner, owner.context, name));
        }
    }
}
