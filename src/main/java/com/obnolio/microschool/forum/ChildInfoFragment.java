/*
 * Builds a plain dialog from ContactCache's current contact, with the child's name as its title.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;

/**
 * 家长联系人详情中孩子信息的对话框：孩子姓名、生日和所在班级
 */
public class ChildInfoFragment extends DialogFragment {

	public static final String TAG = ChildInfoFragment.class.getCanonicalName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The current contact has to be a ParentContact; any other type makes this cast fail.
		ParentContact parent = (ParentContact) ContactCache.getInstance().getCurrentContact();
		StringBuilder info = new StringBuilder(parent.getChildBirthday());
		for (String classInfo : parent.classInfos) {
			info.append('\n').append(classInfo);
		}
		return new AlertDialog.Builder(getActivity()).setTitle(parent.getChildName())
				.setMessage(info.toString().trim())
				.setNegativeButton(StringResources.confirm, null).create();
	}
}
