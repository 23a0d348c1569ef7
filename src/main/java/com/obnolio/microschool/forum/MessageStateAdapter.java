/*
 * Feeds the status screen's expandable list from two index-aligned lists on the owner: titles
 * supplies each group header's text and groups supplies that group's attachments. A group with
 * attachments has a single child row, which holds a grid of all those attachments through a
 * TopicContactAdapter and a tip bar whose text depends on the group index. Grid taps go to a
 * StatusItemClickListener that carries the group index. The owner rebuilds both lists, so indexes
 * here must follow its buildGroups order.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.TitleViewHolder;
import com.obnolio.microschool.message.MessageAttachment;
import com.obnolio.microschool.message.adapter.TopicContactAdapter;
import com.obnolio.microschool.widget.MSGridView;

import java.util.List;

class MessageStateAdapter extends BaseExpandableListAdapter {
	final MessageStateScreen owner;
	private LayoutInflater inflater;
	private Context context;

	public MessageStateAdapter(MessageStateScreen owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return owner.groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Row views are recycled, so the tip text, grid adapter and listeners below are set again
		// on every call, not only when the row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					LayoutIds.group_message_send_detail_child_item, null);
		}

		LinearLayout tipLayout = (LinearLayout) convertView
				.findViewById(ViewIds.group_tip_ll);
		TextView tipText = (TextView) convertView
				.findViewById(ViewIds.group_tip_tv);

		Button closeBtn = (Button) convertView
				.findViewById(ViewIds.group_tip_close_btn);
		closeBtn.setOnClickListener(new HideLayoutClickListener(this, tipLayout));

		LinearLayout replyContentLayout = (LinearLayout) convertView
				.findViewById(ViewIds.replyContentType_ll);
		MSGridView gridView = (MSGridView) convertView
				.findViewById(ViewIds.gridView);
		
		// getGroup reads titles, so this checks the header entry before the attachments are taken
		// from groups at the same index.
		if (getGroup(groupPosition) != null) {
			List<MessageAttachment> msgAttachList = owner
					.groups.get(groupPosition);
			if (msgAttachList != null) {
				TopicContactAdapter templateAdapter = new TopicContactAdapter(context, msgAttachList);
				gridView.setAdapter(templateAdapter);
			}
		}

		// Index 1 is the second list buildGroups adds, the finished one, so it gets the sent tip;
		// index 0 gets the unsent tip.
		if (groupPosition == 1) {
			tipText.setText(owner.getString(StringResources.group_msg_send_tip));
		} else {
			tipText.setText(owner
					.getString(StringResources.group_msg_unsend_tip));
		}

		// A new listener is bound on each call so that it carries this row's group index.
		gridView.setOnItemClickListener(new StatusItemClickListener(this, groupPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One grid child when the group has any attachments, none when it is empty; e.g. with 0
		// finished attachments, group 1 has 0 children and its header expands to nothing.
		if (owner.groups.get(groupPosition).size() > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return owner.titles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Header count follows titles, which buildGroups always fills with two entries, one per
		// group.
		return owner.titles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			holder = new TitleViewHolder(owner);
			convertView = inflater.inflate(
					LayoutIds.group_message_state_item, null);
			holder.label = (TextView) convertView
					.findViewById(ViewIds.state_list_item);
			convertView.setTag(holder);
		} else {
			// Recycled headers reuse the TextView cached in the holder tag instead of searching
			// the layout again.
			holder = (TitleViewHolder) convertView.getTag();
		}
		holder.label.setText(owner.titles.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
