/*
 * Shared click handler for the user info buttons, dispatching on the clicked view's id. The avatar
 * button toggles the popup layout with in and out animations, the sex button closes that popup
 * before opening the sex dialog, and the addon button is gated on the current user's flower count.
 * The remaining buttons open fixed fragment numbers through the engine, and ids matching no branch
 * are ignored.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.UserManager;

class UserInfoMenuClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    UserInfoMenuClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (v.getId() == ViewIds.user_info_child_avatar_btn) {//修改头像

            // Toggle: a visible popup gets the out animation and then GONE; otherwise it is made
            // VISIBLE first and then given the in animation.
            if (owner.popupLayout.getVisibility() == View.VISIBLE) {
                owner.popupLayout
                        .setAnimation(AnimationUtils.loadAnimation(owner.engine.getContext(), AnimIds.popup_anim_out));
                owner.popupLayout.setVisibility(View.GONE);
            } else {
                owner.popupLayout.setVisibility(View.VISIBLE);
                owner.popupLayout
                        .setAnimation(AnimationUtils.loadAnimation(owner.engine.getContext(), AnimIds.popup_anim_in));
            }

        } else if (v.getId() == ViewIds.user_info_change_child_info_btn) {//修改个人信息
            owner.engine.showFragment(52);
        } else if (v.getId() == ViewIds.user_info_addon_btn) {//汇总所得宝贝
            // Zero flowers shows a tip with one dismiss button instead of opening fragment 8; any
            // other count navigates.
            if (UserManager.getInstance().getCurrentUser().getFlowerCount() == 0) {
                new AlertDialog.Builder(v.getContext()).setTitle(StringResources.tip)
                        .setMessage(StringResources.no_flower)
                        .setNegativeButton(StringResources.yes, null).show();
            } else {
                owner.engine.showFragment(8);
            }
        } else if (v.getId() == ViewIds.user_info_child_signature_btn) {//个人签名编辑
            owner.engine.showFragment(23);
        } else if (v.getId() == ViewIds.user_info_child_sex_btn) {//修改性别
            if (owner.popupLayout.getVisibility() == View.VISIBLE) {
                owner.popupLayout
                        .setAnimation(AnimationUtils.loadAnimation(owner.engine.getContext(), AnimIds.popup_anim_out));
                owner.popupLayout.setVisibility(View.GONE);
            }
            owner.showSexDialog(v);
        } else if (v.getId() == ViewIds.user_info_child_birthday_btn) {//修改生日
            owner.engine.showFragment(90);
        }

    }
}
