/*
 * Back button handler for the create-group screen; it only asks the fragment's engine to navigate
 * back.
 */
package com.obnolio.microschool.forum;

import android.view.View;

class CreateGroupBackClickListener implements View.OnClickListener {
    final CreateGroupFragment owner;

    CreateGroupBackClickListener(CreateGroupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.engine.back();
    }
}
