/*
 * Single click handler for the setting rows of the topic detail page, dispatching on the clicked
 * view's id. Rows either open another screen (all receivers, rename), save the topic as a group,
 * ask before clearing records, or flip the pin checkbox. Saving sends a CreateGroupProtocol whose
 * reply is handled in TopicDetailScreen2.initData. Clearing confirms through
 * ClearRecordConfirmListener, and flipping the checkbox makes SetTopCheckedListener do the actual
 * pinning.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.protocol.CreateGroupProtocol;

class TopicDetailClickListener implements View.OnClickListener {

    final TopicDetailScreen2 screen;

    TopicDetailClickListener(TopicDetailScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // This is read once per click, and every branch acts on the topic that is current at that
        // moment.
        MessageThread currentTopic = screen.topicManager.getCurrentTopic();
        // The checks are separate ifs rather than else-ifs, but each view id matches at most one
        // branch.
        if (view.getId() == ViewIds.topic_detail_all_receivers_btn) {
            screen.engine.showScreen(28);
        }
        if (view.getId() == ViewIds.topic_detail_topic_title_btn) {
        	screen.showModifyDeniedDialog(view);
         
        }
        if (view.getId() == ViewIds.topic_detail_topic_save_btn) {
            // Topics of type 0 or 1 only get the topic_already_save notice, and no request is
            // sent.
            if ((currentTopic.type == 0) || (currentTopic.type == 1)) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
                builder.setTitle(StringResources.tip).setMessage(StringResources.topic_already_save)
                        .setNegativeButton(StringResources.yes, null).show();
            } else {
                CreateGroupProtocol request = new CreateGroupProtocol();
                request.command = 4645;
                String name = view.getContext().getString(StringResources.group_message);
                // An unnamed topic is given the group_message string as its name, and that string
                // is sent; a named topic sends its title instead.
                if (!currentTopic.hasName()) {
                    currentTopic.setName(name);
                } else {
                    name = currentTopic.getTitle(screen.engine.getContext());
                }
                request.groupName = name;
                long[] userIds = currentTopic.getMemberIds();
                // Each member id maps to its cached contact's getContactId, so localIds has the
                // same length and order as the member ids.
                long[] localIds = new long[userIds.length];
                for (int i = 0; i < userIds.length; i++) {
                    Contact contact = ContactCache.getInstance().getContactById(userIds[i]);
                    localIds[i] = contact.getContactId();
                }
                request.contactIds = localIds;
                // The request goes out as ServiceRequest(1, 0L, encoded bytes), and the
                // creating_group progress is shown while the reply is awaited in initData.
                screen.engine.sendRequest(new com.obnolio.microschool.service.ServiceRequest(1, 0L, request.encode()));
                screen.showProgressById(StringResources.creating_group, true, true);
            }

        }
        if (view.getId() == ViewIds.topic_detail_topic_set_bg_btn) {
            // background setting has no action
        }
        if (view.getId() == ViewIds.topic_detail_topic_empty_btn) {
        	String conformDialog = "";
        	// Type 100 fills check_delete_topic_message with "聊天" and every other type with "通知",
        	// the same split as the delete-topic prompt.
        	if (currentTopic.type == 100) {
        		conformDialog = screen.getString(StringResources.check_delete_topic_message, "聊天");
           	} else {
        		conformDialog = screen.getString(StringResources.check_delete_topic_message, "通知");
           	}
        	

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
            builder.setTitle(StringResources.tip).setMessage(conformDialog)
                    .setPositiveButton(StringResources.yes, new ClearRecordConfirmListener(this)).setNegativeButton(StringResources.no, null).show();
        }
        if (view.getId() == ViewIds.topic_detail_topic_top_btn) {

            // This flips the checkbox instead of calling the manager, so pinning goes through
            // SetTopCheckedListener and its limit check.
            if (!screen.setTopCheckBox.isChecked()) {
                screen.setTopCheckBox.setChecked(true);
            } else {
                screen.setTopCheckBox.setChecked(false);
            }
        }
    }
}
