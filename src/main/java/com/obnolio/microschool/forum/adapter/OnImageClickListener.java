/*
 * Receives a thumbnail tap with its list position and image view.
 */
package com.obnolio.microschool.forum.adapter;

import android.widget.ImageView;

public interface OnImageClickListener {
	void onImageClick(int position, ImageView imageView);
}
