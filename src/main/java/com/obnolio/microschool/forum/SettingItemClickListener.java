/*
 * Click handler used by every row of the settings screen. It compares the clicked view's id with
 * each row id in turn and asks the fragment's engine to show the matching screen, with some rows
 * choosing a screen by mode. The my-page row first checks external storage. Only if the storage is
 * usable and has enough space does it copy the current user's id, name and avatar URL into
 * ParamManager before switching screens.
 */
package com.obnolio.microschool.forum;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.image.StorageUtil;

class SettingItemClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingItemClickListener(SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// 个人信息列表按钮
		if (v.getId() == ViewIds.setting_my_info_btn) {
			LogUtil.logDebug("dev_b", "R.id.setting_my_info_btn");
			// Asks the engine for the mode at click time, unlike the privacy row, which uses the
			// fragment's stored isClassMode.
			if (fragment.engine.isClassMode()) {// 班级模式
				fragment.engine.showScreen(13);
			} else {
				fragment.engine.showScreen(91);
			}
		}
		// 我的账户信息按钮
		if (v.getId() == ViewIds.setting_my_account_btn) {
			LogUtil.logDebug("dev_b", "setting_my_account_btn");
			fragment.engine.showScreen(31);

		}
		// 班级信息按钮
		if (v.getId() == ViewIds.setting_class_info_btn) {
			LogUtil.logDebug("dev_b", "setting_class_info_btn");
			fragment.engine.showScreen(40);
		}
		// 孩子信息列表按钮
		if (v.getId() == ViewIds.setting_child_info_btn) {
			LogUtil.logDebug("dev_b", "setting_child_info_btn");
			fragment.engine.showScreen(27);
		}
		// 我的主页按钮
		if (v.getId() == ViewIds.setting_my_page_btn) {
			LogUtil.logDebug("dev_b", "setting_my_page_btn");
			// 判断sd卡是否能用
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				long sulplusSize = StorageUtil.getAvailableSize(Environment
						.getExternalStorageDirectory());

				// The threshold is 20 * 1024 * 1024 = 20,971,520, in the unit returned by
				// StorageUtil.getAvailableSize. Below it, only a toast is shown and the screen
				// does not change.
				if (sulplusSize < 20 * 1024 * 1024) {
					Toast.makeText(
							fragment.engine.getAppContext(),
							fragment.getString(StringResources.tip_sdcard_nomore_space_personal), Toast.LENGTH_SHORT)
							.show();
				} else {
					// ParamManager is filled with id, name, avatar URL and page type 1 before the
					// screen switch at the end of this branch.
					ParamManager paramManager = ParamManager.getInstance();
					paramManager.setUserId(UserManager.getInstance().getCurrentUser()
							.getUserId());

					paramManager.setUserName(UserManager.getInstance()
							.getCurrentUser().getUserName());
					paramManager.setAvatarUrl(UserManager.getInstance()
							.getCurrentUser().getAvatarUrl());
					paramManager
							.setPageType(1);
					fragment.engine.showScreen(71);
				}
			} else {
				// An unmounted or otherwise unusable card also ends with a toast and no
				// navigation.
				Toast.makeText(
						fragment.engine.getAppContext(),
						fragment.getString(StringResources.tip_sdcard_cannot_use_2),
						Toast.LENGTH_SHORT).show();
			}
		}
		// 通用按钮
		if (v.getId() == ViewIds.setting_general_btn) {
			LogUtil.logDebug("dev_b", "setting_general_btn");
			fragment.engine.showScreen(30);
		}
		// 隐私设置按钮
		if (v.getId() == ViewIds.setting_privacy_btn) {
			LogUtil.logDebug("dev_b", "setting_privacy_btn");
			if (fragment.isClassMode) {
				fragment.engine.showScreen(49);
			} else {
				fragment.engine
						.showScreen(51);
			}
		}
		// 意见反馈按钮
		if (v.getId() == ViewIds.setting_feedback_btn) {
			LogUtil.logDebug("dev_b", "setting_feedback_btn");
			fragment.engine.showScreen(57);
		}
		// 关于按钮
		if (v.getId() == ViewIds.setting_about_btn) {
			LogUtil.logDebug("dev_b", "setting_about_btn");
			fragment.engine.showScreen(12);
		}
		// 账户信息
		if (v.getId() == ViewIds.setting_account_info_btn) {
			LogUtil.logDebug("dev_b", "setting_account_info_btn");
			// Only wired outside class mode, since SettingFragment attaches this row's listener
			// only on that path.
			fragment.engine.showScreen(53);
		}

	}
}
