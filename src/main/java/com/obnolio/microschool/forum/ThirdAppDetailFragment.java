/*
 * Shows details of the third-party app held in engine.appDetail. The name and description are
 * converted through PinyinUtil.toDisplayText, and the icon is loaded at a square size read from
 * resources. The back button goes back through ThirdAppBackListener, and the subscribe row shows a
 * toast through SubscribeClickListener. The other lifecycle hooks are empty.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.util.PinyinUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.TopBar;

/**
 * 
 * 第三方应用页
 * 
 */
public class ThirdAppDetailFragment extends BaseFragment {

	private View subscribeLayout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(LayoutIds.third_app_detail, container, false);
		// 头部Bar
		TopBar topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.third_app_title);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setVisibility(View.VISIBLE);

		topBar.getLeftBtn().setOnClickListener(new ThirdAppBackListener(this));

		// Overwrites the field's initial 44 with the pixel size of forum_avatar_thumb_dimen, so 44
		// only holds before onCreateView runs.
		iconSize = getResources().getDimensionPixelSize(
				DimenIds.forum_avatar_thumb_dimen);
		appIconView = (ImageView) layout.findViewById(ViewIds.app_icon_iv);
		appNameView = (TextView) layout.findViewById(ViewIds.app_name);
		appDescView = (TextView) layout.findViewById(ViewIds.app_desc);
		// Without appDetail, the name, description and icon views keep their layout contents.
		if (engine.appDetail != null) {
			appNameView.setText(PinyinUtil.toDisplayText(engine.appDetail.appName));
			appDescView.setText(PinyinUtil.toDisplayText(engine.appDetail.appDesc));
			new ImageLoader2(engine.getAppContext()).loadImage(
					engine.appDetail.appIcon, appIconView,
					iconSize, iconSize, DrawableIds.found_location_icon);
		}

		subscribeLayout = layout.findViewById(ViewIds.subscribe_ll);
		subscribeLayout.setOnClickListener(new SubscribeClickListener(this));

		return layout;
	}

	/**
	 * 重写父类initData方法，获取数据
	 * 
	 */
	@Override
	public void initData(Bundle bundle) {

	}

	/**
	 * 重写父类方法，处理网络连接变化事件
	 * 
	 */
	@Override
	public void onConnectionChanged(boolean isMobileConneted) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Used for both the width and the height of the icon request.
	 */
	private int iconSize = 44;// 图标缩略图大小

	private TextView appNameView;
	private TextView appDescView;
	private ImageView appIconView;

}
