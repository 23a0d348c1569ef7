/*
 * Builds the class-circle tab. Each forum of the current user becomes a row with its name, last
 * message, last speaker's avatar and an unread badge, and a launch row for every cached
 * third-party app follows. The forum repository, the unread managers and the app cache are shared
 * singletons. They are read on every redraw through showForums, which onCreateView, loadData and
 * connection changes all call. Third-party data comes from AppDetailTask runs: one fetches the app
 * list when the view is created, and one per launchApp fetches an app's detail.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.R;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.ForumUnreadManager;
import com.obnolio.microschool.data.TopicUnreadManager;
import com.obnolio.microschool.protocol.ForumListRequest;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.thirdapp.AppInfo;
import com.obnolio.microschool.thirdapp.ThirdAppCache;
import com.obnolio.microschool.util.PinyinUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.List;

/**
 * 班级圈tab（状态66）：当前用户的论坛圈子列表，点击进入话题列表（67）；其后是第三方应用，详情由handler6接收
 */
public class ForumListFragment extends BaseFragment {

	/**
	 * 第三方应用详情的回调消息，what为-999表示请求失败
	 */
	public Handler handler6 = new AppDetailHandler(this);

	/**
	 * Kept from onCreateView so that showForums can inflate rows on later redraws, such as after a
	 * connection change.
	 */
	private LayoutInflater inflater;
	private LinearLayout forumLayout;
	/**
	 * Refresh panel that is shown only while the forum list is empty.
	 */
	private View emptyView;

	/**
	 * 第三方应用服务器的地址（系统属性microschool.app.url可另指）：list为应用列表，detail?appId=为一个应用的详情
	 */
	static final String APP_URL = "http://app.school.example/app/";

	/**
	 * A set system property replaces the whole base. The path is appended with no separator, so
	 * the base must end with a slash, as APP_URL does.
	 */
	static String appUrl(String path) {
		return System.getProperty("microschool.app.url", APP_URL) + path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(LayoutIds.forum_list, container, false);
		TopBar topBar = (TopBar) v.findViewById(ViewIds.top_bar);
		topBar.setMode(0);
		topBar.getTilte().setText(R.string.sc_tab_class);
		forumLayout = (LinearLayout) v.findViewById(ViewIds.forumList_ll);
		emptyView = v.findViewById(ViewIds.refresh_rl);
		v.findViewById(ViewIds.refresh_btn).setOnClickListener(new ForumRefreshClickListener(this));
		// The repository is loaded only when it holds nothing, so returning to the tab reuses the
		// forums already held.
		if (ForumRepository.getInstance().getForums().isEmpty()) {
			ForumRepository.getInstance().loadForums();
		}
		showForums();
		// The app list is fetched on its own task. The rows drawn just above come only from
		// ThirdAppCache, so apps not yet cached show up only on a later showForums.
		new AppDetailTask(new AppListCallback(this), appUrl("list"), 0).start();
		// 界面就绪后底部tab栏才响应下一次切换
		engine.refreshHost();
		return v;
	}

	/**
	 * 向服务器重新请求论坛列表，并显示本地已有的列表
	 */
	public void loadData() {
		// The server request and the local reload are independent: the local list is redrawn at
		// once, without waiting for the reply.
		ForumListRequest request = new ForumListRequest();
		request.command = 16641;
		byte[] data = request.encode();
		if (data != null) {
			// If encoding fails nothing is sent, but the local list is still reloaded and redrawn
			// below.
			engine.sendRequest(new ServiceRequest(1, 0L, data));
		}
		ForumRepository.getInstance().loadForums();
		showForums();
	}

	void showForums() {
		// Every row is rebuilt from scratch, so repeated calls never duplicate forum or app rows.
		forumLayout.removeAllViews();
		List<ForumInfo> forums = ForumRepository.getInstance().getForums();
		for (ForumInfo forum : forums) {
			View item = inflater.inflate(LayoutIds.forum_list_item, forumLayout, false);
			((TextView) item.findViewById(ViewIds.forum_name_tv)).setText(forum.getName());
			((TextView) item.findViewById(ViewIds.notice_msg_tv)).setText(forum.getLastContent());
			loadImage(forum.getLastSpeakerUrl(), (ImageView) item.findViewById(ViewIds.lastspeaker_iv),
					DrawableIds.avatar_default_mid);
			// The badge adds unread notices and unread topics for the forum; for example, 2
			// notices and 3 topics show 5. At 0 the badge is hidden.
			int unread = ForumUnreadManager.getInstance().getUnreadNoticeCount(forum.getForumId())
					+ TopicUnreadManager.getInstance().getUnreadTopicCount(forum.getForumId());
			TextView unreadView = (TextView) item.findViewById(ViewIds.unReadCnt_tv);
			unreadView.setText(String.valueOf(unread));
			unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			item.findViewById(ViewIds.forum_item_rl).setOnClickListener(new ForumEnterClickListener(this, forum));
			forumLayout.addView(item);
		}
		// The empty panel depends on forums only, so third-party app rows below do not hide it.
		emptyView.setVisibility(forums.isEmpty() ? View.VISIBLE : View.GONE);
		// 第三方应用，每个一个启动按钮
		for (AppInfo app : ThirdAppCache.getInstance().getAppList()) {
			View item = inflater.inflate(R.layout.third_app_item, forumLayout, false);
			((TextView) item.findViewById(ViewIds.app_name)).setText(PinyinUtil.toDisplayText(app.appName));
			loadImage(app.appIcon, (ImageView) item.findViewById(ViewIds.app_icon_iv), DrawableIds.found_location_icon);
			item.findViewById(ViewIds.app_launch_btn).setOnClickListener(new AppInfoClickListener(this, app));
			forumLayout.addView(item);
		}
	}

	/**
	 * 请求第三方应用详情，结果经AppDetailCallback交给handler6后打开详情页（99）
	 */
	public void launchApp(int appId) {
		// For appId 12 the request goes to the base followed by detail?appId=12, and the id is
		// also handed to the task.
		new AppDetailTask(new AppDetailCallback(this), appUrl("detail?appId=") + appId, appId).start();
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		// The null check skips redrawing until onCreateView has built the layout, because
		// connection changes can arrive before it.
		if (forumLayout != null) {
			showForums();
		}
	}

	@Override
	public void initData(Bundle bundle) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
