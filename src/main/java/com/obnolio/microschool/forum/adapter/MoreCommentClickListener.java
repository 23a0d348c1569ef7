/*
 * When the more-comments footer is tapped, flips the topic's comments state, updates the footer
 * label to match, and has the comment list's adapter redraw from the new state.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ForumTopic2;

class MoreCommentClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	private final LegacyTopicViewHolder holder;
	private final ForumTopic2 topic;

	/**
	 * Number of comments beyond the first six, computed by TopicListAdapter; for example, 10
	 * comments give 4.
	 */
	private final int moreCount;

	MoreCommentClickListener(TopicListAdapter adapter, ForumTopic2 topic,
			LegacyTopicViewHolder holder, int moreCount) {
		this.adapter = adapter;
		this.topic = topic;
		this.holder = holder;
		this.moreCount = moreCount;
	}

	@Override
	public void onClick(View v) {
		// States 1 and 2 both return to 0, and the label then shows the hidden count. State 0
		// moves to 1 with the closed label. Any other value is left unchanged.
		if (topic.getCommentsState() == 1
				|| topic.getCommentsState() == 2) {
			topic.setCommentsState(0);

			holder.footerMoreText.setText(adapter.context.getString(
					StringResources.text_comment_more, moreCount));
			((TopicCommentAdapter) holder.commentsList.getAdapter())
					.notifyDataSetChanged();

		} else if (topic.getCommentsState() == 0) {
			topic.setCommentsState(1);
			holder.footerMoreText.setText(
					adapter.context.getString(StringResources.text_closed));
			((TopicCommentAdapter) holder.commentsList.getAdapter())
					.notifyDataSetChanged();
		}
	}

}
