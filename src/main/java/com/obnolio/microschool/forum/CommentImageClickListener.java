/*
 * Handles a tap on a commenter that the comment adapter reports. The user's id, name and avatar
 * URL go into the ParamManager singleton with type 0 before the engine navigates to target 71, the
 * same path the topic author's avatar takes.
 */
package com.obnolio.microschool.forum;

import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.forum.adapter.OnDetailCommentClickListener;

class CommentImageClickListener implements OnDetailCommentClickListener {
	final TopicDetailScreen owner;

	CommentImageClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onCommentClick(long userId, String userName,
			String userAvatarUrl) {
		ParamManager pm = ParamManager.getInstance();
		pm.setId(userId);
		pm.setName(userName);
		pm.setAvatar(userAvatarUrl);
		pm.setType(0);
		owner.engine.navigate(71);
	}
}
