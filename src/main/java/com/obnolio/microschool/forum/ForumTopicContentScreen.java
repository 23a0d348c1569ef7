/*
 * Shows a topic's full text read from TopicContentHolder.getInstance() when the view is created.
 * The left top-bar button and disconnect both go back through the engine. The text view has a
 * context menu with a single copy entry that puts the whole text on the clipboard.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.TopicContentHolder;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

public class ForumTopicContentScreen extends BaseFragment {

	private TextView contentTextView = null;

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onConnectionChanged(boolean connected) {

	}

	@Override
	public void disconnect() {
		engine.goBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.forum_topic_content, container,
				false);

		TopBar top_bar = (TopBar) view.findViewById(ViewIds.top_bar);

		top_bar.setMode(1);
		top_bar.getTilte().setText(StringResources.content_detail);
		// The right button is hidden because this screen has no action.
		top_bar.getRightBtn().setVisibility(View.GONE);
		top_bar.getLeftBtn().setOnClickListener(
				new ContentBackClickListener(this));

		contentTextView = (TextView) view.findViewById(ViewIds.content_tv);

		// The content is read once, so later changes to the holder show only after the view is
		// built again.
		contentTextView.setText(TopicContentHolder.getInstance().getContent());
		registerForContextMenu(contentTextView);

		return view;
	}

	/**
	 * Any chosen context item copies the full text, since the item id is not checked, and then the
	 * default handling result is returned.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		 // set clipboard 
        ClipboardManager cmb = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(contentTextView.getText().toString());
		return super.onContextItemSelected(item);
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(StringResources.copy_text));
        // A single entry with group 0, id 1 and order 0, under the copy_text header.
        menu.add(0, 1, 0, getString(StringResources.copy));
    }

}
