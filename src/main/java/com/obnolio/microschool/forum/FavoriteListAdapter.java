/*
 * Renders the favorite folders held by MessageManager. Count and entries are read live from the
 * fragment's dataManager, so calling notifyDataSetChanged after any change is enough to redraw. A
 * row's position picks one of four background drawables. Edit mode replaces the message-count
 * suffix and icon with a hint text.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.SimpleItemHolder;
import com.obnolio.microschool.message.FavoriteEntry;

public class FavoriteListAdapter extends BaseAdapter {

	/**
	 * When true, rows show the hint text and hide both the icon and the count suffix.
	 */
	private boolean editMode;
	private LayoutInflater inflater;

	final FavoriteFragment page;

	public FavoriteListAdapter(FavoriteFragment page, Context context) {
		this.page = page;
		inflater = LayoutInflater.from(context);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return page.dataManager.getFavoriteCount();
	}

	@Override
	public Object getItem(int position) {
		return page.dataManager.getFavorite(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Picks the background type: 3 when the list has exactly one row, 0 for the first row, 2 for
	 * the last row, and 1 otherwise. For three rows, positions 0, 1 and 2 get types 0, 1 and 2.
	 * For one row, position 0 gets 3 because the single-row check comes first.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 1;
		if (getCount() == 1) {
			viewType = 3;
		} else if (position == 0) {
			viewType = 0;
		} else if (position == getCount() - 1) {
			viewType = 2;
		}

		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);

		SimpleItemHolder holder = null;
		// New rows are inflated once and their views cached in a SimpleItemHolder stored as the
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.favorite_list_item, null);
			holder = new SimpleItemHolder(page);
			holder.avatar = (ImageView) convertView
					.findViewById(ViewIds.favorite_icon_more);
			holder.title = (TextView) convertView
					.findViewById(ViewIds.favorite_name);
			holder.detail = (TextView) convertView
					.findViewById(ViewIds.favorite_add_tip);
			holder.layout = (RelativeLayout) convertView
					.findViewById(ViewIds.favorite_item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SimpleItemHolder) convertView.getTag();
		}

		switch (viewType) {

		case 0:
			holder.layout.setBackgroundResource(DrawableIds.preference_first_item);
			break;
		case 1:
			holder.layout.setBackgroundResource(DrawableIds.preference_item);
			break;
		case 2:
			holder.layout.setBackgroundResource(DrawableIds.preference_last_item);
			break;
		case 3:
			holder.layout
					.setBackgroundResource(DrawableIds.preference_single_item);
			break;
		}
		final FavoriteEntry favorite = page.dataManager.getFavorite(position);
		String name = favorite.getName();
		// Suffix only outside edit mode and only for a positive count; for example, "Work" with 5
		// messages shows "Work(5)", and with 0 stays "Work".
		if (!editMode && favorite.getMessageCount() > 0) {
			name += "(" + favorite.getMessageCount() + ")";
		}
		holder.title.setText(name);
		// Both visibilities are set on every bind because a recycled row keeps whatever state it
		// had before.
		if (editMode) {
			holder.detail.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.GONE);
		} else {
			holder.detail.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Four types, covering values 0 through 3 returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
}
