/*
 * Top-bar back on the publish screen: with no text left after PinyinUtil.normalize and at most one
 * grid item, it clears and leaves at once; otherwise confirmDiscard asks first.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.util.PinyinUtil;

class PublishBackClickListener implements View.OnClickListener {

	final ForumPublishScreen owner;

	PublishBackClickListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String text = owner.contentEditText.getText().toString();
		if (PinyinUtil.normalize(text).equals("")
				&& owner.publishData.getItems().size() <= 1) {
			owner.clearInput();
		} else {
			owner.confirmDiscard();
		}
	}

}
