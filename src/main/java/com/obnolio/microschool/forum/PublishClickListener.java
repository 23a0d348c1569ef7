/*
 * Publish button: it rejects an empty post with a toast and otherwise passes to checkAndPublish,
 * which checks the network and sends.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.util.PinyinUtil;

class PublishClickListener implements View.OnClickListener {

	final ForumPublishScreen owner;

	PublishClickListener(ForumPublishScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A post counts as empty when its normalized text is empty and the grid holds at most one
		// item, so either text or images is enough.
		if (PinyinUtil.normalize(owner.contentEditText.getText().toString())
				.equals("")
				&& owner.publishData.getItems().size() <= 1) {
			Toast.makeText(owner.engine.getActivity(),
					owner.getString(StringResources.input_text_or_image_tip),
					Toast.LENGTH_SHORT).show();
		} else {
			owner.checkAndPublish();
		}
	}
}
