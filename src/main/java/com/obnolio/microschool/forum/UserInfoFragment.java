/*
 * Shows and edits the current user's profile: avatar, name, sex, birthday, flower count, signature
 * and class list, all read from UserManager's current user. onCreateView binds the views and then
 * calls onConnectionChanged, which refills them and sends a flower-count request whose reply
 * arrives in initData. Sex is edited through a single-choice dialog and saveSex. Avatar changes go
 * through capture, gallery pick or cropping, with results handled in onActivityResult. The capture
 * path is kept in a field and written to preferences on pause.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.cache.AvatarCache;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.GetFlowerCountPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class UserInfoFragment extends BaseFragment {
	public static final String TAG = UserInfoFragment.class.getCanonicalName();

	private ImageView avatarView;
	private TextView nameText;
	private TextView sexText;
	private TextView birthdayText;
	private TextView flowerNumText;
	private TextView signatureText;

	Uri photoUri;
	/**
	 * Absolute path of the last file made by createPhotoUri; onActivityResult hands it to the
	 * engine after a capture, and onPause saves it.
	 */
	private String photoPath = null;
	private Context context;
	LinearLayout popupLayout;
	private SharedPreferences prefs;
	/**
	 * Dialog labels in the order men, women, so index 0 stands for sex 1 and index 1 for sex 2.
	 */
	CharSequence[] genderOptions;
	/**
	 * Sex choice waiting to be saved; saveSex sends it only when it differs from the stored value.
	 */
	byte sex = 0;
	private Button cameraButton;
	private Button photosButton;
	private Button cancelButton;

	/**
	 * Reloads sex from the stored user each time the dialog opens, so an earlier choice that was
	 * never saved does not carry over.
	 */
	void showSexDialog(View thisView) {
		Context context = thisView.getContext();

		genderOptions = new CharSequence[] { context.getString(StringResources.men),
				context.getString(StringResources.women) };

		sex = UserManager.getInstance().getCurrentUser().getSex();
		// Maps stored sex to a dialog index: 1 gives 0 and 2 gives 1, while 0 (unset) falls back
		// to 0, which preselects men.
		int checkedItem = (sex - 1 >= 0 ? sex - 1 : 0);

		new AlertDialog.Builder(thisView.getContext()).setTitle(StringResources.sex)
				.setSingleChoiceItems(genderOptions, checkedItem, new GenderChoiceListener(this))
				.setPositiveButton(StringResources.confirm, new DialogWhichLogListener(this)).show();
	}

	/**
	 * Records the new file's path in photoPath as a side effect. Returns null, leaving photoPath
	 * unchanged, when the directory cannot be made.
	 */
	final Uri createPhotoUri() {
		File photoFile = createPhotoFile();
		if (photoFile == null) {
			return null;
		}
		photoPath = photoFile.getAbsolutePath();
		return Uri.fromFile(photoFile);
	}

	private File createPhotoFile() {
		File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		// mkdirs runs only when the directory is missing; if it fails, the caller gets null.
		if (!pictureDir.exists() && !pictureDir.mkdirs()) {
			LogUtil.logInfo("MyCameraApp", "failed to create directory");
			return null;
		}
		// The name is IMG_, then the local time as yyyyMMdd_HHmmss, then .jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(pictureDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

	final void openGallery() {
		engine.goToState(11);
	}

	final void openAvatarCrop() {
		// Without usable external storage the user gets a toast and the page does not change.
		if (!NetworkUtil.isSdCardAvailable()) {
			Toast.makeText(engine.getAppContext(), getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
			return;
		}

		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		// The full-size avatar URL (first argument false) and its local path are stored in
		// AvatarCache with the user id, and page 80 is shown only after that.
		String url = NetworkUtil.getAvatarUrl(false, userInfo.getAvatarId());
		String path = NetworkUtil.getLocalPath(url);

		AvatarCache.getInstance().setPath(path);
		AvatarCache.getInstance().setUrl(url);
		AvatarCache.getInstance().setUserId(userInfo.getUserId());
		engine.showPage(80);
	}

	public void saveSex() {
		byte oldSex = UserManager.getInstance().getCurrentUser().getSex();

		// Does nothing when the choice equals the stored sex or the network is not ready.
		if (sex != oldSex && isNetworkReady()) {
			ChangeSignaturePacket packet = new ChangeSignaturePacket();
			packet.command = 0x1261;
			packet.type = 4;
			packet.sex = sex;

			byte[] data = packet.encode();

			// If encoding yields null, nothing is sent, yet the local user record is still updated
			// and saved below.
			if (data != null) {
				engine.sendRequest(new ServiceRequest(1, 0L, data));
			}

			UserInfo userInfo = UserManager.getInstance().getCurrentUser();
			userInfo.setSex(sex);

			userInfo.save(DatabaseHelper.getDatabase(), false);
			// Repaints the fields from the updated user; this also sends another flower-count
			// request.
			onConnectionChanged(false);
		}
	}

	@Override
	public void initData(Bundle data) {
		// Only a GetFlowerCountPacket is handled; any other packet leaves the view and the
		// progress indicator as they are. It uses context and flowerNumText, which are set in
		// onCreateView, so the view must already exist.
		Packet pack = (Packet) data.get("pack");
		LogUtil.logDebug("QRT", "handle get flower count");
		if (pack instanceof GetFlowerCountPacket) {
			GetFlowerCountPacket getPack = (GetFlowerCountPacket) pack;
			int flower = getPack.totalCount;
			UserManager.getInstance().getCurrentUser().setFlowerCount(flower);
			flowerNumText.setText(String.format(context.getString(StringResources.get_flower_num), flower));

			dismissProgress();
		}
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		// The connected flag is not read: every call sends a flower-count request for the current
		// user and repaints every field.
		GetFlowerCountPacket packet1 = new GetFlowerCountPacket();
		packet1.command = 0x210B;
		packet1.parentID = UserManager.getInstance().getCurrentUser().getUserId();
		engine.sendRequest(new ServiceRequest(1, 0L, packet1.encode()));

		ImageLoader2 avatar = new ImageLoader2(engine.getAppContext());
		// Loads the thumbnail avatar (first argument true) at thumbSize in both dimensions, with a
		// default drawable shown in its place.
		avatar.load(NetworkUtil.getAvatarUrl(true, UserManager.getInstance().getCurrentUser().getAvatarId()),
				avatarView, thumbSize, thumbSize, DrawableIds.avatar_default_mid);

		String name = UserManager.getInstance().getCurrentUser().getName();
		nameText.setText(name);

		byte sex = UserManager.getInstance().getCurrentUser().getSex();
		// Only 1 and 2 are shown as sexes; any other value shows the input prompt.
		if (sex == 1 || sex == 2) {
			sexText.setText(sex == 1 ? StringResources.men : StringResources.women);
		} else {
			sexText.setText(getString(StringResources.input_content_tip));
		}

		String birthday = UserManager.getInstance().getCurrentUser().getBirthday();
		// Null and empty birthdays both show the prompt; the signature below follows the same
		// rule.
		if (birthday != null && !"".equals(birthday)) {
			birthdayText.setText(birthday);
		} else {
			birthdayText.setText(getString(StringResources.input_content_tip));
		}

		String signature = UserManager.getInstance().getCurrentUser().getSignature();
		if (signature != null && !"".equals(signature)) {
			signatureText.setText(signature);
		} else {
			signatureText.setText(getString(StringResources.input_content_tip));
		}

	}

	@Override
	public void disconnect() {
		openGallery();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the capture result; on success the engine receives photoPath, which was
		// set when the capture URI was made.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				engine.imagePath = photoPath;
				engine.showPage(77);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtil.logDebug("kato", "get capture cancel");
			} else {
				LogUtil.logError("kato", "get capture error");
			}
		} else if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				Uri pickedImage = data.getData();
				// The picked URI is turned into a file path by the engine; a null path shows an
				// error dialog instead of moving to page 77.
				engine.imagePath = engine.getPathFromUri(pickedImage);
				if (engine.imagePath == null) {
					new AlertDialog.Builder(context).setTitle(StringResources.tip)
							.setMessage(StringResources.pic_error)
							.setPositiveButton(StringResources.confirm, null).show();
				} else {
					engine.showPage(77);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtil.logDebug("kato", "get pic cancel");
			} else {
				LogUtil.logError("kato", "get pic error");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.user_info_child, container, false);

		// Kept for initData and for the error dialog in onActivityResult.
		context = view.getContext();

		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(UserManager.getInstance().getCurrentUser().getName());
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new ProfileHeaderClickListener(this));

		RelativeLayout headerBtn = (RelativeLayout) view.findViewById(ViewIds.user_info_child_avatar_btn);
		headerBtn.setOnClickListener(new UserInfoMenuClickListener(this));

		RelativeLayout addonbBtn = (RelativeLayout) view.findViewById(ViewIds.user_info_addon_btn);
		addonbBtn.setOnClickListener(new UserInfoMenuClickListener(this));

		RelativeLayout signatureBtn = (RelativeLayout) view.findViewById(ViewIds.user_info_child_signature_btn);
		signatureBtn.setOnClickListener(new UserInfoMenuClickListener(this));

		avatarView = (ImageView) view.findViewById(ViewIds.user_info_child_avatar);
		avatarView.setOnClickListener(new ProfileExpandClickListener(this));

		nameText = (TextView) view.findViewById(ViewIds.user_info_child_name);

		sexText = (TextView) view.findViewById(ViewIds.user_info_child_sex);
		RelativeLayout sexBtn = (RelativeLayout) view.findViewById(ViewIds.user_info_child_sex_btn);
		sexBtn.setOnClickListener(new UserInfoMenuClickListener(this));

		birthdayText = (TextView) view.findViewById(ViewIds.user_info_child_birthday);
		RelativeLayout birthdayBtn = (RelativeLayout) view.findViewById(ViewIds.user_info_child_birthday_btn);
		birthdayBtn.setOnClickListener(new UserInfoMenuClickListener(this));

		flowerNumText = (TextView) view.findViewById(ViewIds.user_info_flower_num);

		// Shows a count of 0 until the flower-count reply reaches initData.
		flowerNumText.setText(String.format(context.getString(StringResources.get_flower_num), 0));

		signatureText = (TextView) view.findViewById(ViewIds.user_info_child_signature_tv);

		Button changChildInfoButton = (Button) view.findViewById(ViewIds.user_info_change_child_info_btn);
		changChildInfoButton.setOnClickListener(new UserInfoMenuClickListener(this));

		LinearLayout classBox = (LinearLayout) view.findViewById(ViewIds.user_info_child_class_box);

		Vector<String> classes = UserManager.getInstance().getCurrentUser().getClasses();
		if (classes != null) {
			for (int i = 0; i < classes.size(); i++) {
				LinearLayout classInfoItem = (LinearLayout) inflater.inflate(
						LayoutIds.user_info_child_class_info_item, container, false);

				RelativeLayout bg = (RelativeLayout) classInfoItem.findViewById(ViewIds.child_class_info_bg);
				TextView title = (TextView) classInfoItem.findViewById(ViewIds.child_class_info_title);
				TextView content = (TextView) classInfoItem.findViewById(ViewIds.child_class_info);
				TextView classid = (TextView) classInfoItem.findViewById(ViewIds.child_class_info_2);

				// A lone class gets the single style. Of several, the first gets the first style
				// and the last gets the last style, while middle items keep the layout's default.
				// With three classes, index 0 is first, 1 is unchanged and 2 is last.
				if (classes.size() == 1) {
					bg.setBackgroundResource(DrawableIds.ic_preference_single_normal);
				} else if (i == 0) {
					bg.setBackgroundResource(DrawableIds.ic_preference_first_normal);
				} else if (i == classes.size() - 1) {
					bg.setBackgroundResource(DrawableIds.ic_preference_last_normal);
				}

				// entries of the form "class-id" are shown in two lines
				if (classes.get(i) != null && classes.get(i).indexOf("-") >= 0) {
					// A limit of -1 keeps trailing empty parts, so "A-" shows "A" with an empty
					// visible second line, and "A-B-C" shows only A and B.
					String[] strs = classes.get(i).split("-", -1);
					content.setText(strs[0]);

					classid.setText(strs[1]);
					classid.setVisibility(View.VISIBLE);
				} else {
					content.setText(classes.get(i));
				}

				classBox.addView(classInfoItem);
			}
		}

		popupLayout = (LinearLayout) view.findViewById(ViewIds.pop_layout);
		cameraButton = (Button) view.findViewById(ViewIds.avatar_camera_btn);
		cameraButton.setOnClickListener(new CameraCaptureClickListener(this));
		photosButton = (Button) view.findViewById(ViewIds.avatar_photos_btn);
		photosButton.setOnClickListener(new GalleryPickClickListener(this));
		cancelButton = (Button) view.findViewById(ViewIds.avatar_cancel_btn);
		cancelButton.setOnClickListener(new PopupHideClickListener(this));
		// Private preferences file named data, where onPause stores the photo path.
		prefs = view.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);

		// Runs last because it writes to every text view and the avatar view assigned above.
		onConnectionChanged(false);
		return view;
	}

	@Override
	public void onPause() {
		// Saves only when a photo path exists; commit writes synchronously under the key path.
		if (photoPath != null) {
			SharedPreferences prefs_path = prefs;
			SharedPreferences.Editor editor_path = prefs_path.edit();
			LogUtil.logDebug("mfz", "onPause: photoPath=" + photoPath);
			editor_path.putString("path", photoPath);
			editor_path.commit();
		}
		super.onPause();
	}
}
