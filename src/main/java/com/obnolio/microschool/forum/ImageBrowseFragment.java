/*
 * Shows a pageable browser of topic images. The image list and the starting index are read from
 * the shared SessionState, which the caller fills before navigating here, and a pager adapter
 * builds one page per image. A tap on any page calls disconnect, which pops this screen off the
 * back stack.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.SessionState;
import com.obnolio.microschool.data.TopicImage;

import java.util.List;

/**
 * 查看大图（状态70）：SessionState中的图片逐页显示，从点击的那一张开始
 */
public class ImageBrowseFragment extends BaseFragment {

	LayoutInflater inflater;
	/**
	 * Read once in onCreateView. The adapter uses it for the page count and image URLs, and treats
	 * null as no pages.
	 */
	List<TopicImage> images;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(LayoutIds.forum_browse_images, container, false);
		images = SessionState.getInstance().getItems();
		ViewPager pager = (ViewPager) v.findViewById(ViewIds.image_pager);
		pager.setAdapter(new ImagePagerAdapter(this));
		// The adapter is set first so that the start index refers to a real page; ViewPager clamps
		// an index past the end.
		pager.setCurrentItem(SessionState.getInstance().getPageIndex());
		return v;
	}

	/**
	 * 本界面由pushScreens压入，返回时弹出
	 */
	@Override
	public void disconnect() {
		engine.popBackStack();
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void initData(Bundle bundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
