/*
 * Drives the app's single FragmentActivity. A numeric state passed to setState picks which
 * fragment fills the main frame and whether the bottom tab bar stays, and a vector of earlier
 * states lets goBack retrace the same path. switchScreens and replaceScreens swap the main frame
 * in place, while pushScreens hides the current screen on screenStack and adds a back-stack entry
 * that popBackStack undoes. start must run after the role flags are set and before any remembered
 * navigation: it creates the history, registers a role-specific receiver, and starts and binds the
 * teacher or parent message service, which stop later unbinds.
 */
package com.obnolio.microschool;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.obnolio.microschool.callback.Listener;
import com.obnolio.microschool.callback.ProgressListener;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.web.PageInfo;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.forum.AboutLawScreen;
import com.obnolio.microschool.forum.AboutScreen;
import com.obnolio.microschool.forum.AccountRechargeCardScreen;
import com.obnolio.microschool.forum.AccountRechargeMobileScreen;
import com.obnolio.microschool.forum.AccountRechargeScreen;
import com.obnolio.microschool.forum.AddContactFragment;
import com.obnolio.microschool.forum.AddFavoriteFragment;
import com.obnolio.microschool.forum.AvatarClipScreen;
import com.obnolio.microschool.forum.AvatarFragment;
import com.obnolio.microschool.forum.BottomTabFragment;
import com.obnolio.microschool.forum.ChangeChildInfoScreen;
import com.obnolio.microschool.forum.ChangeContactAliasScreen;
import com.obnolio.microschool.forum.ChangeGroupNameFragment;
import com.obnolio.microschool.forum.ChangeIdentityScreen;
import com.obnolio.microschool.forum.ChangeNameFragment;
import com.obnolio.microschool.forum.ChangePhoneCheckOldPwdScreen;
import com.obnolio.microschool.forum.ChangePhoneGetCodeScreen;
import com.obnolio.microschool.forum.ChangePhoneVerifyCodeScreen;
import com.obnolio.microschool.forum.ChangePwdCheckPwdScreen;
import com.obnolio.microschool.forum.ChangePwdSaveScreen;
import com.obnolio.microschool.forum.ChangeSignatureFragment;
import com.obnolio.microschool.forum.ChangeTopicNameFragment;
import com.obnolio.microschool.forum.CheckVerificationCodeScreen;
import com.obnolio.microschool.forum.ContactDetailFragment;
import com.obnolio.microschool.forum.ContactFragment;
import com.obnolio.microschool.forum.ContactListFragment;
import com.obnolio.microschool.forum.ContactSearchFragment;
import com.obnolio.microschool.forum.CreateGroupFragment;
import com.obnolio.microschool.forum.FavoriteDetailFragment;
import com.obnolio.microschool.forum.FavoriteEditFragment;
import com.obnolio.microschool.forum.FavoriteFragment;
import com.obnolio.microschool.forum.FavoriteMsgListFragment;
import com.obnolio.microschool.forum.FavoriteRenameFragment;
import com.obnolio.microschool.forum.FlowerDetailScreen;
import com.obnolio.microschool.forum.ForumBgClipScreen;
import com.obnolio.microschool.forum.ForumListFragment;
import com.obnolio.microschool.forum.ForumNoticeListScreen;
import com.obnolio.microschool.forum.ForumPersonalPageScreen;
import com.obnolio.microschool.forum.ForumPhotoClipScreen;
import com.obnolio.microschool.forum.ForumPublishScreen;
import com.obnolio.microschool.forum.ForumTopicContentScreen;
import com.obnolio.microschool.forum.ForumTopicListScreen;
import com.obnolio.microschool.forum.GetVerificationCodeScreen;
import com.obnolio.microschool.forum.GroupContactFragment;
import com.obnolio.microschool.forum.GroupDetailFragment;
import com.obnolio.microschool.forum.GroupListFragment;
import com.obnolio.microschool.forum.GroupMemberListFragment;
import com.obnolio.microschool.forum.GroupMessageSendFragment;
import com.obnolio.microschool.forum.GuideFragment;
import com.obnolio.microschool.forum.HomepageFragment;
import com.obnolio.microschool.forum.ImageBrowseFragment;
import com.obnolio.microschool.forum.LoadingFragment;
import com.obnolio.microschool.forum.LoginFragment;
import com.obnolio.microschool.forum.MessageListScreen;
import com.obnolio.microschool.forum.MessageStateScreen;
import com.obnolio.microschool.forum.MobileCardSelectScreen;
import com.obnolio.microschool.forum.MonthDayPickerFragment;
import com.obnolio.microschool.forum.MyAccountFragment;
import com.obnolio.microschool.forum.NewContactScreen;
import com.obnolio.microschool.forum.OpenWayFragment;
import com.obnolio.microschool.forum.OpenWayScreen;
import com.obnolio.microschool.forum.PhoneSearchFragment;
import com.obnolio.microschool.forum.PhotoBucketFragment;
import com.obnolio.microschool.forum.PhotoSaveScreen;
import com.obnolio.microschool.forum.PhotoSelectFragment;
import com.obnolio.microschool.forum.PortraitBrowserFragment;
import com.obnolio.microschool.forum.PortraitClipFragment;
import com.obnolio.microschool.forum.PortraitClipFragment2;
import com.obnolio.microschool.forum.PrivacyParentScreen;
import com.obnolio.microschool.forum.PrivacyTeacherPhoneScreen;
import com.obnolio.microschool.forum.PrivacyTeacherScreen;
import com.obnolio.microschool.forum.PubAccountListFragment;
import com.obnolio.microschool.forum.PublishImageBrowseScreen;
import com.obnolio.microschool.forum.ReceiverSelectFragment;
import com.obnolio.microschool.forum.RecipientContactFragment;
import com.obnolio.microschool.forum.RecipientGroupFragment;
import com.obnolio.microschool.forum.RemindTimeFragment;
import com.obnolio.microschool.forum.SavePasswordScreen;
import com.obnolio.microschool.forum.SelectionCallback;
import com.obnolio.microschool.forum.SetTimeFragment;
import com.obnolio.microschool.forum.SettingChangeTeachInfoScreen;
import com.obnolio.microschool.forum.SettingFeedbackScreen;
import com.obnolio.microschool.forum.SettingFontSizeScreen;
import com.obnolio.microschool.forum.SettingFragment;
import com.obnolio.microschool.forum.SettingGeneralFragment;
import com.obnolio.microschool.forum.SettingGeneralMsgRemindScreen;
import com.obnolio.microschool.forum.SplashFragment;
import com.obnolio.microschool.forum.TeachInfoFragment;
import com.obnolio.microschool.forum.ThirdAppDetailFragment;
import com.obnolio.microschool.forum.ToneChooseFragment;
import com.obnolio.microschool.forum.ToneSetFragment;
import com.obnolio.microschool.forum.TopicDeleteScreen;
import com.obnolio.microschool.forum.TopicDetailScreen;
import com.obnolio.microschool.forum.TopicDetailScreen2;
import com.obnolio.microschool.forum.TopicListScreen;
import com.obnolio.microschool.forum.UserInfoFragment;
import com.obnolio.microschool.forum.UserInfoFragment2;
import com.obnolio.microschool.forum.WebDetailFragment;
import com.obnolio.microschool.forum.YearMonthDayPickerFragment;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.service.MessageService;
import com.obnolio.microschool.service.MessageServiceImpl;
import com.obnolio.microschool.service.MessageServiceParent;
import com.obnolio.microschool.service.ServiceBinder;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.thirdapp.AppDetail;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The public methods at the end are aliases that forward to a few core methods, chiefly goToState,
 * setState, goBack and isTeacher.
 */
