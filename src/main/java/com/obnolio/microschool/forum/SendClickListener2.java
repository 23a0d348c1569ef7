/*
 * Opens a message thread for the receivers chosen on the selection page, then shows page 10.
 * Nothing happens when no groups or contacts are selected. An alert is shown instead when the
 * engine disallows multi-select but selectedCount is above 1. In group mode one group opens its
 * group thread and several groups are merged into one multi-member thread. In contact mode one
 * contact opens a direct thread and several open a multi-member thread. After the switch, all
 * selections are cleared whatever the mode.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.MultiMemberThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;

import java.util.Date;
import java.util.Iterator;

class SendClickListener2 implements View.OnClickListener {
	final ReceiverSelectFragment page;

	SendClickListener2(ReceiverSelectFragment page) {
		this.page = page;
	}

	public void onClick(View v) {
		if ((page.selectedGroups.size() == 0)
				&& (page.selectedContacts.size() == 0)) {
			return;
		}

		if ((!page.engine.canMultiSelect()) && (page.selectedCount > 1)) {
			new AlertDialog.Builder(page.context)
					.setTitle(StringResources.tip)
					.setMessage(StringResources.send_msg_illegal)
					.setNegativeButton(StringResources.confirm, null).show();
		} else {
			switch (page.mode) {
			case 0:
				if (page.selectedGroups.size() == 1) {
					ContactGroup group = page.selectedGroups.get(0);
					// An existing thread for the group's id and type is reused; otherwise a new
					// one is made with the group name and the current time as last and created
					// time.
					MessageThread thread = page.messageManager
							.findThread(group.id, group.type);
					if (thread == null) {
						thread = new GroupMessageThread(group.id, group.type);
						thread.setTitle(group.name);
						thread.lastTime = new Date(System.currentTimeMillis());
						thread.createdTime = new Date(System.currentTimeMillis());
					}
					page.messageManager.openThread(thread);
				} else if (page.selectedGroups.size() > 1) {
					// selectedContacts is rebuilt as the union of all selected groups' members,
					// with contains skipping duplicates. For example, two groups sharing one
					// member add that member once.
					page.selectedContacts.clear();

					for (Iterator iteratorGroup = page.selectedGroups
							.iterator(); iteratorGroup.hasNext();) {
						ContactGroup contactGroup = ((ContactGroup) iteratorGroup
								.next());
						for (Iterator iteratorContact = contactGroup.members
								.iterator(); iteratorContact.hasNext();) {
							Contact contact = ((Contact) iteratorContact.next());
							if (!page.selectedContacts.contains(contact)) {
								page.selectedContacts.add(contact);
							}
						}
					}

					long[] contactIds = new long[page.selectedContacts.size()];
					for (int i = 0; i < page.selectedContacts.size(); ++i) {
						contactIds[i] = (page.selectedContacts.get(i)).getId();
					}
					// The merged thread is built with -1 as its id and the collected member ids.
					MultiMemberThread multiMemberThread = new MultiMemberThread(
							-1L, contactIds);
					// The title joins the first two group names with "、" and appends "..." when
					// more than two groups are selected, e.g. "A、B..." for three groups.
					StringBuilder stringBuilder = new StringBuilder(
							String.valueOf(page.selectedGroups.get(0).name));
					stringBuilder.append("、");
					stringBuilder.append(page.selectedGroups.get(1).name);
					String displayName = stringBuilder.toString();
					if (page.selectedGroups.size() > 2) {
						StringBuilder stringBuilder2 = new StringBuilder(
								String.valueOf(displayName));
						stringBuilder2.append("...");
						displayName = stringBuilder2.toString();
					}
					multiMemberThread.setTitle(displayName);
					multiMemberThread.lastTime = new Date(System.currentTimeMillis());
					page.messageManager.openThread(multiMemberThread);
				}
				break;
			case 1:
						if (page.selectedContacts.size() > 1) {
							long[] contactIds = new long[page.selectedContacts.size()];
							for (int j = 0; j < page.selectedContacts.size(); ++j) {
								contactIds[j] = (page.selectedContacts.get(j)).getId();
							}
							
							MultiMemberThread multiMemberThread = new MultiMemberThread(
									-1L, contactIds);
							// The title is the first contact's name, looked up in ContactCache by
							// id, followed by "等...".
							Contact contact = ContactCache.getInstance()
									.getContactById(contactIds[0]);
							multiMemberThread
									.setTitle(new StringBuilder(String.valueOf(contact.getName())).append("等...")
											.toString());
							multiMemberThread.lastTime = new Date(System
									.currentTimeMillis());
							page.messageManager.openThread(multiMemberThread);
						} else if (page.selectedContacts.size() == 1) {
							Contact contact = page.selectedContacts.get(0);
							// Direct threads use type 100. An existing one is reused; otherwise a
							// new one is titled with the contact's name.
							MessageThread thread = page.messageManager.findThread(
									contact.getId(), (short) 100);
							if (thread == null) {
								thread = new MessageThread(contact.getId(), (short) 100);
								thread.setTitle(contact.getName());
								thread.lastTime = new Date(System.currentTimeMillis());
							}
							page.messageManager.openThread(thread);
						}
					
				break;
			default:
				break;
			}

			page.clearAllSelection();
			page.engine.showPage(10);
		}
	}
}
