/*
 * Lets the user rename the current message thread. onCreateView fills the input with the thread's
 * present title and sets the confirm button's enabled state from it. ConfirmTopicNameListener
 * later reads nameInput, so the view must exist before any click. When the fragment detaches,
 * onDetach2 sets engine state 2 to false if the manager no longer knows the thread.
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
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.widget.TopBar;

public class ChangeTopicNameFragment extends BaseFragment {

	public static final String TAG = ChangeTopicNameFragment.class.getCanonicalName();

	/**
	 * Kept as fields because updateConfirmState uses both after view creation, and
	 * ConfirmTopicNameListener reads nameInput.
	 */
	TopBar topBar;
	EditText nameInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.change_name, container, false);

		topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.change_topic_name);
		topBar.getLeftBtn().setOnClickListener(new BackClickListener(this));
		topBar.getRightBtn().setOnClickListener(new ConfirmTopicNameListener(this));
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_confirm);

		TextView nameTip = (TextView) view.findViewById(ViewIds.input_tip);
		nameTip.setText(StringResources.change_topic_name_tip);

		nameInput = (EditText) view.findViewById(ViewIds.input_name);
		nameInput.addTextChangedListener(new NameInputWatcher(this));

		MessageThread thread = MessageManager2.getInstance().getCurrentThread();
		nameInput.setText(thread.getTitle(nameInput.getContext()));

		// Called directly so the button matches the prefilled title before any typing; a thread
		// whose title is empty starts with confirm disabled.
		updateConfirmState();

		return view;
	}

	/**
	 * Empty text disables the confirm button; any other text enables it, including text made only
	 * of spaces, since nothing trims it.
	 */
	public void updateConfirmState() {
		String textStr = nameInput.getText().toString();
		if (textStr.equalsIgnoreCase("")) {
			topBar.getRightBtn().setEnabled(false);
		} else {
			topBar.getRightBtn().setEnabled(true);
		}
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void initData(Bundle data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDetach2() {
		// Looks the thread up again by id, because the one held as current may have been dropped
		// from the manager while this screen was open.
		MessageThread thread = MessageManager2.getInstance().getCurrentThread();

		// the current thread is no longer known to the manager
		if (MessageManager2.getInstance().findThread(thread.threadId) == null) {
			// Engine state 2 is changed only here; if the thread is still found, the state is left
			// as it is.
			engine.setState(2, false);
		}
	}
}
