/*
 * On click, copies the shown topic's author id, name and avatar URL into the ParamManager
 * singleton with type 0, then navigates the owner's engine to target 71, so these parameters are
 * set before navigation happens.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.data.ParamManager;

class AuthorAvatarClickListener implements View.OnClickListener {
	final TopicDetailScreen owner;

	AuthorAvatarClickListener(TopicDetailScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ParamManager pm = ParamManager.getInstance();
		pm.setId(owner.topic.getAuthorId());
		pm.setName(owner.topic.getAuthorName());
		pm.setAvatar(owner.topic.getAvatarUrl());
		pm.setType(0);
		owner.engine.navigate(71);
	}
}
