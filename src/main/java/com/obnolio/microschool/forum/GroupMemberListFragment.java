/*
 * Shows the last group's members as an alphabetical list with a side letter bar and a floating
 * letter overlay. onCreateView builds what LetterChangedListener, OverlayHideTask2,
 * MemberItemClickListener and SendGroupMsgClickListener read through package fields: the list, the
 * overlay text, a Handler with its hide task, and the ContactIndexAdapter. The overlay lives in
 * its own window added through WindowManager, so it floats over the screen without taking touches
 * or focus.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.widget.MyLetterListView;
import com.obnolio.microschool.widget.TopBar;

public class GroupMemberListFragment extends BaseFragment {

	/**
	 * Fields without private are read by listeners in this package; all of them are set in
	 * onCreateView, which must run before any listener fires.
	 */
	ContactCache groupManager;
	Context context;
	private Button sendMsgButton;
	private MyLetterListView letterListView;
	ListView memberListView;
	TextView overlayText;
	/**
	 * Created in onCreateView on the main thread; it schedules hideOverlayTask.
	 */
	Handler handler8;
	OverlayHideTask2 hideOverlayTask;
	ContactIndexAdapter indexAdapter;

	public static final String CLASS_NAME = GroupMemberListFragment.class
			.getCanonicalName();

	@Override
	public void initData(Bundle data) {

	}

	@Override
	public void onConnectionChanged(boolean isConnected) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = container.getContext();
		groupManager = ContactCache.getInstance();
		View view = inflater.inflate(LayoutIds.contact_group_member_list,
				container, false);
		TopBar bar = view.findViewById(ViewIds.top_bar);
		bar.setMode(1);
		// Example: a group named Art with 5 members gives Art(5, then the person string, then a
		// closing parenthesis.
		String titleStr = groupManager.getLastGroup().name + "("
				+ groupManager.getLastGroup().members.size()
				+ view.getContext().getString(StringResources.person) + ")";
		bar.getTilte().setText(titleStr);
		sendMsgButton = view.findViewById(ViewIds.send_group_msg_btn);
		bar.getRightBtn().setVisibility(View.GONE);
		bar.getLeftBtn().setOnClickListener(new MemberListBackListener(this));
		letterListView = view
				.findViewById(ViewIds.letter_list_view);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
		memberListView = view
				.findViewById(ViewIds.contact_group_member_list);

		// Inflated with no parent because it is shown in its own window, and it starts invisible
		// until a letter is touched.
		overlayText = (TextView) inflater.inflate(LayoutIds.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);

		// Wrap-content application window that ignores touches and focus, so touches reach the
		// list below it; the translucent pixel format lets the content behind show through.
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// If the window can't be added, the exception is only printed and the rest of the screen
		// is still built.
		try {
			windowManager.addView(overlayText, lp);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		handler8 = new Handler();
		hideOverlayTask = new OverlayHideTask2(this);

		indexAdapter = new ContactIndexAdapter(this, container.getContext());
		// The letter bar is filled from the adapter's letters before the list is bound, and both
		// read the same last group.
		letterListView.setLetter(indexAdapter.getLetters());
		memberListView.setAdapter(indexAdapter);

		sendMsgButton.setOnClickListener(new SendGroupMsgClickListener(this));
		memberListView
				.setOnItemClickListener(new MemberItemClickListener(this));
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Hides the overlay text when the fragment leaves its activity, so it does not stay on
		// screen.
		if (overlayText != null) {
			overlayText.setVisibility(View.GONE);
		}
	}

}
