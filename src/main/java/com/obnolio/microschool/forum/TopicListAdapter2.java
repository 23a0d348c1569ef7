/*
 * Extends the base topic list adapter for the delete screen. Each row gets a visible checkbox set
 * from checkedStates, a date-group header only where the group changes, and a time label whose
 * format depends on the thread's group. Rows are drawn from the end of items backward.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.adapter.TopicItemHolder;
import com.obnolio.microschool.adapter.TopicListAdapter;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.util.LogUtil;

import java.util.Vector;

public class TopicListAdapter2 extends TopicListAdapter {

	final TopicDeleteScreen screen;

	public TopicListAdapter2(TopicDeleteScreen screen, Context context,
			Vector items) {
		super(screen, context, items);
		this.screen = screen;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TopicItemHolder holder = (TopicItemHolder) view.getTag();

		MessageThread topic = (MessageThread) items.get((items.size() - 1)
				- position);
		LogUtil.logMessage("item" + position + "===" + topic.threadId
				+ "=="
				+ screen.checkedStates.get(topic.threadId));

		MessageThread prevTopic = null;

		// Position counts from the end: with 5 items, position 0 is index 4. prevTopic, at index
		// size minus position, is the thread drawn just above this row.
		if (position > 0) {
			prevTopic = (MessageThread) items.get((items.size() - 1)
					- position + 1);
		}
		Context ctx = view.getContext();

		CharSequence tip = null;
		if (topic.dateGroup == 1) {
			tip = (CharSequence) ctx
					.getText(StringResources.topic_of_today);
		} else if (topic.dateGroup == 2) {
			tip = (CharSequence) ctx
					.getText(StringResources.topic_of_yestoday);
		} else if (topic.dateGroup == 3) {
			tip = (CharSequence) ctx
					.getText(StringResources.topic_of_the_day_before_yestoday);
		} else if (topic.dateGroup == 4) {
			tip = (CharSequence) ctx
					.getText(StringResources.topic_of_several_days_ago);
		} else if (topic.dateGroup == 5) {
			tip = (CharSequence) ctx.getText(StringResources.top_topic);
		}
		// A header appears on the first row and wherever the group differs from the row above.
		// Groups outside 1 to 5 get a null label.
		if ((prevTopic == null) || (topic.dateGroup != prevTopic.dateGroup)) {
			holder.dateLabel.setText(tip);
			holder.dateBar.setVisibility(View.VISIBLE);
		} else {
			holder.dateBar.setVisibility(View.GONE);
		}

		holder.checkBox.setVisibility(View.VISIBLE);

		// Unboxes the map value, so this needs an entry for every thread; onCreateView puts one in
		// for each.
		if (screen.checkedStates.get(topic.threadId)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// Pads hours and minutes to two digits: 7 hours and 5 minutes give 07:05.
		String pattern = (topic.lastTime.getHours() > 9) ? "" : "0";
		String dtext = pattern + topic.lastTime.getHours() + ":"
				+ ((topic.lastTime.getMinutes() > 9) ? "" : "0")
				+ topic.lastTime.getMinutes();

		short dateGroup = topic.dateGroup;

		// Group 5 keeps its own header, but the time label uses the group computed from lastTime.
		if (topic.dateGroup == 5) {
			dateGroup = topic.computeDateGroup(topic.lastTime);
		}

		// Group 4 shows the month and day, with getMonth counting from zero, so month 0 and day 15
		// give 1月15日. Any other group leaves the label as the base adapter or the recycled row
		// left it.
		if (dateGroup == 1) {
			holder.timeLabel.setText(dtext);
		} else if (dateGroup == 4) {
			holder.timeLabel.setText((topic.lastTime.getMonth() + 1) + "月"
					+ topic.lastTime.getDate() + "日");
		} else if (dateGroup == 2) {
			holder.timeLabel.setText("昨天 " + dtext);
		} else if (dateGroup == 3) {
			holder.timeLabel.setText("前天" + " " + dtext);
		}

		return view;
	}

}
