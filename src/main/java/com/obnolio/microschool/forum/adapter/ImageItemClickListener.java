/*
 * Forwards a tap in a topic's thumbnail grid to the image callback as the topic position plus the
 * index of the tapped image.
 */
package com.obnolio.microschool.forum.adapter;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

	private final int position;
	final ForumTopicAdapter adapter;

	ImageItemClickListener(ForumTopicAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		adapter.imageListener.onImageClick(position, pos);
	}
}
