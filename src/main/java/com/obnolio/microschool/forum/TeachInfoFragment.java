/*
 * Lists the teaching records held by TeachInfoManager, with one inflated item per record. The top
 * bar's back button shows screen 11, and a change button shows screen 41. onCreateView looks up
 * the item container before addTeacherItems runs, because the items are added into it. A blank
 * field shows the empty tip text; for lead class and subject, the whole row is also hidden.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.account.TeachInfo;
import com.obnolio.microschool.account.TeachInfoManager;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;

/**
 * 
 * 教学信息界面
 * 
 */
public class TeachInfoFragment extends BaseFragment implements View.OnClickListener {

	private Button	changeInfoButton	= null;
	/**
	 * Shadowed by the container parameter of onCreateView, so it is assigned through
	 * this.container, and it must be set before addTeacherItems runs.
	 */
	private LinearLayout container=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(LayoutIds.setting_teach_info, container, false);

		// --头部Bar
		TopBar topBar = (TopBar) layout.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_teach_info);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new TeachInfoBackListener(this));
		changeInfoButton = (Button) layout.findViewById(ViewIds.btn_chg_teacher_info);
		changeInfoButton.setOnClickListener(this);
		this.container=(LinearLayout) layout.findViewById(ViewIds.teach_info_ll);
		addTeacherItems(inflater);
		return layout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * 根据老师接口数据，动态绘制老师信息
	 */
	private void addTeacherItems(LayoutInflater inflater){
			ArrayList<TeachInfo> list=TeachInfoManager.getInstance().getTeachInfoList();
			String empty=getResources().getString(StringResources.tip_empty);
			for(int i=0;i<list.size();i++){
				TeachInfo info=list.get(i);
				// Inflated with a null parent, so layout_ attributes on the item's root are not
				// applied during inflation.
				View view=inflater.inflate(LayoutIds.setting_teach_info_item, null);
				TextView actTeachersTv=(TextView) view.findViewById(ViewIds.act_teachers_tv);
				RelativeLayout act_teachers_rl=(RelativeLayout) view.findViewById(ViewIds.act_teachers_rl);
				// A blank lead class hides its whole row, so the empty tip set on the text view is
				// not visible.
				if(isBlank(info.getLeadClassName())){
					actTeachersTv.setText(empty);
					act_teachers_rl.setVisibility(View.GONE);
				}else{
					actTeachersTv.setText(info.getLeadClassName());
				}
				TextView actClassesTv=(TextView) view.findViewById(ViewIds.act_classes_tv);//老师任教班级
				// A blank class or school name keeps its row visible and shows the empty tip
				// instead.
				if(isBlank(info.getTeachClassName())){
					actClassesTv.setText(empty);
				}else{
					actClassesTv.setText(info.getTeachClassName());
				}
				TextView actSubjectTv=(TextView) view.findViewById(ViewIds.act_subjects_tv);//老师任教科目
				RelativeLayout actSubjectRl=(RelativeLayout) view.findViewById(ViewIds.act_subject_rl);//老师任教科目父布局框
				if(isBlank(info.getSubjectName())){
					actSubjectTv.setText(empty);
					actSubjectRl.setVisibility(View.GONE);
				}else{
					actSubjectTv.setText(info.getSubjectName());
				}
				TextView actSchoolTv=(TextView) view.findViewById(ViewIds.act_school_tv);//学校名称
				if(isBlank(info.getSchoolName())){
					actSchoolTv.setText(empty);
				}else{
					actSchoolTv.setText(info.getSchoolName());
				}
				// Inserted at index i, so items keep list order ahead of any children the layout
				// already holds.
				container.addView(view, i);
			}
	}
	/**
	 * 判断是否为空
	 */
	private boolean isBlank(String vlue){
		// Null, empty and whitespace-only strings count as blank: "  " trims to "" and returns
		// true, while " a " returns false.
		if(vlue==null || "".equals(vlue) || "".equals(vlue.trim())){
			return true;
		}
		return false;
	}
	@Override
	public void initData(Bundle bundle) {
		
	}
	/**
	 * 处理网络连接状态变化
	 */
	@Override
	public void onConnectionChanged(boolean isMobileConneted) {
				
	}
	@Override
	public void onClick(View v) {
		// Compared by reference, so only the change-info button reacts.
		if(v==changeInfoButton){
			engine.showScreen(41);
		}
	}

}
