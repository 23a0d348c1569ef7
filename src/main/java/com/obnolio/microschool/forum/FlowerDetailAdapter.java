/*
 * Binds each flower record to a list row that shows its content and its date formatted as month
 * and day. Rows are reused through a view holder stored in the view's tag. The records list is the
 * screen's own list, not a copy, so records the screen appends appear once it calls
 * notifyDataSetChanged.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.entity.FlowerRecord;
import com.obnolio.microschool.adapter.HeaderViewHolder;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.List;

public class FlowerDetailAdapter extends BaseAdapter {
	final FlowerDetailScreen flowerDetailScreen;
	private LayoutInflater inflater;
	private List<FlowerRecord> records;

	public FlowerDetailAdapter(FlowerDetailScreen flowerDetailScreen, Context context, List records) {
		this.flowerDetailScreen = flowerDetailScreen;
		inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public int getCount() {
		// The row count reads the shared list directly, so it grows as soon as the screen appends
		// records.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// A new row is inflated and its two labels are looked up only once. Recycled rows take
		// that holder back from their tag.
		if (convertView == null) {
			holder = new HeaderViewHolder(flowerDetailScreen);
			convertView = inflater.inflate(LayoutIds.flower_detail_item, null);
			holder.titleLabel = (TextView) convertView.findViewById(ViewIds.flower_detail);
			holder.contentLabel = (TextView) convertView.findViewById(ViewIds.flower_time);
			
			convertView.setTag(holder);

		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		FlowerRecord record = records.get(position);
		holder.titleLabel.setText(record.getContent());
		holder.contentLabel.setText(NetworkUtil.formatDate(record.getDate(), "MM月dd日"));

		return convertView;
	}

}
