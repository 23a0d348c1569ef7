/*
 * Builds topic list rows on top of TopicListAdapter2, adding a "no message today" tip row and
 * date-group headers. Rows read the message vector from its end, so position p shows messages[size
 * - 1 - p]. Outside parent mode, when topicManager does not hide it, one extra row sits at
 * topicManager.getTodayPosition(), and later positions shift back by one before indexing. In
 * parent mode rows also get a preview text and a formatted last-read time.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.TopicItemHolder;
import com.obnolio.microschool.adapter.TopicListAdapter2;
import com.obnolio.microschool.message.MessageThread;

import java.util.Vector;

public class TopicListAdapter3 extends TopicListAdapter2{
	
	final TopicListScreen screen;
	/**
	 * When true, the tip row is never added, and rows get a preview and a time.
	 */
	boolean parentMode;
	
	public TopicListAdapter3(TopicListScreen screen, Context context, Vector messages) {
		super(screen, context, messages);
		this.screen = screen;
	}
	
	
	@Override
	public void setMessages(Vector<MessageThread> messages)
	{
		// Only swaps the reference; no refresh of the list is started here.
		this.messages = messages;
	}
	
	public void setParentMode(boolean parentMode)
	{
		this.parentMode = parentMode;
	}
	
	@Override
	public int getCount() {		
		
		// 5 messages give 5 rows when the tip is hidden or in parent mode, and 6 rows otherwise.
		if (screen.topicManager.isTodayHidden(screen.engine.isSelfMode()) || parentMode)
		{
			return messages.size();
		}
		
		// one extra row for the "no message today" tip
		return messages.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions passed here include the ListView's header rows, so those are subtracted before
		// mapping.
		if (screen.topicListView.getHeaderViewsCount() > 0)
			position -= screen.topicListView.getHeaderViewsCount();
		
		int actualPosition = position;
		
		if (parentMode)
		{
			actualPosition = position;
		}
		else
		{
			// With the tip shown, the tip row has no item, and rows after it step back by one; for
			// example, todayPosition 2 and position 4 give actualPosition 3.
			int todayPosition = screen.topicManager.getTodayPosition();
			if (!screen.topicManager.isTodayHidden(screen.engine.isSelfMode()) 
				&& position == todayPosition)
			{
				return null;
			}
			else if (!screen.topicManager.isTodayHidden(screen.engine.isSelfMode()) && position > todayPosition)
			{
				actualPosition = position - 1;
			}
		}

		// Reads from the end: with 5 messages, actualPosition 0 returns messages[4].
		MessageThread msgThread = messages.get(messages.size() - 1 - actualPosition);
		return msgThread;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		int todayPosition = screen.topicManager.getTodayPosition();
		if (!screen.topicManager.isTodayHidden(screen.engine.isSelfMode()) 
				&& position == todayPosition && !parentMode)
		{

			// The tip view is inflated fresh on each call, without a tag, and its button is kept
			// as screen.settingsButton.
			view = inflater.inflate(LayoutIds.topic_list_item_no_msg_tip, null);
			screen.settingsButton = (Button) view.findViewById(ViewIds.today_send_msg);
			screen.settingsButton.setOnClickListener(new SendMsgClickListener(this));
		}
		else
		{
			// Same shift as in getItem, so the row after the tip shows the message the tip pushed
			// down.
			if (!parentMode && !screen.topicManager.isTodayHidden(screen.engine.isSelfMode()) && position > todayPosition)
			{
				position = position - 1;
			}
			// An untagged convertView, such as a tip view, is not reused, so the parent builds a
			// new row with a holder.
			if (convertView != null && convertView.getTag() != null)
				view = super.getView(position, convertView, parent);
			else
				view = super.getView(position, null, parent);
			
			TopicItemHolder holder = (TopicItemHolder)view.getTag();

			// With 5 messages and position 1, index is 3 and the row above uses index 4.
			int index = messages.size() - 1 - position;
			MessageThread msgThread = messages.get(index);
			MessageThread prevMsgThread = null;
			if (position > 0)
			{
				prevMsgThread = messages.get(index + 1);
			}

			Context ctx = view.getContext();

			CharSequence groupText = null; 
			// dateGroup values 1 to 5 pick today, yesterday, the day before yesterday, several
			// days ago and top topic; any other value leaves groupText null.
			if (msgThread.dateGroup == 1)
			{
				groupText = ctx.getText(StringResources.topic_of_today);
			}
			else if (msgThread.dateGroup == 2)
			{
				groupText = ctx.getText(StringResources.topic_of_yestoday);
			}
			else if (msgThread.dateGroup == 3)
			{
				groupText = ctx.getText(StringResources.topic_of_the_day_before_yestoday);
			}
			else if (msgThread.dateGroup == 4)
			{
				groupText = ctx.getText(StringResources.topic_of_several_days_ago);
			}
			else if (msgThread.dateGroup == 5)
			{
				groupText = ctx.getText(StringResources.top_topic);
			}
			
			// The header shows only on the first row of each run of the same dateGroup: on the top
			// row, or when the row above is in a different group.
			if (prevMsgThread != null && msgThread.dateGroup == prevMsgThread.dateGroup)
				holder.groupLayout.setVisibility(View.GONE);
			else
			{
				holder.groupTitle.setText(groupText);
				holder.groupLayout.setVisibility(View.VISIBLE);
			}
			
			// Parent-mode rows with a lastReadTime hide the header when the thread has messages,
			// choose a preview by the unread code, and format the time.
			if(parentMode){
				
				if(msgThread.lastReadTime != null)
				{
					if(msgThread.messages.size() > 0){
						holder.groupLayout.setVisibility(View.GONE);
						// unread works as a kind code here: 1 shows alias, 2 picture, 4 audio and
						// 8 flower; other values leave the preview unchanged.
						if (msgThread.unread == 1)
							holder.preview.setText(msgThread.alias);
						else if (msgThread.unread == 2)
							holder.preview.setText(StringResources.picture);
						else if (msgThread.unread == 4)
							holder.preview.setText(StringResources.audio);
						else if (msgThread.unread == 8)
							holder.preview.setText(StringResources.flower);
					}else{
						holder.preview.setText("");
					}
					
					// Hours and minutes are zero-padded by hand, so 9:05 becomes "09:05".
					String dateString = "" + (msgThread.lastReadTime.getHours() > 9 ? "":"0") + msgThread.lastReadTime.getHours() 
							+ ":" + (msgThread.lastReadTime.getMinutes() > 9 ? "":"0") + msgThread.lastReadTime.getMinutes();
					// Category 1 shows only the time, 2 and 3 add the words for yesterday and the
					// day before, and 4 shows month and day; other categories leave the time
					// unchanged.
					if (screen.getDayCategory(msgThread.lastReadTime) == 1)
					{		
						holder.time.setText(dateString);
					}
					else if (screen.getDayCategory(msgThread.lastReadTime) == 4)
					{		
						// getMonth counts from zero, hence the + 1; March 7 shows as 3月7日.
						holder.time.setText("" + (msgThread.lastReadTime.getMonth() + 1) + "月" + msgThread.lastReadTime.getDate() + "日");
					}
					else if (screen.getDayCategory(msgThread.lastReadTime) == 2)
					{			
						holder.time.setText("昨天 " + dateString);
					}
					else if (screen.getDayCategory(msgThread.lastReadTime) == 3)
					{
						holder.time.setText("前天 " + dateString);
					}
				}
			}		
		}
		
		return view;
	}
	
	
	
}
