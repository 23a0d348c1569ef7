/*
 * General settings screen. The message-reminder and font-size rows open other screens, and a
 * clear-cache row asks for confirmation before wiping the user's data and returning to login. On
 * confirm, clearCacheAndLogout first removes the user's rows from the database, then resets the
 * in-memory managers, saves the user's login flag, clears the kick-out preferences and switches
 * the engine to the login screen. onResume reapplies the font size and its label, so the current
 * choice shows each time the screen comes back.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.prefs.PrivacyPrefs;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.settings.SetTimeSettings;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 通用设置页面
 *
 */
public class SettingGeneralFragment extends BaseFragment implements View.OnClickListener{
	
	private RelativeLayout receiveMsgRemindLayout = null;
	
	private RelativeLayout fontSizeLayout = null;
	
	private SetTimeSettings settingManager = null;
	
	private TextView fontSizeNameText = null;
    
	private RelativeLayout clearCacheLayout = null;
	

	@Override
	public void initData(Bundle args) {
		
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}
	
	/**
	 * 显示清除缓存对话框
	 */
	private void showClearCacheDialog(){
		// The buttons are placed against their labels: the positive button is labelled cancel and
		// only dismisses, while the negative button labelled confirm runs clearCacheAndLogout.
		new AlertDialog.Builder(engine.getContext())
		.setTitle(getString(StringResources.important_tip))
		.setMessage(StringResources.clear_cache_logout_dialog_content)
		.setPositiveButton(getString(StringResources.cancel), new DismissDialogListener5(this))
		.setNegativeButton(getString(StringResources.confirm), new ClearCacheConfirmListener(this))
		.show();
		
	}
	
	/**
	 * 清除缓存并退出到登录界面
	 */
	final void clearCacheAndLogout(){
		
				// Database rows are removed first, all through one database handle; the in-memory
				// caches are emptied afterwards in clearDatabases.
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				ContactCache.clearUserData(db);
				MessageManager2.clearUserData(db);
				MessageManager.clearUserData(db);
				ForumRepository.clearUserForums(db);
				SyncSessionStore.getInstance().resetSyncSession();//清空incrementsync需要的session数据
				clearDatabases();
				//清除提示用户登录的标志
				UserInfo user = UserManager.getInstance().getCurrentUser();
				// The flag change is written back through save, so it is stored in the database
				// along with the cleared data.
				user.setLoginFlag(1);
				user.save(DatabaseHelper.getDatabase(), false);
				prepareRelogin();
								
				// Runs while the current user is still readable, because the preference keys are
				// built from its user ID.
				clearLoginPreferences();
				//切换到登录页面
				engine.switchScreen(1, false);
	}
	
	/**
	 * Empties the in-memory singletons only; clearCacheAndLogout calls it after the database rows
	 * are already removed.
	 */
	private void clearDatabases(){
		MessageManager2.getInstance().clear();
		MessageManager.getInstance().clear();
    	//新朋友缓存清除
    	ContactCache.getInstance().reset();
    	ForumRepository.getInstance().getForums().clear();
    	
    	//闹钟设置信息清除
    	SetTimeSettings.getInstance().clear();
    	//隐私设置信息清除
		PrivacyPrefs.getInstance().clear();
		//充值卡数据清除
		RechargeCardManager.getInstance().clear();
    }
	
	private void clearLoginPreferences(){
		//从设置界面转入登录界面-强制退出后再次登录APP，不应该提示用户被强制
		SharedPreferences loginPrefs = engine.getContext().getSharedPreferences("login_Preferences",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = loginPrefs.edit();
		// Keys are the user ID followed by a suffix, e.g. user 1001 gives "1001show_kick_dialog"
		// and "1001_kick_out"; both are set to false.
		editor.putBoolean(UserManager.getInstance().getCurrentUser().getUserId() + "show_kick_dialog",
				false);
		editor.putBoolean(UserManager.getInstance().getCurrentUser().getUserId() + "_kick_out", false);
		// commit writes synchronously, so the flags are stored before the screen switch.
		editor.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onClick(View v) {
		if(v==receiveMsgRemindLayout){
			engine.openScreen(43);//通用设置-信息提醒设置
		}else if(v==fontSizeLayout){
			engine.openScreen(48);
		}else if(v==clearCacheLayout){
			showClearCacheDialog();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = (View)inflater.inflate(LayoutIds.setting_general, container,false);
		settingManager = SetTimeSettings.getInstance();
	    TopBar topBar = (TopBar)contentView.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.common);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new SettingGeneralBackListener(this));//返回到之前的界面
		
		//消息提醒布局
		receiveMsgRemindLayout = (RelativeLayout)contentView.findViewById(ViewIds.receive_msg_remind_rl);
		receiveMsgRemindLayout.setOnClickListener(this);
		
		//字体大小设置布局
		fontSizeLayout = (RelativeLayout)contentView.findViewById(ViewIds.font_size_setting_rl);
		fontSizeLayout.setOnClickListener(this);
		
		fontSizeNameText = (TextView)contentView.findViewById(ViewIds.font_size_name_tv);
		
		clearCacheLayout = (RelativeLayout)contentView.findViewById(ViewIds.clear_cache_logout_rl);
		clearCacheLayout.setOnClickListener(this);
		
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after onCreateView has set settingManager and fontSizeNameText.
		settingManager.applyFontSize(engine.getContext(), fontSizeNameText);
		fontSizeNameText.setText(settingManager.getFontSizeName());
	}
	
}
