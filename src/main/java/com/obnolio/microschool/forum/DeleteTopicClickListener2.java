/*
 * Asks for confirmation before a whole topic is deleted. A yes goes to
 * DeleteTopicConfirmListener2, which starts the delete, and a no only closes the dialog.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;

class DeleteTopicClickListener2 implements View.OnClickListener {

    final TopicDetailScreen2 screen;

    DeleteTopicClickListener2(TopicDetailScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
    	String msg = "";
    	// Type 100 fills the check_delete_topic format with "聊天" and every other type with "通知",
    	// so the prompt names the kind of topic being deleted.
    	if (screen.topicManager.getCurrentTopic().type == 100) {
    		 msg = screen.getString(StringResources.check_delete_topic, "聊天");
    	} else {
    		msg = screen.getString(StringResources.check_delete_topic, "通知");
    	}
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
        builder.setTitle(StringResources.tip).setMessage(msg)
                .setPositiveButton(StringResources.yes, new DeleteTopicConfirmListener2(this)).setNegativeButton(StringResources.no, null).show();
    }
}
