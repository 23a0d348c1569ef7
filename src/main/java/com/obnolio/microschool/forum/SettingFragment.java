/*
 * Settings screen whose layout and rows depend on whether the engine is in class mode; outside
 * class mode it also shows the child's name and the user's name. onCreateView wires each settings
 * row to its own SettingItemClickListener and the exit button to LogoutClickListener. It then
 * calls onConnectionChanged, which loads the personal page topic count, asks the server for the
 * user's info and shows the account validity text. Server replies come back through initData as
 * packets, which update the count view, the local user record or the teaching info list, and then
 * refresh the name views. onDownloaded forwards a file path to SettingHandler as a message.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.ArrayIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.account.TeachInfo;
import com.obnolio.microschool.account.TeachInfoManager;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.GetUserInfoProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.PersonalPageTopicCountProtocol;
import com.obnolio.microschool.service.DownloadListener;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingFragment extends BaseFragment implements DownloadListener {
	// Get the Fragment's name
	public static final String TAG = SettingFragment.class.getCanonicalName();

	private Button exitButton;
	/**
	 * Set in onCreateView from engine.isClassMode(). SettingItemClickListener reads this stored
	 * value for the privacy row, while other code asks the engine each time.
	 */
	public boolean isClassMode = false;

	/**
	 * childNameView and myInfoView are only looked up in the non-class layout, so they stay null
	 * in class mode and are only written on the non-class path.
	 */
	private TextView childNameView;
	private TextView myInfoView;
	private TextView accountValidityView;

	/**
	 * Loaded in onCreateView; initData indexes it with relation - 1, so relation 1 maps to the
	 * first entry.
	 */
	private String[] identityKindNames;// 身份类别名称

	Context context;
	ImageView avatar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout;
		// Class mode inflates the setting layout; otherwise setting_parent is used, which also
		// holds the child name and my-info text views.
		if (engine.isClassMode()) {// 班级模式
			isClassMode = true;
			layout = inflater.inflate(LayoutIds.setting, container, false);
		} else {
			isClassMode = false;
			layout = inflater.inflate(LayoutIds.setting_parent, container,
					false);
			childNameView = (TextView) layout
					.findViewById(ViewIds.setting_user_child_name_tv);
			myInfoView = (TextView) layout
					.findViewById(ViewIds.setting_my_info_tv);
		}
		// --Context
		context = layout.getContext();

		// --头部Bar
		TopBar topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.setting);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setVisibility(View.GONE);
		// -- 身份类别名称
		identityKindNames = getResources().getStringArray(
				ArrayIds.setting_identity_kinds_names);

		// -- 编辑User按钮
		RelativeLayout myInfoBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_my_info_btn);
		myInfoBthLayout.setOnClickListener(new SettingItemClickListener(this));
		// -- 我的账户
		RelativeLayout myAccountLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_my_account_btn);
		myAccountLayout.setOnClickListener(new SettingItemClickListener(this));

		// Only one of the class info and child info rows is wired, matching the layout chosen
		// above.
		if (engine.isClassMode()) {// 班级模式
			// -- 班级信息
			RelativeLayout classBthLayout = (RelativeLayout) layout
					.findViewById(ViewIds.setting_class_info_btn);
			classBthLayout
					.setOnClickListener(new SettingItemClickListener(this));
		} else {
			// -- 孩子信息按钮
			RelativeLayout childBthLayout = (RelativeLayout) layout
					.findViewById(ViewIds.setting_child_info_btn);
			childBthLayout
					.setOnClickListener(new SettingItemClickListener(this));
		}
		// -- 我的主页按钮
		RelativeLayout myPageBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_my_page_btn);
		myPageBthLayout.setOnClickListener(new SettingItemClickListener(this));
		if (!engine.isClassMode()) {
			// -- 账户信息
			RelativeLayout accountInfoBthLayout = (RelativeLayout) layout
					.findViewById(ViewIds.setting_account_info_btn);
			accountInfoBthLayout
					.setOnClickListener(new SettingItemClickListener(this));
			// -- Child Account
			String userName = UserManager.getInstance().getCurrentUser().getChildName();
			childNameView.setText(userName);
			// -- 我 的信息
			myInfoView.setText(UserManager.getInstance().getCurrentUser().getUserName());
		}
		// -- 通用按钮
		RelativeLayout generalBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_general_btn);
		generalBthLayout
				.setOnClickListener(new SettingItemClickListener(this));
		// -- 隐私设置按钮
		RelativeLayout privacyBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_privacy_btn);
		privacyBthLayout
				.setOnClickListener(new SettingItemClickListener(this));
		// -- 意见反馈按钮
		RelativeLayout feedbackBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_feedback_btn);
		feedbackBthLayout
				.setOnClickListener(new SettingItemClickListener(this));
		// -- 关于按钮
		RelativeLayout aboutBthLayout = (RelativeLayout) layout
				.findViewById(ViewIds.setting_about_btn);
		aboutBthLayout.setOnClickListener(new SettingItemClickListener(this));

		// -----------------------------------------------------------------------
		// 显示用户信息
		avatar = (ImageView) layout.findViewById(ViewIds.setting_user_avatar);
		loadAvatar();
		String phoneNumber = UserManager.getInstance().getCurrentUser().getPhoneNumber();
		((TextView) layout.findViewById(ViewIds.setting_my_phone_number))
				.setText(phoneNumber);

		// Assigned before onConnectionChanged runs below, so the first refreshPageCount can
		// already write the count.
		pageCountView = (TextView) layout
				.findViewById(ViewIds.setting_my_page_tip);

		// 登出按钮
		exitButton = (Button) layout.findViewById(ViewIds.setting_exit_btn);
		// 监听用户单击“exit(退出)”按钮的事件
		exitButton.setOnClickListener(new LogoutClickListener(this));
		accountValidityView = (TextView) layout
				.findViewById(ViewIds.setting_account_validity);
		// Runs the same refresh as a connectivity change: page count, user info request and
		// validity text. That method does not use the argument.
		this.onConnectionChanged(false);
		engine.refreshHost();
		return layout;
	}

	private void loadAvatar() {
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		// A new ImageLoader2 is built on each call, using the engine's app context. The URL comes
		// from NetworkUtil.getAvatarUrl with true and the user's avatar id, and thumbSize is
		// passed for both width and height.
		ImageLoader2 imageLoader = new ImageLoader2(engine.getAppContext());
		imageLoader.loadImage(
				NetworkUtil.getAvatarUrl(true, userInfo.getAvatarId()), avatar, thumbSize, thumbSize,
				DrawableIds.avatar_default_mid);

	}

	/**
	 * Resets two per-user flags in the private login_Preferences file. Each key is the user id
	 * followed by a suffix, so user 42 gets 42show_kick_dialog and 42_kick_out. commit writes
	 * synchronously before returning, and logout navigates away right after this call.
	 */
	final void clearKickDialogFlags() {
		SharedPreferences shared = engine.getAppContext().getSharedPreferences(
				"login_Preferences", 0);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(UserManager.getInstance().getCurrentUser().getUserId() + "show_kick_dialog", false);
		editor.putBoolean(UserManager.getInstance().getCurrentUser().getUserId() + "_kick_out", false);
		editor.commit();
	}

	private TextView pageCountView;

	/**
	 * With the network ready, the count is requested from the server and shown later by initData.
	 * Without it, the count ContactRemarkService holds for this user is shown at once.
	 */
	private void refreshPageCount() {
		long uid = UserManager.getInstance().getCurrentUser().getUserId();
		boolean isNetworkReady = isNetworkReady();

		if (isNetworkReady) {
			requestPersonalPageTopicCount();
		} else {
			int persistentPageCount = ContactRemarkService.getInstance().getPersonalPageTopicCount(uid);
			if (pageCountView != null) {
				pageCountView.setText(getString(
						StringResources.personal_page_count,
						persistentPageCount));
			}
		}
	}

	/**
	 * Builds a PersonalPageTopicCountProtocol with command 4697 and the current user id, encodes
	 * it and sends it through the engine. When encode returns null, nothing is sent and no reply
	 * comes back to initData.
	 */
	private void requestPersonalPageTopicCount() {
		long uid = UserManager.getInstance().getCurrentUser().getUserId();
		LogUtil.logDebug("dev_a", "getPersonalPageTopicCountRemote");

		PersonalPageTopicCountProtocol packet = new PersonalPageTopicCountProtocol();
		packet.command = 4697;
		packet.userId = uid;

		byte[] pb = packet.encode();
		if (pb != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, pb));
		}
	}

	/**
	 * 获取个人信息
	 */
	private void pullMyInfo2() {
		LogUtil.logDebug("dev_a", "pullMyInfo()");
		// Only sends a request when checkNetwork(false) passes; the PersonalPageTopicCountProtocol
		// branch is not involved, because the reply is handled by the GetUserInfoProtocol branch
		// of initData.
		if (checkNetwork(false)) {
			GetUserInfoProtocol protocal = new GetUserInfoProtocol();
			protocal.userID = UserManager.getInstance().getCurrentUser().getUserId();
			protocal.command = 4663;
			byte[] b = protocal.encode();
			if (b != null) {
				engine.sendRequest(new ServiceRequest(1, 0L, b));
			}
		}
	}

	// 更新用户信息界面
	private void refreshUserInfoViews() {
		// Checks the mode live; in class mode there are no name views to update, since both
		// references stay null.
		if (!engine.isClassMode()) {
			// Child Account
			String userName = UserManager.getInstance().getCurrentUser().getChildName();
			childNameView.setText(userName);
			// 我的信息
			myInfoView.setText(UserManager.getInstance().getCurrentUser().getUserName());
		}
	}

	/**
	 * 重写父类initData方法，获取数据
	 * 
	 */
	@Override
	public void initData(Bundle bundle) {
		LogUtil.logDebug("dev_a", "SettingSreen handleMessage");
		// The bundle must carry the packet under the key pack; packets of any other type fall
		// through both branches and are ignored.
		Packet pack = (Packet) bundle.get("pack");
		if (pack instanceof PersonalPageTopicCountProtocol) {
			PersonalPageTopicCountProtocol countPacket = (PersonalPageTopicCountProtocol) pack;
			int pageTopicCount = 0;
			// A non-zero errorCode falls back to the count ContactRemarkService holds for the
			// user, so the view still shows a number.
			if (countPacket.errorCode == 0) {
				pageTopicCount = countPacket.topicCount;
				LogUtil.logDebug("dev_a", "topic count = " + pageTopicCount);
			} else {
				long uid = UserManager.getInstance().getCurrentUser().getUserId();
				ContactRemarkService service = ContactRemarkService.getInstance();
				int topicCount = service.getPersonalPageTopicCount(uid);
				pageTopicCount = topicCount;
			}
			if (pageCountView != null) {
				pageCountView
						.setText(getString(StringResources.personal_page_count,
								pageTopicCount));
			}
		} else if (pack instanceof GetUserInfoProtocol) {
			// 班级模式以及家长模式的获取用户信息都交给这里处理
			GetUserInfoProtocol infoPacket = (GetUserInfoProtocol) pack;
			// 更新本地数据库用户信息
			UserInfo userInfo = UserManager.getInstance().getCurrentUser();
			SQLiteDatabase database = DatabaseHelper.getDatabase();
			if (engine.isClassMode()) {// 班级模式
				userInfo.setUserName(infoPacket.userName);
				userInfo.save(database, false);
				ArrayList<TeachInfo> list = TeachInfoManager.getInstance().getTeachInfoList();
				// The shared list is emptied and rebuilt in place; if schoolNames is null, the
				// list stays empty and that empty list is saved.
				list.clear();
				if (infoPacket.schoolNames != null) {
					// Assumes leadClassNames, teachClassNames and subjectNames line up with
					// schoolNames and have at least as many entries. A shorter array throws
					// ArrayIndexOutOfBoundsException, and nothing in this branch catches it.
					for (int i = 0; i < infoPacket.schoolNames.length; i++) {
						TeachInfo teachInfo = new TeachInfo(infoPacket.userID, infoPacket.leadClassNames[i],
								infoPacket.teachClassNames[i], infoPacket.subjectNames[i],
								infoPacket.schoolNames[i]);
						list.add(teachInfo);
					}
				}
				TeachInfoManager.getInstance().saveTeachInfoList();
			} else {
				// 获取用户信息，根据关系拼接姓名
				try {
					String userNameReal = "";
					// Relation 0 or less adds no suffix, so the user name is just the received
					// name; relation 2 appends identityKindNames[1].
					if (infoPacket.relation > 0) {// 所有用户的名字均为小朋友的名字+关系名字
						userNameReal = identityKindNames[infoPacket.relation - 1];
					}
					userInfo.setUserName(infoPacket.userName + userNameReal);
					userInfo.setChildName(infoPacket.userName);
					userInfo.setRelation(infoPacket.relation);
					userInfo.setChildClassInfos(infoPacket.childClassInfos);
					userInfo.save(database, false);
				} catch (Exception e) {
					// Any exception here, such as a relation beyond the end of identityKindNames,
					// skips the rest of the update and the save.
					e.printStackTrace();
				}
			}
			// 更新个人信息
			refreshUserInfoViews();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 重写父类方法，处理网络连接变化事件
	 * 
	 */
	@Override
	public void onConnectionChanged(boolean isMobileConneted) {
		// Order is count refresh, then the user info request, then the validity text. The validity
		// view is null until onCreateView looks it up, hence the null check.
		refreshPageCount();

		pullMyInfo2();
		if (accountValidityView != null) {
			accountValidityView.setText(RechargeCardManager.getInstance().getValidityText());
		}
	}

	/**
	 * Created along with the fragment, so the handler binds to the looper of the thread that
	 * constructs the fragment, and messages from onDownloaded are handled there.
	 */
	private Handler handler12 = new SettingHandler(this);

	@Override
	public void onDownloaded(String path) {

		// what is 0 and obj is the downloaded path; SettingHandler casts obj back to String.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		handler12.sendMessage(msg);
	}

}
