/*
 * Shows one avatar full screen, taken from the shared AvatarCache, and lets the user save it to
 * external storage. onCreateView loads an http URL through ImageLoader2 or else shows a fallback
 * drawable, then wires a tap to go back and a long press to showSavePopup. The popup is built once
 * and kept in savePopup; its save button runs saveImage, which checks storage, loading state and
 * drawable type before writing a JPEG and asking the media scanner to index it.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.cache.AvatarCache;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.util.image.StorageUtil;
import com.obnolio.microschool.widget.photoview.PhotoView;

import java.io.File;

public class PortraitBrowserFragment extends BaseFragment
{

	PhotoView photoView;
	View rootView;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Shared avatar state, read when the view is built and again in saveImage for the URL, index
	 * and public-account flag.
	 */
	private AvatarCache photoInfo;

	/** 动作标志：无 */
	private static final int NONE = 0;

	/** 初始化动作标志 */
	int mode = NONE;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();

	float scale = 1.0f;

	ProgressBar progressBar;;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(LayoutIds.portrait_browser, container, false);

		rootView = v;

		photoView = (PhotoView) v.findViewById(ViewIds.src_pic);
		progressBar = (ProgressBar) v.findViewById(ViewIds.progressBar);

		photoInfo = AvatarCache.getInstance();
		String url = photoInfo.getUrl();
		// The progress bar is kept as the photo view's tag; saveImage refuses to save while that
		// bar is still visible.
		photoView.setTag(progressBar);
		// Fallback image: the public-account picture for public accounts, otherwise the large
		// default avatar.
		int drawRes = DrawableIds.avatar_default_big;
		if (photoInfo.isPublicAccount())
			drawRes = DrawableIds.pub_account_4x;

		// Only values starting with "http" (so https too) go to the loader; null, empty or local
		// values show the fallback and hide the spinner at once.
		if (url != null && !"".equals(url) && url.startsWith("http"))
		{
			ImageLoader2 imageLoader2 = new ImageLoader2(engine.getCurrentActivity());
			imageLoader2.displayImage(url, photoView, -1);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			photoView.setImageResource(drawRes);
		}
		photoView.setOnPhotoTapListener(new PhotoTapListener5(this));

		photoView.setOnLongClickListener(new ImageLongClickListener2(this));

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onConnectionChanged(boolean isConnected)
	{

	}

	@Override
	public void initData(Bundle bundle)
	{

	}

	@Override
	public void onResume()
	{
		super.onResume();
		
	}


	final void saveImage()
	{

		// Fixed camera folder under external storage, created below if it does not exist yet.
		String outputDir = Environment.getExternalStorageDirectory() + "/dcim/Camera/";
		String path = "";
		BitmapDrawable drawable;
		
		if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())))
		{
			Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			File file = new File(outputDir);
			if (!file.exists())
				file.mkdirs();
			
			// 至少需要 5MB 可用空间
			if (StorageUtil.getAvailableSpace(new File(outputDir)) < 5 * 1024 * 1024)
			{
				Toast.makeText(engine.getCurrentActivity(), StringResources.tip_sdcard_nomore_space_for_save_image, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	
		// 图片仍在加载时不保存
		if (null != progressBar && View.VISIBLE == progressBar.getVisibility())
		{
			return;
		}
		if (null != progressBar && View.VISIBLE == progressBar.getVisibility())
		{
			return;
		}

		// For a TransitionDrawable the bitmap is taken from its second layer (index 1); any
		// drawable other than these two kinds ends the save silently.
		if (photoView.getDrawable() instanceof TransitionDrawable)
		{
			drawable = (BitmapDrawable) ((TransitionDrawable) photoView.getDrawable()).getDrawable(1);
		}
		else if (photoView.getDrawable() instanceof BitmapDrawable)
		{
			drawable = (BitmapDrawable) photoView.getDrawable();
		}
		else
		{
			return;
		}

		String url = photoInfo.getUrl();
		String fileName = NetworkUtil.getFileName(url);

		// Keeps the name up to its first dot and forces .jpg, e.g. "a.b.png" becomes "a.jpg"; a
		// name without a dot uses the photo index instead, e.g. "3.jpg".
		if (fileName.indexOf(".") >= 0)
			fileName = fileName.substring(0, fileName.indexOf(".")) + ".jpg";

		else
			fileName = photoInfo.getIndex() + ".jpg";

		if (drawable != null && drawable.getBitmap() != null)
		{

			path = outputDir + fileName;
			File file = new File(path);
			// With a non-empty URL an existing file of the same name is left alone and a toast
			// says so; otherwise saveBitmap runs even if the file exists.
			if (null != photoInfo.getUrl() && !"".equals(photoInfo.getUrl()) && file.exists())
			{
				Toast.makeText(engine.getCurrentActivity(), StringResources.tip_file_exist, Toast.LENGTH_SHORT).show();
			}
			else
			{
				BitmapUtils.saveBitmap(drawable.getBitmap(), path, 90);

				// The scan broadcast makes the new file visible to gallery apps without waiting
				// for a full media rescan.
				Intent saveIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				saveIntent.setData(Uri.fromFile(new File(path)));
				engine.getCurrentActivity().sendBroadcast(saveIntent);

				Toast.makeText(engine.getCurrentActivity(), getString(StringResources.tip_save_image_path, outputDir), Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Built lazily on the first long press and reused afterwards; both popup listeners dismiss it
	 * through this field.
	 */
	PopupWindow savePopup = null;
	private View popupView = null;

	public void showSavePopup()
	{
		if (null != savePopup)
		{
			// Showing an already visible popup again is skipped, so repeated long presses do
			// nothing while it is open.
			if (!savePopup.isShowing())
			{
				savePopup.showAtLocation(engine.getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		}
		else
		{
			popupView = LayoutInflater.from(engine.getCurrentActivity()).inflate(LayoutIds.save_image_pop_window, null);
			((Button) popupView.findViewById(ViewIds.save_btn)).setOnClickListener(new SaveClickListener3(this));

			((Button) popupView.findViewById(ViewIds.cancel_btn)).setOnClickListener(new CancelClickListener3(this));

			savePopup = new PopupWindow(engine.getCurrentActivity());
			savePopup.setFocusable(true);
			// A background is required for the focusable popup to close on outside touches and the
			// back key.
			savePopup.setBackgroundDrawable(new BitmapDrawable());
			savePopup.setContentView(popupView);
			savePopup.setWidth(LayoutParams.MATCH_PARENT);
			savePopup.setHeight(LayoutParams.WRAP_CONTENT);
			savePopup.setAnimationStyle(StyleIds.popuStyle);

			savePopup.showAtLocation(engine.getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

	}

	int lastState = 0;
	int lastIndex = 0;

}
