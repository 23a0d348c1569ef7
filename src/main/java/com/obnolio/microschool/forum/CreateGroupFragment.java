/*
 * Screen where the user types a name for a new group. onCreateView builds the top bar with a back
 * handler and a confirm handler, and attaches a watcher to the name input. refreshConfirmButton
 * enables confirm only while the input is non-empty; it runs once at creation and again whenever
 * connectivity changes. The confirm handler reads nameInput and context from this fragment, so
 * both must be set by onCreateView first.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

public class CreateGroupFragment extends BaseFragment {
    public static final String TAG = CreateGroupFragment.class.getCanonicalName();
    /**
     * Taken from the container in onCreateView, so that method expects a non-null container.
     * CreateGroupConfirmListener uses it to look up strings.
     */
    Context context;
    EditText nameInput;
    TopBar topBar;

    public void refreshConfirmButton() {
        // Only an empty string disables confirm. A name made only of spaces enables it and is then
        // rejected by the confirm handler.
        if (this.nameInput.getText().toString().equalsIgnoreCase("")) {
            this.topBar.getRightBtn().setEnabled(false);
        } else {
            this.topBar.getRightBtn().setEnabled(true);
        }
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        refreshConfirmButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.create_group, container, false);
        this.context = container.getContext();
        this.topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
        // Mode 1 is set before the title and buttons are configured.
        this.topBar.setMode(1);
        this.topBar.getTilte().setText(StringResources.set_group_name);
        this.topBar.getLeftBtn().setOnClickListener(new CreateGroupBackClickListener(this));
        this.topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);
        this.topBar.getRightBtn().setOnClickListener(new CreateGroupConfirmListener(this));
        this.nameInput = (EditText) layout.findViewById(ViewIds.input_group_name);
        this.nameInput.addTextChangedListener(new GroupNameTextWatcher(this));
        // Sets the confirm button's initial state, since nothing has been typed yet.
        refreshConfirmButton();
        return layout;
    }
}
