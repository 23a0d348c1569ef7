/*
 * Shows the current user's name and avatar and lets them pick a new avatar from the camera or the
 * gallery. onCreateView finds the views and attaches small listener classes: one reveals the
 * popup, while the camera and photos listeners start activities with request codes 100 and 200.
 * onActivityResult matches those two codes. Each successful path stores a file path in
 * engine.imagePath and then navigates onward through notifyAvatarChanged, so the image itself is
 * handled after navigation. createPhotoUri must run before a camera result arrives, because the
 * code 100 branch hands on photoPath rather than anything from the returned intent.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvatarFragment extends BaseFragment {

	/** 头像. */
	private ImageView avatarView;
	/**
	 * Context of the inflated view, set in onCreateView and used to build the error dialog in
	 * onActivityResult.
	 */
	private Context context;

	/** 名字. */
	private TextView nameView;
	private Button setAvatarButton;
	/** 弹出布局. */
	LinearLayout popupLayout;
	/** 通过拍照获取图片. */
	private Button cameraButton;
	/** 通过相册获取图片. */
	private Button photosButton;
	/** 取消按钮. */
	private Button cancelButton;

	/**
	 * Absolute path of the file the camera is asked to write into. It is set by createPhotoUri and
	 * read when request 100 returns OK, and it stays null until a file has been named.
	 */
	private String photoPath = null;
	/**
	 * Set by CameraClickListener5 and passed as the capture output; null when createPhotoUri could
	 * not make the directory.
	 */
	Uri photoUri;

	/**
	 * 生成用来保存照片的图片文件的Uri.
	 */
	final Uri createPhotoUri() {
		// On failure photoPath is left unchanged and null is returned to the caller.
		File file = createImageFile();
		if (file == null) {
			return null;
		}
		photoPath = file.getAbsolutePath();

		return Uri.fromFile(file);
	}

	/**
	 * 创建保存图片的文件.
	 */
	private File createImageFile() {
		// Images go in a MyCameraApp folder under the shared Pictures directory, which is created
		// on first use.
		File fileDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		File img = null;
		if (!fileDir.exists()) {
			// A failed mkdirs is the only null return. The image file is only named here, not
			// created; the camera writes it.
			if (!fileDir.mkdirs()) {
				LogUtil.logInfo("MyCameraApp", "failed to create directory");
				return null;
			}
		}
		// Names use the pattern yyyyMMdd_HHmmss, so two captures within the same second get the
		// same file name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		img = new File(fileDir.getPath() + File.separator + "IMG_" + timeStamp
				+ ".jpg");
		return img;
	}

	private void notifyAvatarChanged() {
		// After a new image path is set, parent mode and teacher mode lead to different screens.
		if (engine.isParentMode()) {
			engine.navigateTo(75);
		} else {
			engine.navigateTo(77);
		}
	}

	/**
	 * 返回.
	 */
	final void closePopup() {
		// Shared by the top bar back button and disconnect(); it changes engine state instead of
		// touching popupLayout.
		engine.goToState(2);
	}

	@Override
	public void initData(Bundle args) {

	}

	@Override
	public void onConnectionChanged(boolean connected) {

		// Parent mode shows the parent name and other modes the teacher name. The connected flag
		// is not read, so onCreateView can call this with false just to fill the screen.
		String name = engine.isParentMode() ? UserManager.getInstance()
				.getCurrentUser().getParentName() : UserManager.getInstance()
				.getCurrentUser().getTeacherName();
		nameView.setText(name);

		ImageLoader2 loader = new ImageLoader2(engine.getActivityContext());

		// Loads the avatar URL built from the user's avatar id into avatarView at thumbSize by
		// thumbSize, with the default avatar drawable as fallback.
		loader.display(
				NetworkUtil.buildAvatarUrl(
						true,
						UserManager.getInstance().getCurrentUser()
								.getAvatarId()), avatarView, thumbSize,
				thumbSize, DrawableIds.avatar_default_mid);
	}

	@Override
	public void disconnect() {
		closePopup();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 100 is the code CameraClickListener5 uses. The camera wrote to the file named in
		// createPhotoUri, so photoPath is used and the intent is ignored.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				engine.imagePath = photoPath;
				notifyAvatarChanged();
			}
		} else if (requestCode == 200) {
			// 200 comes from PhotosClickListener2's gallery pick. The returned Uri is turned into
			// a file path by the engine, and a null path shows an error dialog instead of
			// navigating.
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = intent.getData();
				engine.imagePath = engine.getPathFromUri(uri);
				if (engine.imagePath == null) {
					new AlertDialog.Builder(context)
							.setTitle(StringResources.tip)
							.setMessage(StringResources.pic_error)
							.setPositiveButton(StringResources.confirm, null)
							.show();
				} else {
					notifyAvatarChanged();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view must be found before onConnectionChanged runs at the end, since it writes to
		// nameView and avatarView.
		View view = inflater.inflate(LayoutIds.set_avatar, container, false);

		TopBar topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.contact_detail);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new AvatarBackListener(this));

		context = view.getContext();
		avatarView = (ImageView) view.findViewById(ViewIds.avatar_iv);
		nameView = (TextView) view.findViewById(ViewIds.name_tv);
		setAvatarButton = (Button) view.findViewById(ViewIds.set_avatar_btn);
		setAvatarButton.setOnClickListener(new PopupOpenListener(this));

		popupLayout = (LinearLayout) view.findViewById(ViewIds.pop_layout);
		cameraButton = (Button) view.findViewById(ViewIds.avatar_camera_btn);
		cameraButton.setOnClickListener(new CameraClickListener5(this));
		photosButton = (Button) view.findViewById(ViewIds.avatar_photos_btn);
		photosButton.setOnClickListener(new PhotosClickListener2(this));
		cancelButton = (Button) view.findViewById(ViewIds.avatar_cancel_btn);
		cancelButton.setOnClickListener(new AnimatedHideListener(this));

		onConnectionChanged(false);

		return view;
	}
}
