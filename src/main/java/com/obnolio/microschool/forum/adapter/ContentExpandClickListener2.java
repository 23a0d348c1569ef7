/*
 * Toggles a topic's content text between collapsed and expanded when its control label is tapped,
 * and stores the choice on the topic so that a recycled row redraws it the same way.
 */
package com.obnolio.microschool.forum.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ForumTopic2;

class ContentExpandClickListener2 implements View.OnClickListener {
	final TopicListAdapter adapter;
	private final ForumTopic2 topic;
	private final TextView contentText;
	private final TextView controlContentText;

	ContentExpandClickListener2(TopicListAdapter adapter, ForumTopic2 topic, TextView contentText,
			TextView controlContentText) {
		this.adapter = adapter;
		this.topic = topic;
		this.contentText = contentText;
		this.controlContentText = controlContentText;
	}

	@Override
	public void onClick(View v) {
		// Expand state 0 means collapsed, so the tap lifts the limit to 12 lines with no ellipsis;
		// any other state collapses back to 6 lines ending in an ellipsis.
		if (topic.getExpandState() == 0) {
			contentText.setMaxLines(12);
			contentText.setEllipsize(null);
			// bindContentCollapse reads this state on the next bind, so the row keeps its look
			// after scrolling.
			topic.setExpandState(1);
			controlContentText.setText(adapter.context
					.getString(StringResources.text_closed));

		} else {
			contentText.setMaxLines(6);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			topic.setExpandState(0);
			controlContentText.setText(adapter.context
					.getString(StringResources.all_content));
		}
	}

}
