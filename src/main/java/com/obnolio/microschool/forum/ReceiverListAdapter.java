/*
 * Backs the receiver-selection list: two fixed header rows, then every class and then every group
 * from the page's contact manager. Type 0 is the by-name header, type 1 the by-group header, and
 * type 2 a class or group entry. Each entry shows its name, its member count and a check box that
 * mirrors the group's selected flag. The check boxes share the listener passed in and carry their
 * ContactGroup as tag. ItemSelectListener maps positions the same way, so the two must change
 * together.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ReceiverViewHolder;
import com.obnolio.microschool.model.ContactGroup;

public class ReceiverListAdapter extends BaseAdapter {
	CompoundButton.OnCheckedChangeListener checkedListener;
	final ReceiverSelectFragment page;
	private LayoutInflater inflater;


	public ReceiverListAdapter(ReceiverSelectFragment page,Context context,
			CompoundButton.OnCheckedChangeListener checkedListener) {
		inflater = LayoutInflater.from(context);
		this.page = page;
		this.checkedListener = checkedListener;
	}

	public int getCount() {
		// Two header rows plus all classes and groups; e.g. 3 classes and 2 groups give 7 rows.
		return page.contactManager.getClasses().size()
				+ page.contactManager.getGroups().size() + 2;
	}

	public Object getItem(int position) {
		// No item objects or ids are exposed; callers map positions through contactManager
		// themselves.
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gives type 0 and position 1 gives type 1; every position from 2 on gives type
		// 2.
		int type = 1;
		if (position == 0) {
			type = 0;
		} else if (position != 1) {
			type = 2;
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ReceiverViewHolder holder = null;
		int type = getItemViewType(position);
		// A view and its holder are built only for a fresh slot; recycled views reuse the holder
		// stored as tag. This relies on getItemViewType so each recycled view matches its row
		// type.
		if (convertView == null) {
			switch (type) {
			case 0:
				view = inflater.inflate(LayoutIds.reciver_list_first_item, null);
				holder = new ReceiverViewHolder(page);
				holder.name = (TextView) view
						.findViewById(ViewIds.reciver_name);
				break;
			case 1:
				view = inflater.inflate(LayoutIds.reciver_list_second_item,
						null);
				holder = new ReceiverViewHolder(page);
				holder.name = (TextView) view
						.findViewById(ViewIds.reciver_name);
				break;
			case 2:
				view = inflater.inflate(LayoutIds.reciver_list_item_indent,
						null);
				holder = new ReceiverViewHolder(page);
				holder.avatar = (ImageView) view
						.findViewById(ViewIds.reciver_avatar);
				holder.name = (TextView) view
						.findViewById(ViewIds.reciver_name);
				holder.header = (LinearLayout) view
						.findViewById(ViewIds.list_title);
				holder.checkBox = (CheckBox) view
						.findViewById(ViewIds.is_select);
				// Entry rows hide their section header and select-state text, and start with the
				// check box visible and unchecked.
				holder.header.setVisibility(View.GONE);
				holder.selectState = (TextView) view
						.findViewById(ViewIds.select_state);
				holder.selectState.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(false);
				break;
			default:
				break;
			}
			view.setTag(holder);
		} else {
			holder = (ReceiverViewHolder) view.getTag();
		}

		if (type == 0) {
			holder.name.setText(StringResources.select_by_name);
		} else if (type == 1) {
			holder.name.setText(StringResources.select_by_group);
		} else if (position < 2 + page.contactManager.getClasses().size()) {
			holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
			ContactGroup group = page.contactManager.getClasses().get(position - 2);
			// Label is the name, then in parentheses the member count followed by the person
			// string.
			holder.name.setText(new StringBuilder(String
					.valueOf(group.name))
					.append("(").append(group.members.size())
					.append(view.getContext().getString(StringResources.person)).append(")")
					.toString());
			// Listener and tag are set before the check state is synced, so any change made here
			// reaches the shared listener with this group as tag.
			holder.checkBox.setOnCheckedChangeListener(checkedListener);
			holder.checkBox.setTag(group);
			if (group.isSelected()) {
				if (!holder.checkBox.isChecked())
					holder.checkBox.setChecked(true);
			} else {
				if (holder.checkBox.isChecked())
					holder.checkBox.setChecked(false);
			}
		} else {
			// Offset past the headers and classes; e.g. with 3 classes, position 5 is groups[0].
			int position3 = position - page.contactManager.getClasses().size() - 2;
			holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
			ContactGroup group = page.contactManager.getGroups().get(position3);
			holder.name.setText(new StringBuilder(String
					.valueOf(group.name))
					.append("(").append(group.members.size())
					.append(view.getContext().getString(StringResources.person)).append(")")
					.toString());
			holder.checkBox.setOnCheckedChangeListener(checkedListener);
			holder.checkBox.setTag(group);
			if (group.isSelected()) {
				if (!holder.checkBox.isChecked())
					holder.checkBox.setChecked(true);
			} else {
				if (holder.checkBox.isChecked())
					holder.checkBox.setChecked(false);
			}
		}

		// header rows have no check box
		if ((type == 0) || (type == 1) || (page.engine.canMultiSelect()))
			return view;
		// Entry rows hide their check box when the engine does not allow multi-select.
		holder.checkBox.setVisibility(View.GONE);

		return view;
	}
}
