/*
 * Bottom tab bar with four icon-and-label pairs whose highlight follows selectedTab, plus badges
 * for new messages and pending contact requests. Tabs are numbered 0 to 3 as message, contact,
 * class and config; the icons, the order of tabTexts and selectTab all depend on this numbering.
 * Every button and icon shares one TabClickListener. selectTab and the badge refresh may be called
 * before the view exists, and in that case they only record state.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.util.ImageCache;

/**
 * 底部tab栏（消息、联系人、班级圈、设置），状态2/3/66/11共用一个实例
 */
public class BottomTabFragment extends BaseFragment {

	ImageView messageIcon;
	ImageView contactIcon;
	ImageView classIcon;
	ImageView configIcon;
	private TextView[] tabTexts;
	private TextView messageNum;
	private TextView contactNum;

	/**
	 * 新的tab界面创建完成前不再响应切换，由engine.refreshHost()重新打开
	 */
	public boolean needRefresh = true;

	/**
	 * Kept across view creation: selectTab stores it even when there are no views yet, and
	 * onCreateView applies it.
	 */
	public int selectedTab = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.bottom, container, false);
		messageIcon = (ImageView) v.findViewById(ViewIds.img_message);
		contactIcon = (ImageView) v.findViewById(ViewIds.img_contact);
		classIcon = (ImageView) v.findViewById(ViewIds.img_class);
		configIcon = (ImageView) v.findViewById(ViewIds.img_config);
		tabTexts = new TextView[] { (TextView) v.findViewById(ViewIds.tab_message_tv),
				(TextView) v.findViewById(ViewIds.tab_contact_tv), (TextView) v.findViewById(ViewIds.tab_class_tv),
				(TextView) v.findViewById(ViewIds.tab_config_tv) };
		messageNum = (TextView) v.findViewById(ViewIds.mNotifyMsgNum);
		contactNum = (TextView) v.findViewById(ViewIds.new_contact_num);
		TabClickListener listener = new TabClickListener(this);
		// The label button and the icon of each tab both get the listener, so tapping either one
		// works.
		int[] ids = { ViewIds.tab_message_btn, ViewIds.img_message, ViewIds.tab_contact_btn, ViewIds.img_contact,
				ViewIds.tab_class_btn, ViewIds.img_class, ViewIds.tab_config_btn, ViewIds.img_config };
		for (int id : ids) {
			v.findViewById(id).setOnClickListener(listener);
		}
		selectTab(selectedTab);
		// Fills the badges at once; the refresh ignores its connected argument.
		onConnectionChanged(false);
		return v;
	}

	/**
	 * 设置选中的tab并更新图标和文字颜色
	 */
	public void selectTab(int tab) {
		// Stored before the null check, so a tab chosen before onCreateView is shown once the
		// views exist.
		selectedTab = tab;
		if (messageIcon == null) {
			return;
		}
		messageIcon.setImageResource(tab == 0 ? DrawableIds.tab_message_highlight : DrawableIds.tab_message_normal);
		contactIcon.setImageResource(tab == 1 ? DrawableIds.tab_contact_highlight : DrawableIds.tab_contact_normal);
		classIcon.setImageResource(tab == 2 ? DrawableIds.tab_class_highlight : DrawableIds.tab_class_normal);
		configIcon.setImageResource(tab == 3 ? DrawableIds.tab_config_highlight : DrawableIds.tab_config_normal);
		updateTabColors(tab);
	}

	public void updateTabColors(int tab) {
		if (tabTexts == null) {
			return;
		}
		// Index i of tabTexts is tab i, so only the chosen label gets the highlight colour.
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setTextColor(tabTexts[i].getResources().getColor(
					i == tab ? ColorIds.page_tabbar_title_highlight_color : ColorIds.page_tabbar_title_normal_color));
		}
	}

	/**
	 * 重新允许切换tab，并刷新未读数
	 */
	public void markNeedRefresh() {
		needRefresh = true;
		onConnectionChanged(false);
	}

	/**
	 * 进入班级圈前清空图片内存缓存
	 */
	public void initImageCache() {
		ImageCache.getInstance().clearCache();
	}

	/**
	 * 刷新未读消息数和新朋友数
	 */
	@Override
	public void onConnectionChanged(boolean connected) {
		// Recounts from MessageManager2 and ContactCache on every call; a pending request counts
		// only when its friend state is 0.
		if (messageNum == null) {
			return;
		}
		showCount(messageNum, MessageManager2.getInstance().getNewMessageCount());
		int newContacts = 0;
		for (Contact c : ContactCache.getInstance().getPendingRequests()) {
			if (c.getFriendState() == 0) {
				newContacts++;
			}
		}
		showCount(contactNum, newContacts);
	}

	private void showCount(TextView view, int count) {
		view.setText(String.valueOf(count));
		// A count of zero hides the badge; a count of 3 shows "3".
		view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initData(Bundle bundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
