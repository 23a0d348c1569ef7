/*
 * Toggles a thread's selection when its row is tapped on the delete screen, keeping the row's
 * checkbox, selectedTopics and checkedStates in step, and then refreshes the delete button.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.message.MessageThread;

class TopicItemClickListener2 implements AdapterView.OnItemClickListener {
	final TopicDeleteScreen screen;

	TopicItemClickListener2(TopicDeleteScreen screen) {
		this.screen = screen;
	}

	/**
	 * 点击会话窗口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CheckBox chkbox = (CheckBox) view.findViewById(ViewIds.topic_chkbox);
		
		// Rows show threads in reverse order: with 10 threads, position 0 is index 9 and position
		// 3 is index 6, matching TopicListAdapter2.
		MessageThread thread = (MessageThread) screen.topicManager.getThreads()
				.get((screen.topicManager.getThreads().size() - 1) - position);

		// 如果点击的是已选择项，则取消选中，并从已选择中删除
		if (chkbox.isChecked()) {
			chkbox.setChecked(false); // 取消勾选
			// The contains checks keep duplicates out of selectedTopics.
			if (screen.selectedTopics.contains(thread)) {
				screen.selectedTopics.remove(thread);
				// 更新checkedStates
				screen.checkedStates.put(thread.threadId, false);
			}
		} else {
			chkbox.setChecked(true); // 勾选
			if (!screen.selectedTopics.contains(thread)) {
				screen.selectedTopics.add(thread);
				// 更新checkedStates
				screen.checkedStates.put(thread.threadId, true);
			}

		}
		
		// 更新删除按钮
		screen.updateRightButton();
	}

}
