/*
 * Detail screen for the current message of the current favorite. Tapping an item shows its picture
 * full size in photoView or plays its audio through a MediaPlayer. Deleting removes the message
 * locally and sends a removal request. The sort button hands the message to fragment 59. The
 * package's listener classes read and write this fragment's fields directly, above all playingId,
 * mediaPlayer, currentBitmap and popupWindow.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obnolio.microschool.R;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.message.FavoriteEntry;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.message.MessageSummary;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.StorageUtil;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.photoview.PhotoView;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

public class FavoriteDetailFragment extends BaseFragment {
	public static final String CLASS_NAME = FavoriteDetailFragment.class
			.getCanonicalName();
	Context context;
	MessageManager messageManager;
	ListView messageList;
	/**
	 * Redrawn through onConnectionChanged whenever audio starts or stops, so rows can show play
	 * state.
	 */
	MessageListAdapter adapter;
	Button sortButton;
	Button deleteButton;
	TopBar topBar;
	private ImageView speakerIcon;
	PhotoView photoView;
	ProgressBar loadingProgress;
	String[] menuItems = { "\u590d\u5236\u6587\u672c" };
	/**
	 * Built on the first long press by showSavePopup and reused afterwards.
	 */
	PopupWindow popupWindow = null;
	private View popupView = null;
	/**
	 * Starting value only; onCreateView replaces it with the preview_image_dimen dimension.
	 */
	int previewSize = 150;
	/**
	 * Set by DetailHandler and recycled by ImageResetClickListener when the picture is closed.
	 */
	Bitmap currentBitmap;

	public Handler handler5 = new DetailHandler(this);

	/**
	 * Screen size in pixels, read by DetailHandler to bound decoded bitmaps.
	 */
	int screenWidth;
	int screenHeight;
	private SQLiteDatabase database;
	private ContactCache sessionManager;
	/**
	 * Path of the picture last opened; saveImage derives the saved file name from it.
	 */
	String currentPath = "";
	MediaPlayer mediaPlayer = null;
	/**
	 * Holds the getUserId() value of the message being played, or -1 when nothing plays; listeners
	 * compare against -1 before stopping.
	 */
	long playingId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = container.getContext();
		messageManager = MessageManager.getInstance();
		database = DatabaseHelper.getDatabase();
		sessionManager = ContactCache.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		View view = inflater.inflate(R.layout.favorite_msg_detail, container,
				false);

		previewSize = (int) engine.getMainActivity().getResources().getDimension(
				R.dimen.preview_image_dimen);

		topBar = (TopBar) view.findViewById(R.id.top_bar);
		topBar.setMode(1);
		// Requires a current message to be set before this fragment is shown.
		topBar.getTilte().setText(messageManager.getCurrentMessage().getContent());
		topBar.getLeftBtn().setOnClickListener(new BackClickListener2(this));
		// The right button is hidden rather than removed, so the title keeps its position.
		topBar.getRightBtn().setVisibility(View.INVISIBLE);
		loadingProgress = (ProgressBar) view
				.findViewById(R.id.loading_progressbar);

		speakerIcon = (ImageView) view.findViewById(R.id.speaker_mode_iv);

		messageList = (ListView) view.findViewById(R.id.favorite_msg_list);
		messageList.setOnItemClickListener(new ItemClickListener(this));
		adapter = new MessageListAdapter(this, view.getContext());
		messageList.setAdapter(adapter);

		deleteButton = (Button) view.findViewById(R.id.favorite_msg_del_btn);
		sortButton = (Button) view.findViewById(R.id.favorite_msg_sort_btn);

		photoView = (PhotoView) view.findViewById(R.id.msg_show_pic);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.setOnLongClickListener(new PhotoLongClickListener(this));

		deleteButton.setOnClickListener(new DeleteClickListener(this));

		// The sort button is wired to RemoveClickListener.
		sortButton.setOnClickListener(new RemoveClickListener(this));

		return view;
	}

	/**
	 * Marks the favorite_detail_table row with upload action 3 instead of deleting it. It then
	 * removes the message from the entry and the manager and deletes its favorite_msg_table row.
	 * Next it sends a FavoriteRequest with command 4647 and operaType 7, clears the current
	 * message and shows fragment 60. All local changes happen before the request is built.
	 */
	public void deleteFavoriteMessage(FavoriteEntry favoriteEntry,
			MessageSummary messageSummary) {
		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		ContentValues values = new ContentValues();
		values.put("favorite_detail_upload_action", Byte.valueOf((byte) 3));
		// update binds String arguments, so the ids are turned into strings in the order of the
		// where-clause placeholders.
		String[] args = new String[] { "" + favoriteEntry.getId(),
				"" + messageSummary.getUserId(), String.valueOf(userId) };
		database.update("favorite_detail_table", values,
				"favorite_id = ? and favorite_msg_id =? and userId=? ", args);

		favoriteEntry.removeMessage(messageSummary.getUserId());
		MessageManager.getInstance().removeMessage(messageSummary);

		Object[] argsDelete = new Object[] { messageSummary.getUserId(), userId };
		database.execSQL(
				"delete from favorite_msg_table where favorite_msg_id = ?  and userId=? ",
				argsDelete);

		FavoriteRequest removePack = new FavoriteRequest();
		removePack.command = 4647;
		removePack.operaType = 7;
		removePack.favoriteID = favoriteEntry.getId();
		removePack.messageDelIDs = new long[] { messageSummary.getUserId() };
		byte[] data = removePack.encode();
		// If encode returns null no request is sent, but the local removal has already happened.
		if (data != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, data));
		}

		// Cleared so that no later step reads the removed message as current.
		messageManager.setCurrentMessage(null);

		engine.showFragment(60);
	}

	public void copyText(String text) {
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
	}

	@Override
	public void initData(Bundle data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Ignores the flag and only redraws the list; stopAudio, startAudio and the completion
	 * listener call it to refresh play state.
	 */
	@Override
	public void onConnectionChanged(boolean connectionReady) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The speaker icon is shown while the speaker is off and hidden while it is on.
		if (isSpeakerMode()) {
			if (speakerIcon != null) {
				speakerIcon.setVisibility(View.GONE);
			}
		} else {
			if (speakerIcon != null) {
				speakerIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Can be called when nothing plays: with a null player it still sets sendStatus 2 and
	 * playingId -1.
	 */
	void stopAudio(MessageSummary message) {
		if (mediaPlayer != null) {
			// stop throws when the player is in a state that cannot stop; the error is printed so
			// reset and the clearing below still run.
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.reset();
			mediaPlayer = null;

			onConnectionChanged(true);
		}
		// Playback end always leaves sendStatus 2, while startAudio sets 1 during playback.
		message.sendStatus = 2;
		playingId = -1;
		LogUtil.logDebug("LXC", "stop playing");
	}

	void startAudio(final MessageSummary message) {
		playingId = message.getUserId();
		mediaPlayer = new MediaPlayer();
		try {
			LogUtil.logError("peng", "prepare() audio");
			// Replaces senderName on the message with NetworkUtil.getLocalPath's result; the
			// existence check and the data source both use that value.
			message.setSenderName(NetworkUtil.getLocalPath(message.getSenderName()));
			File file = new File(message.getSenderName());
			if(!file.exists()){
				Toast.makeText(engine.getMainActivity(), getString(R.string.sdcard_cannot_find_media_file_tip), Toast.LENGTH_SHORT).show();
			}else{
				mediaPlayer.setDataSource(message.getSenderName());
				// prepare is synchronous, so start can follow at once.
				mediaPlayer.prepare(); // prepare
				mediaPlayer.start(); // start
				message.sendStatus = 1;
				mediaPlayer
						.setOnCompletionListener(new PlaybackCompletionListener(
								this, message));
				mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
	
				// The flag is ignored by onConnectionChanged; the call only redraws rows with the
				// new sendStatus.
				onConnectionChanged(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.logError("peng", "prepare() failed");
		}
	}

	public boolean isSpeakerMode() {
		return UserManager.getInstance().getCurrentUser().isSpeakerOn();
	}

	@SuppressWarnings("deprecation")
	public void setSpeakerMode(boolean speakerMode) {
		AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		if (speakerMode) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);

		} else {
			audioManager.setSpeakerphoneOn(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		}
	}

	/**
	 * Acts as the screen's back step: the first call while a picture is visible only hides it, and
	 * a later call shows fragment 60.
	 */
	@Override
	public void disconnect() {
		MessageSummary message = messageManager.getCurrentMessage();
		if (playingId != -1) {
			stopAudio(message);
		}

		if (photoView != null && photoView.getVisibility() == View.VISIBLE) {
			photoView.setVisibility(View.GONE);
		} else {
			engine.showFragment(60);
		}
	}

	/**
	 * Lazily builds the bottom popup with save and cancel buttons, then reuses it; if it is
	 * already showing, nothing happens.
	 */
	public void showSavePopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {

			} else {
				popupWindow.showAtLocation(
						engine.getMainActivity().getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
			}
		} else {
			popupView = LayoutInflater.from(engine.getMainActivity()).inflate(
					R.layout.save_image_pop_window, null);
			Button saveBtn = ((Button) popupView.findViewById(R.id.save_btn));
			saveBtn.setOnClickListener(new SaveClickListener(this));
			Button cancelBtn = (Button) popupView.findViewById(R.id.cancel_btn);

			cancelBtn.setOnClickListener(new CancelClickListener(this));
			popupWindow = new PopupWindow(engine.getMainActivity());
			popupWindow.setFocusable(true);
			// A background drawable is set so that the focusable popup closes on an outside touch
			// or back press.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(popupView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow
					.setAnimationStyle(R.style.popuStyle);
			popupWindow.showAtLocation(engine.getMainActivity().getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Saves the shown picture as a JPEG at quality 90 under dcim/Camera on external storage.
	 * Storage must be mounted and have at least 5 * 1024 * 1024 = 5,242,880 bytes free. Existing
	 * files are never overwritten. After writing, a media-scan broadcast makes the file visible to
	 * gallery apps.
	 */
	final void saveImage() {
		Bitmap bitmap;
		String path = Environment.getExternalStorageDirectory()
				+ "/dcim/Camera/";
		String curState = Environment.getExternalStorageState();
		if (!curState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(engine.getMainActivity(),
					getString(R.string.tip_sdcard_cannot_use),
					Toast.LENGTH_SHORT).show();
		} else {
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			long size = 5 * 1024 * 1024;
			long fSize = StorageUtil.getAvailableSize(new File(path));
			if (fSize < size) {
				Toast.makeText(
						engine.getMainActivity(),
						R.string.tip_sdcard_nomore_space_for_save_image,
						Toast.LENGTH_SHORT).show();
			} else {
				BitmapDrawable drawable = null;
				// A TransitionDrawable shows its second layer once the fade ends, so layer 1 holds
				// the loaded bitmap.
				if (photoView.getDrawable() instanceof TransitionDrawable) {
					drawable = (BitmapDrawable) ((TransitionDrawable) photoView
							.getDrawable()).getDrawable(1);
				} else if (photoView.getDrawable() instanceof BitmapDrawable) {
					drawable = (BitmapDrawable) photoView.getDrawable();
				}else{
					// Any other drawable, or none, ends the save silently.
					return;
				}
				String name = NetworkUtil.getFileName(currentPath);
				// Cuts at the first dot, so "a.b.png" becomes "a.jpg"; a name without a dot is
				// kept unchanged, with no extension.
				if (name.indexOf(".") >= 0)
					name = name.substring(0, name.indexOf(".")) + ".jpg";
				if (drawable != null && drawable.getBitmap() != null) {
					bitmap = drawable.getBitmap();
					String completePath = path + name;
					File file = new File(completePath);
					if (file.exists()) {

						Toast.makeText(engine.getMainActivity(),
								R.string.tip_file_exist,
								Toast.LENGTH_SHORT).show();
					} else {
						BitmapUtils.saveBitmap(bitmap, completePath, 90);
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(completePath));
						intent.setData(uri);
						engine.getMainActivity().sendBroadcast(intent);

						Toast.makeText(engine.getMainActivity(),
								getString(R.string.tip_save_image_path, path),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