public class ScreenEngine {
	
	/**
	 * Set only by init. Until init has run, getInstance logs an error and returns null.
	 */
	private static ScreenEngine instance;

	private static final String TAG = ScreenEngine.class.getCanonicalName();

	static {
		// Runs once when the class is first loaded, before any instance exists, so the native webp
		// library is available to all screens; System.loadLibrary throws UnsatisfiedLinkError if
		// the library cannot be found.
		System.loadLibrary("webp");
	}

	/**
	 * Used for every fragment transaction, system service lookup, receiver registration and
	 * service binding the engine makes.
	 */
	private FragmentActivity activity;
	/**
	 * 上下框架中主区域的fragment
	 */
	BaseFragment currentScreen;

	/**
	 * 数据库
	 */
	private static SQLiteDatabase database;
	
	/**
	 * Holds the states pushed by setState when remember is true; goBack and popBackStack pop from
	 * it. It is created only in start, so recording a state before start throws a
	 * NullPointerException.
	 */
	private Vector<Integer> mScreenHistory;

	private PageInfo mMessageCenter;

	/**
	 * Only one listener is held at a time, and notifyListener reports progress to it only if it
	 * implements ProgressListener.
	 */
	private Listener mScreenListener;

	/**
	 * Many callers check this for null first. resolveStartScreen, stopService, startService and
	 * isServiceReady do not, so they require it to be set.
	 */
	MessageService mMessageService;

	/**
	 * 标志，高8位为角色
	 */
	private int flags;

	/**
	 * Set by start and read by gotoLoginScreen so the splash screen stays up for at least
	 * SplashFragment.SPLASH_DURATION.
	 */
	long startTime;

	/**
	 * 底部tab栏
	 */
	BottomTabFragment hostScreen;

	public String title = null;

	public String message = "";

	public boolean sessionValid = false;

	public boolean loggedIn = false;

	public AppDetail appDetail = null;

	public String targetUrl;

	private EngineMessageReceiver mReceiver;

	ServiceBinder serviceHandle;

	/**
	 * The same object is passed to bindService in start and to unbindService in stop, so both
	 * calls must use this one connection.
	 */
	private ServiceConnection mConnection = new EngineServiceConnection(this);

	/**
	 * A base action only: start and getRecvAction append _TEACHER or _PARENT, so the receiver
	 * hears only broadcasts for the current role.
	 */
	public String recvAction = "com.obnolio.microschool.action.RECV_MSG";

	boolean firstRun = true;

	//我的账号中的界面
	SettingGeneralFragment settingGeneralScreen = null;//通用设置
	/**
	 * Screens kept in fields are created once on their first visit and reused afterwards, so they
	 * keep their state between visits; screens built with new inside setState start fresh each
	 * time.
	 */
	MyAccountFragment myAccountFragment = null;
	ChangePhoneCheckOldPwdScreen changePhoneCheckOldPwdScreen = null;//验证旧密码，修改手机号码第一步
	ChangePhoneGetCodeScreen changePhoneGetCodeScreen = null;//修改手机号码第二步
	ChangePhoneVerifyCodeScreen changePhoneVerifyCodeScreen = null;//验证码填写，修改手机号码第三步
	ChangePwdSaveScreen changePwdSaveScreen = null;//保存密码
	ChangePwdCheckPwdScreen changePwdCheckPwdScreen = null;//旧密码填写
	GetVerificationCodeScreen getVerificationCodeScreen = null;//获取验证码
	CheckVerificationCodeScreen checkVerificationCodeScreen = null;//验证码填写
	SavePasswordScreen savePasswordScreen = null;//保存密码
	
//	教师个人信息界面
	TeachInfoFragment teachInfoFragment = null;
	SettingChangeTeachInfoScreen settingChangeTeachInfoScreen = null;//修改教师的任教年级及科目界面
	
	//教师主页
	HomepageFragment homepageFragment = null;

//	消息提醒界面
	SettingGeneralMsgRemindScreen settingGeneralMsgRemindScreen = null;
	ToneSetFragment toneSetFragment = null;
	ToneChooseFragment toneChooseFragment = null;
	RemindTimeFragment remindTimeFragment = null;
	SetTimeFragment setTimeFragment = null;
//	字号设置界面
	SettingFontSizeScreen settingFontSizeScreen = null;
//	身份确认和隐私政策
	PrivacyTeacherScreen privacyTeacherScreen = null;//教师身份确认
	PrivacyTeacherPhoneScreen privacyTeacherPhoneScreen = null;//填写手机号码
	PrivacyParentScreen privacyParentScreen = null;//家长确认信息
	ChangeChildInfoScreen changeChildInfoScreen = null;//修改孩子信息
//	账户充值
	AccountRechargeScreen accountRechargeScreen = null;//账户充值界面
	AccountRechargeCardScreen accountRechargeCardScreen = null;//充值卡充值
	MobileCardSelectScreen mobileCardSelectScreen = null;//充值卡类型选择
	AccountRechargeMobileScreen accountRechargeMobileScreen = null;//手机充值
//	意见反馈
	SettingFeedbackScreen settingFeedbackScreen = null;
//	法律条款
	AboutLawScreen aboutLawScreen = null;
	GuideFragment guideFragment = null;
	ForumListFragment forumListFragment = null;
	ForumTopicListScreen forumTopicListScreen = null;

//	话题发布界面
	ForumPublishScreen forumPublishScreen = null;
//	更换背景图
	ForumBgClipScreen forumBgClipScreen = null;
//	查看大图界面
	ImageBrowseFragment imageBrowseFragment = null;
//	个人中心界面
	ForumPersonalPageScreen forumPersonalPageScreen = null;
//	话题详情界面
	TopicDetailScreen topicDetailScreen = null;
//	通知列表界面
	ForumNoticeListScreen noticeListScreen = null;
//	选择通讯录联系人发送群消息
	GroupContactFragment groupContactFragment = null;

	/**
	 * Favorite screens, created lazily by states 59, 60 and 62 and then reused.
	 */
	FavoriteFragment favoriteScreen;
	FavoriteMsgListFragment favoriteMsgListScreen;
	FavoriteDetailFragment favoriteDetailScreen;
	OpenWayFragment openWayFragment;

	/**
	 * 当前状态
	 */
	int state = -1;

	/**
	 * 角色
	 */
	public int role = -1;

	/**
	 * 构造方法
	 *
	 * @param activity
	 */
	public ScreenEngine(FragmentActivity activity) {
		// screenStack has no initializer, so it is always null at this point and is always created
		// here; start repeats the same check.
		this.activity = activity;
		if (screenStack == null) {
			screenStack = new Stack<BaseFragment>();
		}
	}

