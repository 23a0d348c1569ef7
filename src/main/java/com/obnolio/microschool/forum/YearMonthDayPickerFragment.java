/*
 * Shows a birthday picker with year, month and day wheels, seeded from the current user's stored
 * birthday, and sends the picked date to the server. onCreateView parses the stored birthday into
 * the year, month and day fields, and initWheels then builds the wheels from them. initWheels also
 * attaches listeners to the month and year wheels, so the day count follows both the month length
 * and leap years. The confirm button refuses a date that isBirthdayAfterNow flags, otherwise calls
 * submitBirthday. onEvent saves the sent date to the user only when a ChangeSignaturePacket reply
 * has error code zero, then leaves the screen.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * Birthday picker with year, month and day wheels; a date after today is rejected.
 */
public class YearMonthDayPickerFragment extends BaseFragment {

	public static final String TAG = YearMonthDayPickerFragment.class.getCanonicalName();
	/**
	 * year is the full year, month is zero-based (the month wheel index) and day is one-based; all
	 * are filled in onCreateView.
	 */
	int year;
	int month;
	int day;
	/**
	 * String last sent by submitBirthday; onEvent stores it in the user only after an accepted
	 * reply.
	 */
	private String birthday;

	/**
	 * Package-visible so the month and year listeners can read indexes and replace the day
	 * adapter.
	 */
	WheelView yearWheel;
	WheelView dayWheel;
	WheelView monthWheel;

	TopBar topBar;
	private View wheelContainer;

	/**
	 * The year wheel lists MIN_YEAR to MAX_YEAR, so the index is year minus MIN_YEAR and the
	 * listeners add MIN_YEAR back; e.g. 1990 is index 90.
	 */
	static int MIN_YEAR = 1900;
	private static int MAX_YEAR = 2099;

	/**
	 * Takes the picked date at 23:59:59 and checks whether that is after the current time. A pick
	 * of today ends at 23:59:59, which is still ahead of now for nearly the whole day, so today is
	 * refused too; yesterday at 23:59:59 has already passed and is allowed. Shows a toast when
	 * refusing.
	 */
	final boolean isBirthdayAfterNow() {
		String pickedDateStr = NetworkUtil.formatDate(yearWheel.getCurrentItem() + MIN_YEAR, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
		Date pickedDate = NetworkUtil.parseDate(pickedDateStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		if(pickedDate.after(date)) {
			Toast.makeText(engine.getContext(), getString(R.string.tip_birthday_cannot_after_current_time), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	private void initWheels() {
		String[] longMonthsArray = new String[]{"1", "3", "5", "7", "8", "10", "12"};
		String[] shortMonthsArray = new String[]{"4", "6", "9", "11"};

		final List<String> longMonths = Arrays.asList(longMonthsArray);
		final List<String> shortMonths = java.util.Arrays.asList(shortMonthsArray);

		yearWheel = (WheelView) wheelContainer.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(MIN_YEAR, MAX_YEAR);
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCyclic(true);
		yearWheel.setLabel(getString(R.string.tip_date_control_year));
		// The seeded year becomes an index relative to MIN_YEAR, e.g. 1995 selects index 95.
		yearWheel.setCurrentItem(year - MIN_YEAR);

		monthWheel = (WheelView) wheelContainer.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getString(R.string.tip_date_control_month));
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) wheelContainer.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		if(longMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			dayWheel.setAdapter(dayAdapter);
		} else if(shortMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			dayWheel.setAdapter(dayAdapter);
		} else if((year) % 4 == 0 && (year) % 100 != 0 || (year) % 400 == 0) {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
			dayWheel.setAdapter(dayAdapter);
		} else {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
			dayWheel.setAdapter(dayAdapter);
		}
		dayWheel.setLabel(getString(R.string.tip_date_control_day));
		// One-based day to zero-based index, e.g. day 8 selects index 7.
		dayWheel.setCurrentItem(day - 1);


		OnWheelChangedListener monthChangeListener = new YearMonthDayMonthChangeListener(this, longMonths, shortMonths);
		monthWheel.addChangingListener(monthChangeListener);
		// The year wheel also needs a listener because February's length depends on the year, not
		// only on the month.
		OnWheelChangedListener yearChangeListener = new YearMonthDayYearChangeListener(this, longMonths, shortMonths);
		yearWheel.addChangingListener(yearChangeListener);

		int textSize = getResources().getDimensionPixelSize(R.dimen.pick_date_font_size);

		yearWheel.textSize = textSize;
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
		// Index to value for all three wheels, e.g. indexes 95, 2 and 7 give 1995, month 3, day 8.
		pack.birthday = NetworkUtil.formatDate(yearWheel.getCurrentItem() + MIN_YEAR,monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
		byte[] content = pack.toBytes();
		// Nothing is sent when toBytes returns null.
		if(content != null) {
			ServiceRequest request = new ServiceRequest(1, 0L, content);
			engine.sendRequest(request);
		}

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
		// data must be a Bundle holding the reply under "pack", or the casts throw.
		Packet pack = (Packet)((Bundle)data).get("pack");

		if(pack instanceof ChangeSignaturePacket) {
			// Only error code zero updates and saves the user; on any other code the picker stays
			// open.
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
		View content = inflater.inflate(R.layout.set_date_custom_ymd, container, false);
		topBar = (TopBar) content.findViewById(R.id.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(R.string.birthday);
		topBar.getLeftBtn().setOnClickListener(new YearMonthDayCancelListener(this));
		topBar.getRightBtn().setOnClickListener(new YearMonthDayConfirmListener(this));
		topBar.getRightBtn().setBackgroundResource(R.drawable.title_btn_confirm);

		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		// Expects a full year-month-day string such as "1995-03-08", unlike the month/day picker,
		// which strips the year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date defaultDate = sdf.parse(userInfo.getBirthday());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(defaultDate);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} catch(Exception e) {
			// A null, empty or unparseable birthday falls back to today's date for all three
			// wheels.
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month =calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			e.printStackTrace();
		}

		// Must be set before initWheels, which finds all three wheels inside this view.
		wheelContainer = content.findViewById(R.id.ymd_wheel);
		initWheels();
		return content;
	}


}
