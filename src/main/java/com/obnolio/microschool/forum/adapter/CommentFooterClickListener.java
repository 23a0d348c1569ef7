/*
 * Toggles a topic's comment list between collapsed and expanded when the more-comments footer is
 * tapped. It stores the new state on the topic, rewrites the footer label and arrow to match, and
 * asks the list's TopicCommentAdapter to refresh.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ForumTopic2;

class CommentFooterClickListener implements View.OnClickListener {

	private final ForumTopic2 topic;
	private final ForumTopicViewHolder holder;
	/**
	 * Receives the number of comments beyond six from ForumTopicAdapter, for example 4 when there
	 * are 10 comments, and that number fills the collapsed label.
	 */
	private final int position;
	final ForumTopicAdapter adapter;

	CommentFooterClickListener(ForumTopicAdapter adapter, ForumTopic2 topic,
			ForumTopicViewHolder holder, int position) {
		this.adapter = adapter;
		this.topic = topic;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// States 1 and 2 both collapse to 0; state 0 expands to 1; any other value leaves
		// everything unchanged.
		if (topic.getCommentExpandState() == 1 || topic.getCommentExpandState() == 2) {
			topic.setCommentExpandState(0);
			holder.footerMoreText.setText(adapter.context.getString(
					StringResources.text_comment_more, position));
			holder.footerMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					DrawableIds.forum_content_expand, 0);
			((TopicCommentAdapter) holder.commentsList.getAdapter())
					.notifyDataSetChanged();
		} else if (topic.getCommentExpandState() == 0) {
			topic.setCommentExpandState(1);
			holder.footerMoreText
					.setText(adapter.context.getString(StringResources.text_closed));
			holder.footerMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					DrawableIds.forum_content_enfold, 0);
			((TopicCommentAdapter) holder.commentsList.getAdapter())
					.notifyDataSetChanged();
		}
	}
}