	/**
	 * Replaces any earlier instance, dropping its state, history and cached screens. A null
	 * activity is only logged, and later calls that use the activity will throw.
	 */
	public static void init(FragmentActivity activity) {

		if (activity == null) {
			LogUtil.logError("JXT", "activity is null!!!!!!!!!!!!!");
		}
		instance = new ScreenEngine(activity);
	}

	public static ScreenEngine getInstance() {
		if (instance == null) {
			LogUtil.logError("JXT", "engine not init!!!!!!!!!!!!!");
		}
		return instance;
	}

	/**
	 * Does nothing until the message service is available.
	 */
	public void requestContactPushUpdate() {
		if (mMessageService != null) {
			mMessageService.requestContactPushUpdate(true);
		}
	}

	/**
	 * 获取图片路径
	 * @param uri
	 * @return
	 */
	public String getPathFromUri(Uri uri) {

		// Queries the media store for the DATA column of the uri's first row. If that throws, it
		// falls back to the uri path itself, lowercased, when the path ends in .jpg, .jpeg or
		// .png. Example: a failed lookup on a file uri with path /sdcard/A.JPG returns
		// /sdcard/a.jpg. Any other case returns null. managedQuery leaves the cursor's lifecycle
		// to the activity.
		String ret = null;
		try {
			Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// On an empty result, moveToFirst returns false and getString throws, which sends
			// control to the fallback below.
			cursor.moveToFirst();
			ret = cursor.getString(columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				LogUtil.logDebug("dcc", "uri.getPath()=" + uri.getPath());
				if (uri != null && uri.getPath() != null) {
					String extension = uri.getPath().toLowerCase();
					LogUtil.logDebug("dcc", "uri.getPath()=" + ret);

					if (extension.endsWith(".jpg")
							|| extension.endsWith(".jpeg")) {
						return extension;
					} else if (extension.endsWith(".png")) {
						return extension;
					}
				}
			} catch (Exception e1) {
				e.printStackTrace();
			}
			// Reached when the path has a different extension or is null.
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 通知监听者
	 */
	public void notifyListener() {
		// Reads the current progress from MessageManager2 rather than taking it as an argument, so
		// a newly set listener sees the latest value at once.
		if (mScreenListener != null) {
			if (mScreenListener instanceof ProgressListener) {
				((ProgressListener) mScreenListener)
						.onProgress(MessageManager2.getInstance().getProgress());
			}
		}
	}
	
	/**
	 * getRole derives the role from the top byte and caches it on its first call. Flags must
	 * therefore be set before getRole, isTeacher or start are first used; setting them later does
	 * not change the cached role.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	/**
	 * Hides the soft keyboard, records the current state in history if remember is true, runs the
	 * transaction for newState, and only then stores newState. Numbers with no case, such as 79 or
	 * anything above 99, still become the current state without changing the screen. Example: from
	 * state 31, goToState(32) pushes 31, shows the first phone-change step and sets state to 32.
	 */
	public void setState(int newState, boolean remember) {
		LogUtil.logDebug("dcc", "setState state=" + newState );
		// 71和76两个界面即使状态相同也重新切换
		if (state == newState && state != 71 && state != 76) {
			return;
		}

		// The keyboard is closed using the outgoing screen's window token before that screen is
		// removed; if the screen has no view, there is no token and this step is skipped.
		if (getCurrentScreen() != null && getCurrentScreen().getView() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentScreen().getView().getWindowToken(), 0);
		}

		if (remember) {
			// Records the state being left, not the one being entered; goBack later returns to it.
			mScreenHistory.add(state);
		}

		switch (newState) {
		// Full-screen states call clearBottomFrame first so the tab bar is removed. Tab states
		// instead reuse one BottomTabFragment and select its tab.
		case 0://启动页
			clearBottomFrame();
			switchScreens(new SplashFragment(), null);
			break;
		case 1://登录
			clearBottomFrame();
			switchScreens(new LoginFragment(), null);
			break;
		// Tab states 2, 3, 66 and 11 select tabs 0, 1, 2 and 3. goBack treats these states as
		// roots and finishes the activity from them.
		case 2:
			if (hostScreen == null) {
				hostScreen = new BottomTabFragment();
			}
			switchScreens(new TopicListScreen(), hostScreen);
			setHostTab(0);
			break;
		case 3:
			if (contactScreen == null)
				contactScreen = new ContactFragment();
			if (hostScreen == null) {
				hostScreen = new BottomTabFragment();
			}
			switchScreens(contactScreen, hostScreen);
			setHostTab(1);
			break;
		case 4:
			clearBottomFrame();
			switchScreens(new GroupMemberListFragment(), null);
			break;
		case 5:
			clearBottomFrame();
			switchScreens(new GroupDetailFragment(), null);
			break;
		case 6:
			clearBottomFrame();
			switchScreens(new ContactDetailFragment(), null);
			break;
		case 7:
		case 8:
			clearBottomFrame();
			switchScreens(new FlowerDetailScreen(), null);
			break;
		case 9:
			if (receiverSelectScreen == null) {
				receiverSelectScreen = new ReceiverSelectFragment();
			}
			clearBottomFrame();
			switchScreens(receiverSelectScreen, null);
			break;
		case 10:
			if (messageListScreen == null) {
				messageListScreen = new MessageListScreen();
			}
			clearBottomFrame();
			switchScreens(messageListScreen, null);
			break;
		case 11:
			if (hostScreen == null) {
				hostScreen = new BottomTabFragment();
			}
			switchScreens(new SettingFragment(), hostScreen);
			setHostTab(3);
			break;
		case 12:
			if (aboutScreen == null) {
				aboutScreen = new AboutScreen();
			}
			clearBottomFrame();
			switchScreens(aboutScreen, null);
			break;
		case 13:
			clearBottomFrame();
			switchScreens(new UserInfoFragment2(), null);
			break;
		case 14:
			clearBottomFrame();
			switchScreens(new MessageStateScreen(), null);
			break;
		case 15:
			clearBottomFrame();
			switchScreens(new TopicDetailScreen2(), null);
			break;
		case 16:
			if (recipientGroupScreen == null) {
				recipientGroupScreen = new RecipientGroupFragment();
			}
			clearBottomFrame();
			switchScreens(recipientGroupScreen, null);
			break;
		case 17:

			// The loading screen is built fresh on every visit, and the field always holds the
			// latest one.
			loadingScreen = new LoadingFragment();
			clearBottomFrame();
			switchScreens(loadingScreen, null);
			break;
		case 18:
			clearBottomFrame();
			switchScreens(new TopicDeleteScreen(), null);
			break;
		case 19:
			if (avatarClipScreen == null) {
				avatarClipScreen = new AvatarClipScreen();
			}

			// replaceScreens leaves the bottom frame untouched. Unlike switchScreens, it keeps the
			// old currentScreen if the commit throws.
			replaceScreens(avatarClipScreen, null);
			break;
		case 20:
			clearBottomFrame();
			switchScreens(new AddContactFragment(), null);
			break;
		case 21:
			clearBottomFrame();
			switchScreens(new PhoneSearchFragment(), null);
			break;
		case 22:
			clearBottomFrame();
			switchScreens(new ChangeNameFragment(), null);
			break;
		case 23:
			clearBottomFrame();
			switchScreens(new ChangeSignatureFragment(), null);
			break;
		case 24:
			clearBottomFrame();
			switchScreens(new NewContactScreen(), null);
			break;
		case 25:
			clearBottomFrame();
			switchScreens(new CreateGroupFragment(), null);
			break;
		case 26:
			clearBottomFrame();
			switchScreens(new MonthDayPickerFragment(), null);
			break;
		case 27:
			clearBottomFrame();
			switchScreens(new UserInfoFragment(), null);
			break;
		case 28:
			clearBottomFrame();
			switchScreens(new ContactListFragment(), null);
			break;
		case 29:
			clearBottomFrame();
			switchScreens(new ChangeTopicNameFragment(), null);
			break;
		case 30://通用设置
			if (settingGeneralScreen == null)
				settingGeneralScreen = new SettingGeneralFragment();
			clearBottomFrame();
			switchScreens(settingGeneralScreen, null);
			break;
		case 31://我的账号中的界面
			if (myAccountFragment == null) {
				myAccountFragment = new MyAccountFragment();
			}
			clearBottomFrame();
			switchScreens(myAccountFragment, null);
			break;
		//修改手机号码三步操作
		case 32://修改手机号码第一步
			if (changePhoneCheckOldPwdScreen == null)
				changePhoneCheckOldPwdScreen = new ChangePhoneCheckOldPwdScreen();
			clearBottomFrame();
			switchScreens(changePhoneCheckOldPwdScreen, null);
			break;
		case 33://修改手机号码第二步
			if (changePhoneGetCodeScreen == null)
				changePhoneGetCodeScreen = new ChangePhoneGetCodeScreen();
			clearBottomFrame();
			switchScreens(changePhoneGetCodeScreen, null);
			break;
		case 34://修改手机号码第三步
			if (changePhoneVerifyCodeScreen == null)
				changePhoneVerifyCodeScreen = new ChangePhoneVerifyCodeScreen();
			clearBottomFrame();
			// Reads the number entered on the step-two screen, so state 33 must have been shown
			// earlier in the process for that field to exist. The number reaches the step-three
			// screen as its phone_number argument.
			String phone_moblie = changePhoneGetCodeScreen.getPhoneNumber();
			Bundle  bundle2new = new Bundle();
			bundle2new.putString("phone_number", phone_moblie);
			changePhoneVerifyCodeScreen.setArguments(bundle2new);
			switchScreens(changePhoneVerifyCodeScreen, null);
			break;

		//修改密码
		case 35://保存密码
			if (changePwdSaveScreen == null)
				changePwdSaveScreen = new ChangePwdSaveScreen();
			clearBottomFrame();
			switchScreens(changePwdSaveScreen, null);
			break;
		case 36://旧密码填写
			if (changePwdCheckPwdScreen == null)
				changePwdCheckPwdScreen = new ChangePwdCheckPwdScreen();
			clearBottomFrame();
			switchScreens(changePwdCheckPwdScreen, null);
			break;
		case 37://获取验证码
			if (getVerificationCodeScreen == null)
				getVerificationCodeScreen = new GetVerificationCodeScreen();
			clearBottomFrame();
			switchScreens(getVerificationCodeScreen, null);
			break;
		case 38://验证码填写
			if (checkVerificationCodeScreen == null)
				checkVerificationCodeScreen = new CheckVerificationCodeScreen();
			clearBottomFrame();
			switchScreens(checkVerificationCodeScreen, null);
			break;
		case 39://保存密码
			if (savePasswordScreen == null)
				savePasswordScreen = new SavePasswordScreen();
			clearBottomFrame();
			switchScreens(savePasswordScreen, null);
			break;
		//教师个人信息
		case 40://教师个人信息
			if (teachInfoFragment == null)
				teachInfoFragment = new TeachInfoFragment();
			clearBottomFrame();
			switchScreens(teachInfoFragment, null);
			break;
		case 41://修改教师的任教年级及科目界面
			if (settingChangeTeachInfoScreen == null)
				settingChangeTeachInfoScreen = new SettingChangeTeachInfoScreen();
			clearBottomFrame();
			switchScreens(settingChangeTeachInfoScreen, null);
			break;
		case 42://教师主页
			if (homepageFragment == null)
				homepageFragment = new HomepageFragment();
			clearBottomFrame();
			switchScreens(homepageFragment, null);
			break;
		//消息提醒设置界面
		case 43://消息提醒设置界面
			if (settingGeneralMsgRemindScreen == null)
				settingGeneralMsgRemindScreen = new SettingGeneralMsgRemindScreen();
			clearBottomFrame();
			switchScreens(settingGeneralMsgRemindScreen, null);
			break;
		case 44://铃声设置界面
			if(toneSetFragment == null){
				toneSetFragment = new ToneSetFragment();
			}
			clearBottomFrame();
			switchScreens(toneSetFragment, null);
			break;
		case 45://铃声选择界面
			if(toneChooseFragment == null){
				toneChooseFragment = new ToneChooseFragment();
			}
			clearBottomFrame();
			switchScreens(toneChooseFragment, null);
			break;
		case 46://提醒时间界面
			if(remindTimeFragment == null){
				remindTimeFragment = new RemindTimeFragment();
			}
			clearBottomFrame();
			switchScreens(remindTimeFragment, null);
			break;
		case 47://设置提醒时间界面
		{
			if(setTimeFragment == null){
				setTimeFragment = new SetTimeFragment();
			}
			clearBottomFrame();
			switchScreens(setTimeFragment, null);
			break;
		}
		//字号设置界面
		case 48://字号设置界面
			if(settingFontSizeScreen == null){
				settingFontSizeScreen = new SettingFontSizeScreen();
			}
			clearBottomFrame();
			switchScreens(settingFontSizeScreen, null);
			break;
		//身份确认和隐私政策
		case 49://教师身份确认
			if(privacyTeacherScreen == null){
				privacyTeacherScreen = new PrivacyTeacherScreen();
			}
			clearBottomFrame();
			switchScreens(privacyTeacherScreen, null);
			break;
		case 50://填写手机号码
			if(privacyTeacherPhoneScreen == null){
				privacyTeacherPhoneScreen = new PrivacyTeacherPhoneScreen();
			}
			clearBottomFrame();
			switchScreens(privacyTeacherPhoneScreen, null);
			break;
		case 51://家长确认信息
			if(privacyParentScreen == null){
				privacyParentScreen = new PrivacyParentScreen();
			}
			clearBottomFrame();
			switchScreens(privacyParentScreen, null);
			break;
		case 52://修改孩子信息
			if(changeChildInfoScreen == null){
				changeChildInfoScreen = new ChangeChildInfoScreen();
			}
			clearBottomFrame();
			switchScreens(changeChildInfoScreen, null);
			break;
		//账户充值
		case 53://账户充值界面
			clearBottomFrame();
			switchScreens(new AccountRechargeScreen(), null);
			break;
		case 54://充值卡充值
			clearBottomFrame();
			switchScreens(new AccountRechargeCardScreen(), null);
			break;
		case 55://充值卡类型选择
			clearBottomFrame();
			switchScreens(new MobileCardSelectScreen(), null);
			break;
		case 56://手机充值
			clearBottomFrame();
			switchScreens(new AccountRechargeMobileScreen(), null);
			break;
		//意见反馈
		case 57://意见反馈
			clearBottomFrame();
			switchScreens(new SettingFeedbackScreen(), null);
			break;
		//法律条款
		case 58://法律条款
			if(aboutLawScreen == null){
				aboutLawScreen = new AboutLawScreen();
			}
			clearBottomFrame();
			switchScreens(aboutLawScreen, null);
			break;
		//------------------------------收藏功能相关界面------------------------------------------------
			case 59://收藏界面
				if(favoriteScreen == null) {
					favoriteScreen = new FavoriteFragment();
				}
				clearBottomFrame();
				switchScreens(favoriteScreen, null);
				break;
			case 60://消息收藏界面
				if(favoriteMsgListScreen == null) {
					favoriteMsgListScreen = new FavoriteMsgListFragment();
				}
				clearBottomFrame();
				switchScreens(favoriteMsgListScreen, null);
				break;
			case 61://编辑收藏
				clearBottomFrame();
				switchScreens(new FavoriteEditFragment(), null);
				break;
			case 62://收藏列表详情
				if(favoriteDetailScreen == null) {
					favoriteDetailScreen = new FavoriteDetailFragment();
				}
				clearBottomFrame();
				switchScreens(favoriteDetailScreen, null);
				break;
			case 63://添加收藏
				clearBottomFrame();
				switchScreens(new AddFavoriteFragment(), null);
				break;
			case 64://重命名
				clearBottomFrame();
				switchScreens(new FavoriteRenameFragment(), null);
				break;
		//------------------------------收藏功能相关界面-END------------------------------------------------

		case 65://引导页
			if(guideFragment == null){
				guideFragment = new GuideFragment();
			}
			clearBottomFrame();
			switchScreens(guideFragment, null);
			break;
		case 66://论坛主页
			if(forumListFragment == null){
				forumListFragment = new ForumListFragment();
			}
			LogUtil.logDebug("JXT", "show mForumListScreen");
			if (hostScreen == null) {
				hostScreen = new BottomTabFragment();
			}
			// The forum tab reuses one ForumListFragment across visits and selects tab 2.
			switchScreens(forumListFragment, hostScreen);
			setHostTab(2);
			break;
		case 67://更多话题
			clearBottomFrame();
			switchScreens(new ForumTopicListScreen(), null);
			break;
		case 68://话题的发布界面
			if(forumPublishScreen == null){
				forumPublishScreen = new ForumPublishScreen();
			}
			clearBottomFrame();
			switchScreens(forumPublishScreen, null);
			break;
		case 69://更换背景图
			// Clip, save and browse states (69, 74 to 77, 80) use replaceScreens without
			// clearBottomFrame, so any bottom fragment stays in place.
			replaceScreens(new ForumBgClipScreen(), null);
			break;
		case 70://查看大图
			clearBottomFrame();
			// pushScreens keeps the previous screen hidden on screenStack with a back-stack entry,
			// so popBackStack restores that screen instead of rebuilding it. Here commit is not
			// allowed to lose state, so it throws if the activity has already saved its state.
			pushScreens(new ImageBrowseFragment(), null, false);
			break;
		case 71://个人中心
			clearBottomFrame();
			switchScreens(new ForumPersonalPageScreen(), null);
			break;
		case 72://话题详情
			if(topicDetailScreen == null){
				topicDetailScreen = new TopicDetailScreen();
			}
			clearBottomFrame();
			// Topic details, the notice list and more comments (72, 82, 85) are also pushed rather
			// than switched, so their caller stays alive underneath.
			pushScreens(topicDetailScreen, null, false);
			break;
		case 73://更换背景图-选择图片
			if(forumPublishScreen == null){
				forumPublishScreen = new ForumPublishScreen();
			}
			clearBottomFrame();
			switchScreens(forumPublishScreen, null);
			break;
		case 74://保存图片
			replaceScreens(new PhotoSaveScreen(), null);
			break;
		case 75://裁剪头像
			replaceScreens(new PortraitClipFragment2(), null);
			break;
		case 76://裁剪个人中心背景
			replaceScreens(new ForumPhotoClipScreen(), null);
			break;
		case 77://裁剪通用
			replaceScreens(new PortraitClipFragment(), null);
			break;
		case 78:// 修改联系人备注
			clearBottomFrame();
			switchScreens(new ChangeContactAliasScreen(), null);
			break;
		case 80:// 头像浏览
			replaceScreens(new PortraitBrowserFragment(), null);
			break;
		case 81:
			if (recipientContactScreen == null) {
				recipientContactScreen = new RecipientContactFragment();
			}

			clearBottomFrame();
			switchScreens(recipientContactScreen, null);
			break;
		case 82:// 通知列表
			if(noticeListScreen == null){
				noticeListScreen = new ForumNoticeListScreen();
			}
			clearBottomFrame();
			pushScreens(noticeListScreen, null, false);
			break;
		case 83:
			clearBottomFrame();
			switchScreens(new ContactSearchFragment(), null);
			break;
		case 84:
			clearBottomFrame();
			// The group message composer is cached, so text and recipients set on it persist
			// between visits.
			if(groupMessageSendScreen == null){
				groupMessageSendScreen = new GroupMessageSendFragment();
			}
			switchScreens(groupMessageSendScreen, null);
			break;
		case 85:// 论坛更多留言界面
			clearBottomFrame();
			pushScreens(new ForumTopicContentScreen(), null, false);
			break;
		case 86:
			clearBottomFrame();
			switchScreens(new ChangeGroupNameFragment(), null);
			break;
		case 87:
			clearBottomFrame();
			switchScreens(new AvatarFragment(), null);
			break;
		case 88:
			clearBottomFrame();
			if(groupContactFragment == null){
				groupContactFragment = new GroupContactFragment();
			}
			switchScreens(groupContactFragment, null);
			break;
		case 89:
			clearBottomFrame();
			switchScreens(new PublishImageBrowseScreen(), null);
			break;
		case 90:
			clearBottomFrame();
			switchScreens(new YearMonthDayPickerFragment(), null);
			break;
		case 91:
			clearBottomFrame();
			switchScreens(new ChangeIdentityScreen(), null);

			break;
		case 92:
			clearBottomFrame();
			switchScreens(new PubAccountListFragment(), null);
			break;
		case 93:
			clearBottomFrame();
			switchScreens(new GroupListFragment(), null);

			break;
		case 94:
			clearBottomFrame();
			switchScreens(new OpenWayScreen(), null);
			break;
		case 95:

			if (openWayFragment == null) {
				openWayFragment = new OpenWayFragment();
			}
			clearBottomFrame();
			switchScreens(openWayFragment, null);
			break;
		case 96:
			clearBottomFrame();
			switchScreens(new PhotoBucketFragment(), null);
			break;
		case 97:
			clearBottomFrame();
			switchScreens(new PhotoSelectFragment(), null);
			break;
		case 98:
			clearBottomFrame();
			switchScreens(new WebDetailFragment(), null);
			break;
		case 99:
			clearBottomFrame();
			switchScreens(new ThirdAppDetailFragment(), null);
			break;

		default:
			break;
		}

		// Stored only after the transaction, so the history entry and the cases above all see the
		// state being left.
		state = newState;
	}

	/**
	 * Results are delivered to the activity's onActivityResult, not to the engine.
	 */
	public void startActivityForResultCompat(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Adds a removal to the caller's transaction only when a fragment occupies that container;
	 * nothing is committed here.
	 */
	public void removeFragmentById(FragmentTransaction fragmentTransaction,
			int id) {
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentById(id);
		if (fragment != null) {
			fragmentTransaction.remove(fragment);
		}
	}

	/**
	 * 设置监听者
	 *
	 * @param listener
	 */
	public void setListener(Listener listener) {
		// Notifies at once so the new listener receives the current progress without waiting for
		// the next update.
		mScreenListener = listener;
		notifyListener();
	}

	ContactFragment contactScreen;
	ReceiverSelectFragment receiverSelectScreen;
	AboutScreen aboutScreen;
	MessageListScreen messageListScreen;
	GroupMessageSendFragment groupMessageSendScreen;
	RecipientGroupFragment recipientGroupScreen;
	RecipientContactFragment recipientContactScreen;
	/**
	 * Holds the screens hidden by pushScreens, in the same order as their back-stack entries.
	 * popBackStack pops one per entry, and stopService clears it.
	 */
	private Stack<BaseFragment> screenStack;

	LoadingFragment loadingScreen;

	AvatarClipScreen avatarClipScreen;

	/**
	 * 当前fragment为空时记录该fragment（底部tab除外）
	 *
	 * @param screen
	 */
	public void rememberScreen(BaseFragment screen) {
		if (!(screen instanceof BottomTabFragment)) {
			if (currentScreen == null) {
				currentScreen = screen;
			}
		}
	}

	// 切换fragment
	// 参数1：切换到普通fragment
	// 参数2：底部的BottomTabFragment碎片或null
	public synchronized void switchScreens(BaseFragment mainScreen,
			BaseFragment bottomScreen) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 如果存在根节点，先将根节点移除
		removeFragmentById(ft, ViewIds.main);

		// Skipping a fragment that is already in main_frame avoids removing and re-adding the same
		// instance within one transaction.
		if (mainScreen != null
				&& mainScreen != fragmentManager
						.findFragmentById(ViewIds.main_frame)) {
			removeFragmentById(ft, ViewIds.main_frame);
			ft.add(ViewIds.main_frame, mainScreen);
		}

		if (bottomScreen != null
				&& bottomScreen != fragmentManager
						.findFragmentById(ViewIds.bottom_frame)) {
			removeFragmentById(ft, ViewIds.bottom_frame);
			ft.add(ViewIds.bottom_frame, bottomScreen);
		}
		currentScreen = mainScreen;
		try {
			ft.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	}

	/**
	 * 隐藏当前fragment并压入栈中，再显示新的fragment
	 * @param mainScreen
	 * @param bottomScreen
	 * @param allowStateLoss
	 */
	public void pushScreens(BaseFragment mainScreen,
							BaseFragment bottomScreen, boolean allowStateLoss) {
		// Unlike switchScreens, nothing is removed from main_frame. The old screen is hidden and
		// pushed on screenStack, the new one is added on top, and the transaction goes on the back
		// stack so popBackStack can reverse it. A null mainScreen still commits a back-stack entry
		// and sets currentScreen to null.
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 如果存在根节点，先将根节点移除
		removeFragmentById(ft, ViewIds.main);

		if (mainScreen != null) {
			if (currentScreen != null) {
				ft.hide(currentScreen);
				screenStack.push(currentScreen);
			}
			ft.add(ViewIds.main_frame, mainScreen);
		}

		if (bottomScreen != null
				&& bottomScreen != fragmentManager
						.findFragmentById(ViewIds.bottom_frame)) {
			removeFragmentById(ft, ViewIds.bottom_frame);
			ft.add(ViewIds.bottom_frame, bottomScreen);
		}

		ft.addToBackStack(null);
		if (allowStateLoss) {
			ft.commitAllowingStateLoss();
		} else {
			ft.commit();
		}

		// Updated only after the commit call, so a commit that throws leaves the previous screen
		// as current even though it was already pushed on screenStack.
		currentScreen = mainScreen;

	}



	public void setMessageCenter(PageInfo info) {
		mMessageCenter = info;
	}

	/**
	 * Configures the cached group picker before navigating, so its data is in place when state 16
	 * shows it; the current state is recorded in history.
	 */
	public void showListScreen(Vector<Contact> contacts, String curType,
			String visableTitle, SelectionCallback cb) {
		if (recipientGroupScreen == null) {
			recipientGroupScreen = new RecipientGroupFragment();
		}
		recipientGroupScreen.setGroups(contacts);
		recipientGroupScreen.setTip(curType);
		recipientGroupScreen.setTitle2(visableTitle);
		recipientGroupScreen.setSelectionCallback(cb);
		goToState(16);

	}

	public void setServiceEnabled(boolean enabled) {
		if (mMessageService != null) {
			mMessageService.setEnabled(enabled);
		}
	}

	/**
	 * The request is queued whenever the service exists, but the result is true only if the
	 * connect state is 12 at that moment, so false can still mean the request was queued. With no
	 * service, nothing is queued and false is returned.
	 */
	public boolean dispatchToService(ServiceRequest request) {

		boolean ret = false;

		if (mMessageService != null) {
			mMessageService.enqueueRequest(request);

			if (mMessageService.getConnectState() == 12) {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Compares the exact class name of each running service reported by ActivityManager; the first
	 * match stops the loop.
	 */
	public boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo info : serviceList) {

			if (info.service.getClassName().equals(className) == true) {
				LogUtil.logInfo("JXT", info.service.getClassName());
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 设置底部栏被选中的tab
	 *
	 * @param i
	 */
	public void setHostTab(int i) {
		// Ignored until a tab state has created hostScreen.
		if (hostScreen != null) {
			hostScreen.selectTab(i);
		}
	}

	/**
	 * 移除监听者
	 *
	 * @param listener
	 */
	public void removeListener(Listener listener) {
		// Clears the listener only when the same object is passed, so an old screen cannot remove
		// a newer screen's listener.
		if (mScreenListener == listener) {
			mScreenListener = null;
		}
	}

	/**
	 * 替换屏幕
	 *
	 * @param mainScreen
	 * @param bottomScreen
	 */
	public synchronized void replaceScreens(BaseFragment mainScreen,
			BaseFragment bottomScreen) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 如果存在根节点，先将根节点移除
		removeFragmentById(ft, ViewIds.main);

		if (mainScreen != null
				&& mainScreen != fragmentManager
						.findFragmentById(ViewIds.main_frame)) {
			removeFragmentById(ft, ViewIds.main_frame);
			ft.add(ViewIds.main_frame, mainScreen);
		}

		if (bottomScreen != null
				&& bottomScreen != fragmentManager
						.findFragmentById(ViewIds.bottom_frame)) {

			removeFragmentById(ft, ViewIds.bottom_frame);
			ft.add(ViewIds.bottom_frame, bottomScreen);
		}
		try {
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			return;
		}
		currentScreen = mainScreen;

	}

	/**
	 * 获取标志
	 *
	 * @return
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * 用历史栈记录后切换状态
	 *
	 * @param screenId
	 */
	public void goToState(int screenId) {
		setState(screenId, true);
	}

	/**
	 * 释放消息服务
	 */
	public void releaseService() {

		if (mMessageService != null) {
			mMessageService.release();
		}
	}


	/**
	 * 后退
	 * 
	 * @param id 历史为空时切换到的状态，-1表示结束activity
	 */
	public void goBack(int id) {
		if (state == 10) {

			// currentScreen must be set here, as it is after state 10 has been shown.
			currentScreen.disconnect();
		} else {

			if (state == 2
					|| state == 3
					|| state == 66
					|| state == 11) {
				activity.finish();
			} else {

				if (mScreenHistory.size() == 0) {

					if (id != -1) {
						setState(id, false);
					} else {
						activity.finish();
					}

				} else {

					// setState runs before the removal; with remember false it adds nothing, so
					// the entry removed is the one just read.
					int s = mScreenHistory.get(mScreenHistory.size() - 1);

					setState(s, false);

					mScreenHistory.remove(mScreenHistory.size() - 1);
				}

			}
		}
	}

	/**
	 * 转换启动页面
	 */
	public void resolveStartScreen() {

		// Only from the startup states (-1, 0, 1) does this pick the first real screen. If the
		// service reports no foreground session, it opens the topic list tab; otherwise it creates
		// or fetches a thread for that session, saves it and opens the message list. From any
		// other state, the current screen is told the connection changed instead. Requires
		// mMessageService.
		if (state == -1 || state == 0
				|| state == 1) {

			if (mMessageService.getForegroundSessionId() == -1) {
				setState(2, false);
			} else {

				MessageThread thread = MessageManager2.getInstance()
						.getOrCreateThread(
								mMessageService.getForegroundSessionId(),
								(short) 100);

				MessageManager2.getInstance().saveThread(thread);
				goToState(10);
			}
		} else {
			currentScreen.onConnectionChanged(false);
		}
	}

	/**
	 * 转换登录界面
	 */
	public void gotoLoginScreen() {
		LogUtil.logDebug("dcc", "gotoLoginScreen()");
		// Example: if start ran 700 ms ago and SPLASH_DURATION is 2000, the login state is posted
		// 1300 ms later; after 2000 ms or more, it is set at once. new Handler() binds to the
		// calling thread's looper, so this must run on a thread that has one.
		long offset = System.currentTimeMillis() - startTime;

		if (offset < SplashFragment.SPLASH_DURATION) {
			new Handler().postDelayed(new EngineStartTask(this),
					SplashFragment.SPLASH_DURATION - offset);
		} else {
			setState(1, false);
		}
	}

	/**
	 * 启动数据库和消息服务
	 */
	public void start() {
		LogUtil.logDebug("JXT", "Engine start()");
		// Must run after setFlags, because isTeacher below fixes the role for the receiver action
		// and the service class.
		startTime = System.currentTimeMillis();

		if (activity == null) {
			LogUtil.logError("JXT", "mCurActivity is null!!!");
		}

		// Stored in a static field, so it outlives this engine and is shared with any later
		// instance created by init.
		database = DatabaseHelper
				.initDatabase(activity);

		if (database == null) {
			LogUtil.logError("JXT", "db is null!!!");
		}

		mReceiver = new EngineMessageReceiver(this);

		IntentFilter filter = new IntentFilter();

		// The role must already be set through setFlags, because it picks both the broadcast
		// action and the service class. For a teacher the action becomes
		// "com.obnolio.microschool.action.RECV_MSG_TEACHER", otherwise "..._PARENT".
		filter.addAction(recvAction + (isTeacher() ? "_TEACHER" : "_PARENT"));

		// Registered against the activity; stop unregisters it, but only after start has set
		// started.
		activity.registerReceiver(mReceiver, filter);

		Intent i = null;
		if (isTeacher()) {
			i = new Intent(activity, MessageServiceImpl.class);

			// Starting the service before binding keeps it running after unbind. Binding alone
			// with BIND_AUTO_CREATE would tie its life to the binding.
			if (!isServiceRunning("com.obnolio.microschool.service.MessageServiceImpl")) {
				activity.startService(i);
			} else {
				LogUtil.logDebug("JXT", "service is running");
			}
		} else {
			i = new Intent(activity, MessageServiceParent.class);
			if (!isServiceRunning("com.obnolio.microschool.service.MessageServiceParent")) {
				activity.startService(i);
			} else {
				LogUtil.logDebug("JXT", "service is running");
			}
		}
		activity.bindService(i, mConnection, Context.BIND_AUTO_CREATE);

		if (mScreenHistory == null) {
			mScreenHistory = new Vector<Integer>();
		}

		// stop checks this flag before it unbinds or unregisters anything.
		started = true;

		if (screenStack == null) {
			screenStack = new Stack<BaseFragment>();
		}
	}

	protected boolean started;

	/**
	 * 停止服务
	 */
	public boolean stop() {
		LogUtil.logDebug("JXT", "Engine stop()");
		// The started guard keeps a second stop, or a stop before start, from unbinding or
		// unregistering again, which Android rejects with IllegalArgumentException.
		if (started) {
			activity.unbindService(mConnection);
			activity.unregisterReceiver(mReceiver);
			started = false;
		}
		return true;
	}

	/**
	 * 退出
	 */
	public void exit() {
		// Closes the connection, stops the service for the current role, finishes the activity and
		// ends the process with System.exit, so nothing after this call runs.
		LogUtil.logDebug("JXT", "Engine exit()");
		if (mMessageService != null) {
			mMessageService.shutdownConnection();
		}

		if (isTeacher()) {

			activity.stopService(new Intent(activity, MessageServiceImpl.class));
		} else {
			activity.stopService(new Intent(activity, MessageServiceParent.class));
		}

		activity.finish();
		System.exit(0);
	}

	/**
	 * 停止消息服务
	 */
	public void stopService() {
		LogUtil.logDebug("JXT", "Engine stopService()");
		// Requires mMessageService. The stack of hidden screens is cleared along with the
		// connection.
		mMessageService.shutdownConnection();
		if (screenStack != null) {
			screenStack.clear();
		}
	}

	/**
	 * 启动消息服务
	 */
	public void startService() {
		LogUtil.logDebug("JXT", "Engine startService()");
		mMessageService.resumeConnection();
	}

	/**
	 * 暂停
	 */
	public boolean pause() {
		LogUtil.logDebug("JXT", "Engine pause()");

		// Silent mode is switched off here and on in resume; both methods reset the sound-played
		// flag, and neither does anything before start.
		if (started) {

			if (mMessageService != null) {
				mMessageService.setSoundPlayed(false);
			}
			MessageService.setSilentMode(false);

			if (currentScreen != null) {
				currentScreen.onEnginePause();
			}
		}

		return true;
	}

	public boolean resume() {
		LogUtil.logDebug("JXT", "Engine resume()");

		if (started) {

			MessageService.setSilentMode(true);

			if (mMessageService != null) {
				mMessageService.setSoundPlayed(false);
			}

			// Focus goes back to the current screen's view so key events reach it after resuming.
			if (getCurrentScreen()!=null && getCurrentScreen().getView() != null) {
				getCurrentScreen().getView().requestFocus();
			}

		}

		return true;
	}

	/**
	 * 获取当前activity
	 * 
	 * @return
	 */
	public FragmentActivity getActivity() {
		return activity;
	}

	/**
	 * 获取当前fragment
	 * 
	 * @return
	 */
	public BaseFragment getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * 获取当前state
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	/**
	 * 清除底栏fragment
	 */
	public void clearBottomFrame() {

		// Commits its own transaction, separate from the one the next switchScreens builds, so the
		// bottom frame is cleared first; commit errors are swallowed.
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();

		removeFragmentById(ft, ViewIds.bottom_frame);

		try {
			ft.commitAllowingStateLoss();
		} catch (Exception e) {

		}

	}

	public void refreshHost() {
		if (hostScreen != null) {
			hostScreen.markNeedRefresh();
		}
	}

	public void back() {
		goBack(-1);
	}

	/**
	 * Pops the newest back-stack entry by its id, inclusive, which undoes the last pushScreens.
	 * The state is restored from history, the hidden screen is restored from screenStack, and that
	 * screen is told the connection changed. Requires at least one back-stack entry and one
	 * stacked screen; otherwise getBackStackEntryAt or pop throws.
	 */
	public void popBackStack() {
		FragmentManager fm = activity.getSupportFragmentManager();
		int backStackEntryCount = fm.getBackStackEntryCount();
		BackStackEntry backStackEntryAt = fm
				.getBackStackEntryAt(backStackEntryCount - 1);
		int backScreenId = backStackEntryAt.getId();
		// FragmentManager.popBackStack is asynchronous, so the fragment change happens after this
		// method returns, while state and currentScreen change right away.
		fm.popBackStack(backScreenId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// 修改状态
		if (mScreenHistory.size() > 0) {
			state = mScreenHistory.get(mScreenHistory.size() - 1);
			mScreenHistory.remove(mScreenHistory.size() - 1);
		}
		currentScreen = screenStack.pop();
		currentScreen.onConnectionChanged(false);
	}

	/**
	 * Requires mMessageService, unlike isServiceLoggedIn, which returns false when the service is
	 * null.
	 */
	public boolean isServiceReady() {
		return mMessageService.isLoggedIn();
	}

	public boolean isServiceLoggedIn() {
		return mMessageService != null && mMessageService.getConnectState() == 12;
	}

	/**
	 * Example: flags 0x01000000 give role 1, which is a teacher. The shift is signed, so a top
	 * byte of 0x80 or more gives a negative role; 0xFF gives -1, which is never cached and is
	 * recomputed on each call.
	 */
	public int getRole() {
		if (role == -1) {
			role = getFlags() >> 24;
		}
		return role;
	}

	public boolean isTeacher() {
		return getRole() == 1;
	}

	public PageInfo getMessageCenter() {
		return mMessageCenter;
	}

	public void resetService() {
		if (mMessageService != null) {
			mMessageService.reset();
		}
	}

	/**
	 * 各界面之间传递的参数：选中图片的路径、找回密码的手机号及标志、是否由返回键重新显示
	 */
	public String imagePath;
	/**
	 * Plain public fields that screens set and read directly to pass values between one another.
	 */
	public String presetPhoneNumber;
	public boolean isLoginForgotPwd;
	public boolean isBackNavigation;

	// 各界面使用的别名
	public void goBack() { goBack(-1); }
	/**
	 * Builds the same action string that start registers, so broadcasts sent with it reach this
	 * engine's receiver.
	 */
	public String getRecvAction() { return recvAction + (isTeacher() ? "_TEACHER" : "_PARENT"); }
	/**
	 * Runs resolveStartScreen only when the service exists and reports itself logged in.
	 */
	public void goToMain() { if (mMessageService != null && mMessageService.isLoggedIn()) resolveStartScreen(); }
	public boolean isNetworkAvailable() { return NetworkUtil.isNetworkAvailable(activity); }
	public boolean sendRequest(ServiceRequest r) { return dispatchToService(r); }
	public boolean send(ServiceRequest r) { return dispatchToService(r); }
	public void startActivityForResult(Intent intent, int requestCode) { startActivityForResultCompat(intent, requestCode); }
	public FragmentActivity getContext() { return activity; }
	public FragmentActivity getAppContext() { return activity; }
	public FragmentActivity getActivityContext() { return activity; }
	public FragmentActivity getCurrentActivity() { return activity; }
	public FragmentActivity getHostActivity() { return activity; }
	public FragmentActivity getMainActivity() { return activity; }
	public FragmentActivity getSettings() { return activity; }
	public PageInfo getCurrentPageInfo() { return getMessageCenter(); }
	public int getCurrentScreenType() { return getState(); }
	/**
	 * Returns the whole flags value, including the role byte.
	 */
	public int getVersion() { return getFlags(); }
	public void refreshUnreadCount() { refreshHost(); }
	public void gotoLoginScreen2() { gotoLoginScreen(); }
	/**
	 * Each one-argument navigation alias records history through goToState; the two-argument forms
	 * pass the remember flag directly to setState.
	 */
	public void navigate(int s) { goToState(s); }
	public void navigateTo(int s) { goToState(s); }
	public void openScreen(int s) { goToState(s); }
	public void postAction(int s) { goToState(s); }
	public void returnToScreen(int s) { goToState(s); }
	public void showFragment(int s) { goToState(s); }
	public void showPage(int s) { goToState(s); }
	public void showScreen(int s) { goToState(s); }
	public void showTip(int s) { goToState(s); }
	public void showView(int s) { goToState(s); }
	public void switchScreen(int s) { goToState(s); }
	public void changeState(int s) { goToState(s); }
	public void backToScreen(int s, boolean r) { setState(s, r); }
	public void openPage(int s, boolean r) { setState(s, r); }
	public void navigateTo(int s, boolean r) { setState(s, r); }
	public void openScreen(int s, boolean r) { setState(s, r); }
	public void returnToScreen(int s, boolean r) { setState(s, r); }
	public void showScreen(int s, boolean r) { setState(s, r); }
	public void switchPage(int s, boolean r) { setState(s, r); }
	public void switchScreen(int s, boolean r) { setState(s, r); }
	public void switchTab(int s, boolean r) { setState(s, r); }
	public void switchToScreen(int s, boolean r) { setState(s, r); }
	/**
	 * closeScreen goes back using s as the fallback state when history is empty; popScreen and
	 * goBack() pass -1, which finishes the activity.
	 */
	public void closeScreen(int s) { goBack(s); }
	public void popScreen() { back(); }
	/**
	 * Each of these boolean aliases returns the result of isTeacher() unchanged.
	 */
	public boolean isSelfMode() { return isTeacher(); }
	public boolean isClassMode() { return isTeacher(); }
	public boolean isParentMode() { return isTeacher(); }
	public boolean isParent() { return isTeacher(); }
	public boolean isOtherToneMode() { return isTeacher(); }
	public boolean canMultiSelect() { return isTeacher(); }
	public boolean canViewTeachers() { return isTeacher(); }
	public boolean clearKickOutFlag() { return isTeacher(); }

}
