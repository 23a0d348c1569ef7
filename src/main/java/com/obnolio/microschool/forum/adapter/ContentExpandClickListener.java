/*
 * Flips a medium-length topic text between 6 ellipsized lines and up to 12 full lines. The choice
 * is stored on the topic, so ForumTopicAdapter.bindContent restores it when the row is bound
 * again, and the toggle's label and arrow are swapped to match.
 */
package com.obnolio.microschool.forum.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ForumTopic2;

class ContentExpandClickListener implements View.OnClickListener {

	private final ForumTopic2 topic;
	private final TextView contentView;
	private final TextView expandView;
	final ForumTopicAdapter adapter;

	ContentExpandClickListener(ForumTopicAdapter adapter, ForumTopic2 topic,
			TextView contentView, TextView expandView) {
		this.adapter = adapter;
		this.topic = topic;
		this.contentView = contentView;
		this.expandView = expandView;
	}

	@Override
	public void onClick(View v) {
		// State 0 means collapsed; any other value is treated as expanded and collapses back to 0.
		if (topic.getContentExpandState() == 0) {
			contentView.setMaxLines(12);
			contentView.setEllipsize(null);
			topic.setContentExpandState(1);
			expandView.setText(adapter.context
					.getString(StringResources.text_closed));
			expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					DrawableIds.forum_content_enfold, 0);
		} else {
			contentView.setMaxLines(6);
			contentView.setEllipsize(TextUtils.TruncateAt.END);
			topic.setContentExpandState(0);
			expandView.setText(adapter.context
					.getString(StringResources.all_content));
			expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					DrawableIds.forum_content_expand, 0);
		}

	}
}
