/*
 * Shows a birthday picker with month and day wheels, seeded from the current user's stored
 * birthday, and sends the choice to the server. onCreateView must run first: it parses the stored
 * birthday into the month and day fields, then initWheels builds the wheels from those fields and
 * attaches the listener that resizes the day wheel when the month changes. The confirm button
 * calls submitBirthday, which sends a month-day packet and keeps the sent string. When a
 * ChangeSignaturePacket reply arrives with error code zero, onEvent writes that string to the user
 * record, saves it and leaves the screen.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.R;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.wheelview.NumericWheelAdapter;
import com.obnolio.microschool.widget.wheelview.OnWheelChangedListener;
import com.obnolio.microschool.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Birthday picker with month and day wheels only; February always offers 29 days.
 */
public class MonthDayPickerFragment extends BaseFragment {

	public static final String TAG = MonthDayPickerFragment.class.getCanonicalName();
	/**
	 * Filled from a Calendar in onCreateView: month is zero-based (0 is January) and equals the
	 * month wheel index, day is one-based.
	 */
	int year;
	int month;
	int day;
	/**
	 * String last sent by submitBirthday; onEvent copies it into the user only after an accepted
	 * reply, so a rejected request leaves the stored birthday as it was.
	 */
	private String birthday;

	/**
	 * Package-visible because MonthDayMonthChangeListener reads its index and replaces its
	 * adapter.
	 */
	WheelView dayWheel;
	TopBar topBar;
	private WheelView monthWheel;
	private View wheelContainer;



	/**
	 * Needs wheelContainer, month and day already set, so it must run after the parsing in
	 * onCreateView.
	 */
	private void initWheels() {
		String[] longMonthsArray = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] shortMonthsArray = new String[]{"4", "6", "9", "11"};

		// Months are kept as strings so they can be matched against String.valueOf of the
		// one-based month; both lists are handed to the month listener as well.
		final List<String> longMonths = Arrays.asList(longMonthsArray);
		final List<String> shortMonths = Arrays.asList(shortMonthsArray);

		monthWheel = (WheelView) wheelContainer.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getString(R.string.tip_date_control_month));
		// The adapter starts at 1, so the zero-based month is the index; e.g. month 2 shows 3
		// (March).
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) wheelContainer.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// Same 31/30/29 choice the listener makes, done once for the seeded month; e.g. month 1
		// (February) gives days 1 to 29.
		if(longMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			dayWheel.setAdapter(dayAdapter);
		} else if(shortMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			dayWheel.setAdapter(dayAdapter);
		} else {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
			dayWheel.setAdapter(dayAdapter);
		}
		dayWheel.setLabel(getString(R.string.tip_date_control_day));
		// Day is one-based and the index zero-based, so day 15 selects index 14.
		dayWheel.setCurrentItem(day - 1);


		// Only the month wheel gets a listener, since turning the day wheel never changes how many
		// days are offered.
		OnWheelChangedListener monthChangeListener = new MonthDayMonthChangeListener(this, longMonths, shortMonths);
		monthWheel.addChangingListener(monthChangeListener);

		int textSize = getResources().getDimensionPixelSize(R.dimen.pick_date_font_size);
		LogUtil.log("dcc", "textSize=" + textSize);
		// Both wheels take the same pixel size from the dimension resource through their public
		// field.
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
	}


	/**
	 * Submit birthday to server.
	 */
	public void submitBirthday() {
		ChangeSignaturePacket pack = new ChangeSignaturePacket();
		pack.command = 4705;
		pack.type = 3;
		// Wheel indexes are turned back into a one-based month and day, e.g. indexes 2 and 7 give
		// month 3, day 8.
		pack.birthday = NetworkUtil.formatMonthDay(monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
		byte[] content = pack.toBytes();
		// Nothing is sent when toBytes returns null.
		if(content != null) {
			ServiceRequest request = new ServiceRequest(1, 0L, content);
			engine.sendRequest(request);
		}

		// Kept so that onEvent, which receives only the reply packet, knows which value was sent.
		birthday = pack.birthday;
	}

	@Override
	public void initData(Bundle bundle) {

	}

	@Override
	public void onConnectionChanged(boolean connected) {

	}


	@Override
	public void onEvent(boolean isError, Object data) {
		LogUtil.log("dcc", "refreshed in pickdatae ");
		// data must be a Bundle holding the reply under the key "pack"; any other object makes the
		// casts throw.
		Packet pack = (Packet)((Bundle)data).get("pack");

		if(pack instanceof ChangeSignaturePacket) {
			// Only error code zero updates the user; any other code leaves the screen open with
			// the wheels as they were.
			if(pack.errorCode == 0) {
				UserInfo userInfo = UserManager.getInstance().getCurrentUser();
				userInfo.setBirthday(birthday);
				userInfo.save(DatabaseHelper.getDatabase(), false);
				engine.goBack();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.set_date_custom, container, false);
		topBar = (TopBar) content.findViewById(R.id.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(R.string.birthday);
		topBar.getLeftBtn().setOnClickListener(new MonthDayCancelListener(this));
		topBar.getRightBtn().setOnClickListener(new MonthDayConfirmListener(this));
		topBar.getRightBtn().setBackgroundResource(R.drawable.title_btn_confirm);

		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		userInfo.getBirthday();
		// The pattern has no year, so only the parsed month and day are used.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		try {
			String birthday = userInfo.getBirthday();
			// drop the leading "yyyy-" part of a longer value
			if(birthday != null && !"".equals(birthday) && birthday.length() > 5) {
				// Drops the first five characters, e.g. "1995-03-08" becomes "03-08"; a value of
				// five or fewer characters is parsed as it stands.
				birthday = birthday.substring(5, birthday.length());
			}
			Date defaultDate = sdf.parse(birthday);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(defaultDate);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} catch(Exception e) {
			// A null, empty or unparseable birthday throws inside the try, and the wheels then
			// start at today's month and day.
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month =calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			e.printStackTrace();
		}

		// Must be set before initWheels, which looks up both wheels inside this view.
		wheelContainer = content.findViewById(R.id.ymd_wheel);
		initWheels();
		return content;
	}


}
