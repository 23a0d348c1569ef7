/*
 * Lets the user crop a square avatar from a photo and upload it. onResume decodes the image with
 * sampling and EXIF rotation, and records a fit scale and offsets. On the first layout pass,
 * initImageMatrix2 uses those values to place the image under the crop square. onTouch drags and
 * pinch-zooms one shared imageMatrix; on release it either animates the zoom back to the fit scale
 * or nudges the edges back, one step every 16 ms. saveAvatar cuts out the region under the square,
 * writes it as webp and sends it through the engine; onEvent handles the reply and leaves the
 * screen.
 */
package com.obnolio.microschool.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.PortraitClipView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PortraitClipFragment2 extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	ImageView sourceImageView;
	Button saveButton;
	Button cancelButton;
	PortraitClipView clipView;
	private Bitmap sourceBitmap;
	/**
	 * Working transform of the photo, shared by touch handling, both animations, clampTranslation
	 * and saveAvatar; every change is pushed to the ImageView with setImageMatrix.
	 */
	Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts, so each move rebuilds from it instead of adding up
	 * deltas.
	 */
	Matrix savedMatrix = new Matrix();


	// 0 = none, 1 = drag, 2 = zoom
	int touchMode = 0;
	/**
	 * First-finger position at ACTION_DOWN; drag offsets are measured from it.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing at the start of a pinch; only used after it has passed the 10 px check, so
	 * the zoom ratio never divides by a tiny value.
	 */
	float startDistance = 1f;
	private int offsetX = 0;
	private int offsetY = 0;
	private float transX = 0f;
	private float transY = 0f;
	/**
	 * Bitmap size after multiplying by fitScale, set by decodeScaledBitmap.
	 */
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private float displayWidth = 0.0f;
	private float displayHeight = 0.0f;
	private float matrixTransX = 0f;
	private float matrixTransY = 0f;
	private float matrixScaleX = 0f;
	private float matrixScaleY = 0f;
	private float heightOffset = 0.0f;
	/**
	 * Side of the square crop area in pixels, the smaller screen dimension; clampTranslation and
	 * centerOffset rely on it.
	 */
	private int clipSize = 0;
	View rootView;

	private final int minScale = 1;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Decoded sides above this trigger subsampling in decodeScaledBitmap.
	 */
	private final int maxDecodeSize = 1024;

	/**
	 * Scale at which the bitmap's shorter side fills the crop square; it is also the zoom floor
	 * that ACTION_UP restores.
	 */
	private float fitScale=1.0f;
	private boolean imageLoaded=false;
	private String avatarPath;

	/**
	 * Image bounds in view coordinates right after initImageMatrix2, which clampTranslation uses
	 * as limits for vertical movement.
	 */
	private float imageLeft = 0.0f;
	private float imageTop = 0.0f;
	private float imageBottom = 0.0f;
	/**
	 * Half of how much the fitted image's height exceeds clipSize. For a fitted height of 1440 and
	 * clipSize 1080 it is 180.
	 */
	private float centerOffset = 0.0f;
	int spareInt=0;
	int spareInt2=0;
	
	private Handler messageHandler;
	
	/**
	 * Runs the matrix setup once, on the first layout pass, when the clip view has a real width
	 * and height.
	 */
	class ClipLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			// Removed first so later layout passes cannot reset the user's pan and zoom.
			sourceImageView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			initImageMatrix2();
		}

	}
	
	/**
	 * Matches no message kinds, so every message it receives is ignored.
	 */
	class ClipMessageHandler extends Handler{
		
		
		ClipMessageHandler(){
		}

		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {

		    default:
				break;
			}
		}

	}

	public PortraitClipFragment2() {
		messageHandler = new ClipMessageHandler();


	}
	
	@Override
	public void showProgressById(int id, boolean cancelable, boolean processbar){
		String msg = getString(id);
		showProgress(msg,  cancelable, processbar);
	}
	

	/**
	 * Euclidean distance between pointers 0 and 1; it is only valid while at least two pointers
	 * are down.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float spacing;

		spacing = FloatMath.sqrt(Math.abs(event.getX(0) - event.getX(1))
				* Math.abs(event.getX(0) - event.getX(1))
				+ Math.abs(event.getY(0) - event.getY(1))
				* Math.abs(event.getY(0) - event.getY(1)));
		return spacing;
	}

	/**
	 * Writes the midpoint of the first two pointers into the given point, which becomes the pivot
	 * for pinch scaling.
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float xmid = (event.getX(0) + event.getX(1)) / 2;
		float ymid = (event.getY(0) + event.getY(1)) / 2;
		point.set(xmid, ymid);
	}

	/**
	 * Wraps the file extension and image bytes in a ChangeSignaturePacket and queues it on the
	 * engine; nothing is sent if encode returns null. The reply arrives later through onEvent.
	 */
	private void uploadAvatar(String extension, byte[] content) {

		LogUtil.logDebug("dcc", "requestUpdateAvatar teacher");
		ChangeSignaturePacket protocol = new ChangeSignaturePacket();
		protocol.command = 4705;
		protocol.type = 1;
		protocol.filename = extension;
		protocol.content = content;
		byte[] packet = protocol.encode();
		if (packet != null) {
			ServiceRequest request = new ServiceRequest(
					1, 0L, packet);
			engine.sendRequest(request);
		}
	}

	/**
	 * Moves the image by at most speed pixels per axis toward its allowed bounds and returns false
	 * if either axis was capped, meaning more steps are needed. Example: left edge at 40 with
	 * speed 15 gives steps of -15 and -15 returning false, then -10 returning true.
	 */
	private boolean clampTranslation(float speed) {

		boolean result = true;
		float dx = 0.0f;
		float dy = 0.0f;
		if (sourceImageView != null) {
			Drawable drawble = sourceImageView.getDrawable();
			if (drawble != null) {
				RectF rect = new RectF(0, 0, drawble.getIntrinsicWidth(),
						drawble.getIntrinsicHeight());
				imageMatrix.mapRect(rect);
				// Horizontally, the left edge must not sit right of 0 and the right edge must
				// reach clipSize; dx starts as the gap on the right.
				dx = clipSize - rect.right;
				if (rect.left > 0) {
					if (rect.left < speed) {
						dx = -rect.left;
					} else {
						dx = -speed;
						result &= false;
					}

				} else if (dx > 0) {
					// A right-side gap smaller than speed is kept as dx and closed in this step.
					if (dx < speed) {

					} else {
						result &= false;
						dx = speed;
					}
				} else {
					dx = 0;
				}

				// A tall image is held between imageTop + centerOffset and imageBottom -
				// centerOffset. With imageTop 80, imageBottom 1520 and centerOffset 180, the top
				// edge may not go below 260 and the bottom edge may not rise above 1340.
				if (bitmapHeight > clipSize) {
					// Large size
					dy = rect.top - imageTop - centerOffset;
					float dy1 = imageBottom - rect.bottom - centerOffset;

					if (dy > 0) {
						if (dy < speed) {
							dy = -dy;
						} else {
							dy = -speed;
							result &= false;
						}
					} else if (dy1 > 0) {
						if (dy1 < speed) {
							dy = dy1;
						} else {
							dy = speed;
							result &= false;
						}
					} else {
						dy = 0;
					}

				} else {
					// Medium size
					dy = rect.top - imageTop;
					float dy1 = imageBottom - rect.bottom;

					if (dy > 0) {
						if (dy < speed) {

							dy = -dy;
						} else {
							dy = -speed;
							result &= false;
						}
					} else if (dy1 > 0) {
						if (dy1 < speed) {
							dy = dy1;
						} else {
							dy = speed;
							result &= false;
						}
					} else {
						dy = 0;
					}
				}

				imageMatrix.postTranslate(dx, dy);
				sourceImageView.setImageMatrix(imageMatrix);
			}
		}
		return result;
	}

	/**
	 * Posts itself every 16 ms, moving 15 px per step, until clampTranslation reports that no step
	 * was capped.
	 */
	private class EdgeSnapRunnable implements Runnable {
		private final float stepSize;

		public EdgeSnapRunnable(){
			this.stepSize = 15f;
		}

		@Override
		public void run() {

			boolean result = clampTranslation(stepSize);

			if (!result) {
				sourceImageView.postDelayed(this, 16);
			}
		}

	}
	
	/**
	 * Shows a cancelable progress dialog and uploads only when the network is connected; otherwise
	 * it shows a toast and sends nothing.
	 */
	private void uploadIfOnline(String extension, byte[] content){
		if(NetworkUtil.isConnected(engine.getContext())){
			showProgressById(StringResources.tip_avatar_uploading,true,true);
			uploadAvatar(extension, content);
		}else{
			Toast.makeText(engine.getContext(),getString(StringResources.network_disable),Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Needs the fitScale and offsets set by decodeScaledBitmap; if the decode in onResume has not
	 * run before the first layout, they keep their defaults of 1 and 0. It applies fitScale on top
	 * of the view's current matrix, moves the image into the square band of the clip view, then
	 * records the resulting bounds.
	 */
	final void initImageMatrix2() {
		LogUtil.logDebug("test", "initImageMatrix() srcPic="+sourceImageView);
		Matrix originalMatrix = sourceImageView.getImageMatrix();
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		sourceImageView.setScaleType(ImageView.ScaleType.MATRIX);

		imageMatrix.set(originalMatrix);
		//Set width/height scale to the fit scale in the matrix
		imageMatrix.postScale(fitScale, fitScale);

		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		float mtrans_x = matrixValues[Matrix.MTRANS_X];
		float mtrans_y = matrixValues[Matrix.MTRANS_Y];
		float mscale_x = matrixValues[Matrix.MSCALE_X];
		float mscale_y = matrixValues[Matrix.MSCALE_Y];
		
		LogUtil.logDebug("dcc","1 mtrans_x="+mtrans_x+", mtrans_y="+mtrans_y + ", mscale_x="+mscale_x+", mscale_y="+mscale_y);

		// translate to the crop center of vertical axis after scale
		clipView = (PortraitClipView) rootView.findViewById(ViewIds.clip);
		int clipViewWidth= clipView.getWidth();
		int clipViewHeight = clipView.getHeight();
		LogUtil.logDebug("test", "initImageMatrix() clipViewWidth="+clipViewWidth);
		// Vertical gap between the clip view's top and its square crop area
		heightOffset = (clipViewHeight - clipViewWidth) / 2 * 1f;

		// The scaled image is taller than the crop area
		if (bitmapHeight > clipViewWidth) {
			// Shift up so the image is centered on the crop area
			imageMatrix.postTranslate(offsetX, heightOffset - offsetY);
		} else {
			// A shorter image is placed with its top at the crop square's top.
			imageMatrix.postTranslate(offsetX, heightOffset);
		}
		sourceImageView.setImageMatrix(imageMatrix);
		
		matrixValues = new float[9];
		Matrix viewMatrix = sourceImageView.getImageMatrix();
		viewMatrix.getValues(matrixValues);
		mtrans_x = matrixValues[Matrix.MTRANS_X];
		mtrans_y = matrixValues[Matrix.MTRANS_Y];
		mscale_x = matrixValues[Matrix.MSCALE_X];
		mscale_y = matrixValues[Matrix.MSCALE_Y];
		transX = mtrans_x;
		transY = mtrans_y;
		LogUtil.logDebug("dcc","heightOffset="+heightOffset+", mtrans_x="+mtrans_x+", mtrans_y="+mtrans_y + ", mscale_x="+mscale_x+", mscale_y="+mscale_y);
		
		Drawable draw = sourceImageView.getDrawable();
		if (draw != null) {
			RectF rectF = new RectF(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
			imageMatrix.mapRect(rectF);
			imageLeft = rectF.left;
			imageTop = rectF.top;
			imageBottom = rectF.bottom;
			centerOffset = (imageBottom - imageTop - clipSize)/2;
			LogUtil.logDebug("dcc", "left="+rectF.left + ", top="+rectF.top+", right="+rectF.right+", bottom="+rectF.bottom);
		}
	}

	/**
	 * Reads MSCALE_X from the view's current matrix, which equals the uniform zoom as long as only
	 * scales and translations have been applied.
	 */
	final float getCurrentScale() {
		Matrix imageMatrix = sourceImageView.getImageMatrix();
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		float mscale_x = matrixValues[Matrix.MSCALE_X];
		return mscale_x;
	}

	/**
	 * Translates the mapped image so it is centered in the ImageView, both horizontally and
	 * vertically.
	 */
	final void centerImage() {

		if (sourceImageView != null) {

			Drawable drawable = sourceImageView.getDrawable();

			if (drawable != null) {

				RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				imageMatrix.mapRect(rect);

				float width = sourceImageView.getWidth();

				float height = sourceImageView.getHeight();

				float dw = (width - rect.width()) / 2;

				float dh = (height - rect.height()) / 2;

				imageMatrix.postTranslate((dw - rect.left), (dh - rect.top));
				sourceImageView.setImageMatrix(imageMatrix);
			}
		}
	}

	/**
	 * Grows the scale by a factor of 1.07 each frame until it reaches the target, using a smaller
	 * last factor so it lands exactly. Example: 0.9 becomes 0.963, then 1.030, and then the factor
	 * 1.08/1.030 gives 1.08.
	 */
	private class ZoomAnimRunnable implements Runnable {

		private float mCurrentScale;
		private float mTargetScale;

		private final float scaleStep;

		public ZoomAnimRunnable(float currentScale, float targetScale) {
			this.scaleStep = 1.07f;
			mCurrentScale = currentScale;
			mTargetScale = targetScale;
		}

		@Override
		public void run() {

			float temp;
			LogUtil.logDebug("dcc", "mCurrentScale="+mCurrentScale+", mTargetScale="+mTargetScale);
			if (sourceImageView != null) {
				if (mCurrentScale * scaleStep > mTargetScale) {
					temp = mTargetScale / mCurrentScale;

				} else {
					temp = scaleStep;
				}

				imageMatrix.postScale(temp, temp);
				sourceImageView.setImageMatrix(imageMatrix);

				// The next step starts from the scale the view actually shows.
				mCurrentScale = getCurrentScale();

				centerImage();

				if (mCurrentScale < mTargetScale) {
					// Stops once the scale reaches the target; the image is re-centered on every
					// frame.
					sourceImageView.postDelayed(this, 16);
				}
			}

		}

	}

	/**
	 * Returns the EXIF-rotated bitmap unscaled; fitScale, bitmapWidth, bitmapHeight and the
	 * offsets only describe how initImageMatrix2 should show it. Any exception is logged and the
	 * bitmap decoded so far is returned, which is null if decoding failed.
	 */
	public Bitmap decodeScaledBitmap(String filePath) {
		int sampleSize = 1;

		Bitmap photoBitmap = null;
		try {
			LogUtil.logDebug("dcc", "===========================getImageBitmap()"+System.currentTimeMillis());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels; the
			// returned bitmap is null.
			options.inJustDecodeBounds = true;

			photoBitmap = BitmapFactory.decodeFile(filePath, options);
			
			LogUtil.logDebug("dcc", "*photoBitmap="+photoBitmap);
			
			int standardWidth = getResources().getDisplayMetrics().widthPixels;
			int standardHeight = getResources().getDisplayMetrics().heightPixels;
			int offsetHeight = Math.abs((standardHeight - standardWidth) / 2);
			LogUtil.logDebug("dcc", "*standardWidth="+standardWidth);
			LogUtil.logDebug("dcc", "*standardHeight="+standardHeight);
			// From here on, standardWidth is the crop square's side.
			standardWidth = Math.min(standardWidth, standardHeight);
			LogUtil.logDebug("dcc", "standardWidth="+standardWidth);

			LogUtil.logDebug("dcc", "*options.outWidth="+options.outWidth);
			LogUtil.logDebug("dcc", "*options.outHeight="+options.outHeight);

			if (options.outWidth > maxDecodeSize
					|| options.outHeight > maxDecodeSize) {
				// Each dimension is divided by maxDecodeSize and the larger quotient is used. A
				// 4000x3000 photo gives 3 and 2, so the sample size is 3.
				final int halfWidth = options.outWidth / maxDecodeSize;
				final int halfHeight = options.outHeight / maxDecodeSize;
				sampleSize = Math.max(halfWidth, halfHeight);
			}
			LogUtil.logDebug("dcc", "GET_CAMERA_PICTURE: sampleSize = "
					+ sampleSize);
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = sampleSize;

			Matrix matrix = readExifRotation(filePath);

			photoBitmap = BitmapFactory.decodeFile(filePath, options);
			LogUtil.logDebug("dcc", "**photoBitmap="+photoBitmap);
			
			photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
					photoBitmap.getWidth(), photoBitmap.getHeight(), matrix,
					false);
			LogUtil.logDebug("dcc", "***photoBitmap="+photoBitmap);
			LogUtil.logDebug("dcc", "photoBitmap.getWidth()="+photoBitmap.getWidth()+", photoBitmap.getHeight()="+photoBitmap.getHeight());
			
			int bitmapWidth = photoBitmap.getWidth();
			int bitmapHeight = photoBitmap.getHeight();

			// This scale makes the shorter side equal the square. For a 1333x1000 bitmap on a
			// 1080-wide square it is 1.08, giving 1439x1080.
			fitScale = standardWidth * 1f
					/ Math.min(bitmapWidth, bitmapHeight);
			LogUtil.logDebug("dcc", "rateToClip = "+fitScale);
			
			int outWidth = (int) (bitmapWidth * fitScale);
			int outHeight = (int) (bitmapHeight * fitScale);
			LogUtil.logDebug("dcc", "outWidth = " + outWidth + ", outHeight="
					+ outHeight);

			this.bitmapWidth = outWidth;
			this.bitmapHeight = outHeight;
			LogUtil.logDebug("dcc", "initBitmapWidth = "
					+ this.bitmapWidth + ", initBitmapHeight="
					+ this.bitmapHeight);
			// Position Offset after cropping
			offsetX = (standardWidth - outWidth) / 2;
			offsetY = (outHeight - standardWidth) / 2;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return photoBitmap;

	}

	@Override
	public void initData(Bundle arg0) {
		
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		
	}

	/**
	 * For every event, even one without a ChangeSignaturePacket, the screen goes back afterwards.
	 */
	@Override
	public void onEvent(boolean dataSourceReady, Object event) {
		LogUtil.logDebug("dcc", "refreshed in portrait teacher");
		Bundle bundle = (Bundle) event;
		Packet packet = (Packet) bundle
				.get("pack");
		if (packet instanceof ChangeSignaturePacket) {
			ChangeSignaturePacket protocol = (ChangeSignaturePacket) packet;
			LogUtil.logDebug("dcc", "SettingPortraitClipScreen handleMessage protocol.errorCode="
							+ (int) protocol.errorCode
							+ ", protocol.errorInfo="
							+ protocol.errorInfo);
			dismissProgress();
			// An errorCode of 0 stores the local file path and the server URL on the current user
			// and saves that user to the database.
			if (protocol.errorCode == 0) {
				
				UserInfo currentUser = UserManager.getInstance().getCurrentUser();
				currentUser.setAvatarPath(this.avatarPath);
				currentUser.setAvatarUrl(protocol.avatarURL);
				currentUser.save(DatabaseHelper.getDatabase(),false);
			} else {
				if (sourceBitmap != null
						&& !sourceBitmap.isRecycled()) {
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
			}
		}
		engine.goBack(13);
	}

	@Override
	public void onPrepared() {
		
	}

	/**
	 * Only the 90, 180 and 270 orientation tags add a rotation; every other tag, and a failure to
	 * read the file, gives an identity matrix.
	 */
	public Matrix readExifRotation(String filePath) {
		int rotate = -1;

		Matrix matrix = new Matrix();
		try {
			ExifInterface exifinfo = null;
			exifinfo = new ExifInterface(filePath);

			rotate = exifinfo.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					-1);
			switch (rotate) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;

			case ExifInterface.ORIENTATION_UNDEFINED:
				break;

			case ExifInterface.ORIENTATION_NORMAL:
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return matrix;
	}

	/**
	 * Crops in source-bitmap pixels by inverting the current matrix. Scale and translation come
	 * from imageMatrix, and the crop square sits clipViewOffsetY below the clip view's top.
	 */
	public void saveAvatar() {
		LogUtil.logInfo("dcc",
				"*******************************onSave() ");
		BitmapDrawable d = (BitmapDrawable) sourceImageView.getDrawable();
		if (d == null || d.getBitmap() == null) {
			return;
		}
		LogUtil.logInfo("dcc", "originalBitmapWidth="
				+ d.getBitmap().getWidth() + ",originalBitmapHeight="
				+ d.getBitmap().getHeight());
		int standardWidth = getResources().getDisplayMetrics().widthPixels;
		int standardHeight = getResources().getDisplayMetrics().heightPixels;

		standardWidth = Math.min(standardWidth, standardHeight);

		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		float mtrans_x = matrixValues[Matrix.MTRANS_X];
		float mtrans_y = matrixValues[Matrix.MTRANS_Y];

		float mscale_x = matrixValues[Matrix.MSCALE_X];
		float mscale_y = matrixValues[Matrix.MSCALE_Y];

		LogUtil.logDebug("dcc", "mtrans_x="+mtrans_x+", mtrans_y="+mtrans_y
						+ ", mscale_x=" + mscale_x + ", mscale_y="
						+ mscale_y);

		// Size of the image as displayed, used to test whether it fully covers the square.
		final int scaleWidth = (int) (d.getBitmap().getWidth() * mscale_x);
		final int scaleHeight = (int) (d.getBitmap().getHeight() * mscale_y);
		LogUtil.logDebug("dcc", "scaleWidth=" + scaleWidth
				+ ", scaleHeight=" + scaleHeight);

		int dimen = getResources().getDimensionPixelSize(
				DimenIds.clip_avatar_dimen);
		ByteArrayOutputStream baos = null;
		try {
			clipView = (PortraitClipView) rootView.findViewById(ViewIds.clip);
			int clipViewWidth = clipView.getWidth();
			int clipViewHeight = clipView.getHeight();
			int clipViewOffsetY = (clipViewHeight - clipViewWidth) / 2;

			Bitmap clipBitmap = null;
			// Square side and top-left corner in bitmap pixels. At scale 1.08 with mtrans_x -200,
			// a 1080 square becomes 1000 pixels starting at x 185.
			int clipSize = (int) (clipViewWidth * 1f / mscale_x);
			int left = (int) Math.abs(mtrans_x / mscale_x);
			int top = (int) Math.abs((mtrans_y - clipViewOffsetY) / mscale_y);
			LogUtil.logDebug("dcc", "clipDimen=" + clipSize
							+ ", clipPosX=" + left
							+ ", clipPosY=" + top);

			int l = (int) mtrans_x;
			int t = (int) (mtrans_y - clipViewOffsetY);
			int r = l + scaleWidth;
			int b = t + scaleHeight;
			LogUtil.logDebug("dcc", "left=" + l + ", top=" + t
					+ ", right=" + r + ", bottom=" + b);
			// The exact crop is used only when the displayed image covers the whole square;
			// Bitmap.createBitmap also applies imageMatrix's scale to the cut region. Otherwise a
			// centered square thumbnail of standardWidth is used.
			if (l <= 0 && t <= 0 && r >= clipViewWidth
					&& b >= clipViewWidth) {
				clipBitmap = Bitmap.createBitmap(d.getBitmap(), left, top,
						clipSize, clipSize, imageMatrix, false);
			} else {
				// The bitmap the ImageView is showing is left intact.
				clipBitmap = ThumbnailUtils.extractThumbnail(d.getBitmap(),
						standardWidth, standardWidth);

			}

			if (clipBitmap != null) {
				
				avatarPath = NetworkUtil.getTempFilePath("avatar.webp");
				
				// The crop is written at quality 90. If BitmapUtils reports the file as encoded, a
				// decoded copy is read instead and then deleted.
				BitmapUtils.saveBitmap(clipBitmap, avatarPath,90);
				boolean isEncodedFile = BitmapUtils.isEncodedFile(avatarPath);
				File file = new File(avatarPath);
				if(isEncodedFile){
					String path = BitmapUtils.createDecodedCopy(avatarPath);
					file = new File(path);
				}
				FileInputStream in = new FileInputStream(file);
				byte[] buff = new byte[in.available()];
				in.read(buff);
				in.close();
				if(isEncodedFile){
					file.delete();
				}
				uploadIfOnline("webp", buff);

				// The crop is recycled only when it is a new bitmap, so the bitmap the ImageView
				// is showing stays usable.
				if (clipBitmap != d.getBitmap() && !clipBitmap.isRecycled()) {
					clipBitmap.recycle();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception c) {
				c.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.logDebug("test", "clip hance onAttach");
	}

	/**
	 * Save crops and uploads; cancel leaves without uploading.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()== ViewIds.modify_avatar_save){
			//save bitmaps
			saveAvatar();
		}else if (v.getId() == ViewIds.modify_avatar_cancel) {
			engine.goBack(13);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logDebug("test", "onCreateView() srcPic="+sourceImageView);
		rootView = inflater.inflate(LayoutIds.setting_portrait_clip, container,
				false);
		sourceImageView = (ImageView)rootView.findViewById(ViewIds.src_pic);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Square side matches what decodeScaledBitmap computes from the same display metrics.
		clipSize = Math.min(screenWidth, screenHeight);
		
		saveButton = (Button)rootView.findViewById(ViewIds.modify_avatar_save);
		saveButton.setOnClickListener(this);
		cancelButton = (Button)rootView.findViewById(ViewIds.modify_avatar_cancel);
		cancelButton.setOnClickListener(this);
		
		imageLoaded =false;
		// Matrix setup is deferred until layout, because view sizes are zero until then.
		sourceImageView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ClipLayoutListener2());
		
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!imageLoaded){
			String path = null;
			
			
			// When the engine has no image path, the path stored under "path" in the private
			// "data" preferences is used.
			if (engine.imagePath == null) {
				path = rootView
						.getContext()
						.getSharedPreferences("data", Context.MODE_PRIVATE)
						.getString("path", null);
			}else{
				path = engine.imagePath;
			}
			
			
			Bitmap clipImage = decodeScaledBitmap(path);
			sourceImageView.setImageBitmap(clipImage);
			// Touch handling is attached only after a bitmap is set.
			sourceImageView.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent touchEvent) {

		ImageView imageView = (ImageView) view;
		
		switch (touchEvent.getAction() & MotionEvent.ACTION_MASK) {

		// Starts a drag from the current matrix.
		case MotionEvent.ACTION_DOWN:
			// the single touch, MotionEvent.ACTION_DOWN
			savedMatrix.set(imageMatrix);

			startPoint.set(touchEvent.getX(), touchEvent.getY());

			LogUtil.logInfo("SettingPortraitClipScreen", "mode=DRAG");
			touchMode = 1;
			break;

		case MotionEvent.ACTION_UP:

			touchMode = 0;

			// matrixScaleX holds the scale from the last move, because this branch returns before
			// the values are refreshed below. Zooming out below fitScale animates back to it;
			// otherwise the edges are snapped.
			if (matrixScaleX < fitScale) {
				ZoomAnimRunnable runnable = new ZoomAnimRunnable(matrixScaleX,
						fitScale);

				sourceImageView.post(runnable);
				return true;
			} else {
				LogUtil.logDebug("dcc", "action up translate runnable start !");
				EdgeSnapRunnable runnable2 = new EdgeSnapRunnable();
				sourceImageView.post(runnable2);
				return true;
			}

		case MotionEvent.ACTION_OUTSIDE:
			break;
		// Lifting one finger of a pinch ends the gesture; moves are ignored until the next
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			LogUtil.logInfo("SettingPortraitClipScreen", "mode=NONE");
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = getFingerSpacing(touchEvent);
			LogUtil.logInfo("SettingPortraitClipScreen", "oldDist="
					+ startDistance);
			// A pinch starts only when the fingers are more than 10 px apart.
			if (startDistance > 10f) {

				savedMatrix.set(imageMatrix);
				computeMidPoint(midPoint, touchEvent);
				touchMode = 2;

				LogUtil.logInfo("SettingPortraitClipScreen", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (touchMode == 1) {

				// The total offset from startPoint is applied to the saved matrix, so the image
				// follows the finger without drift.
				float dx = touchEvent.getX() - startPoint.x;

				float dy = touchEvent.getY() - startPoint.y;

				imageMatrix.set(savedMatrix);

				imageMatrix.postTranslate(dx, dy);

			} else if (touchMode == 2) {
				float newDist = getFingerSpacing(touchEvent);
				LogUtil.logInfo("SettingPortraitClipScreen", "newDist="
						+ newDist);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// The ratio of the current spacing to the starting spacing, applied around the
					// starting midpoint. Spreading from 200 px to 300 px scales by 1.5.
					float tScale = newDist / startDistance;
					LogUtil.logDebug("dcc", "scale="+tScale);
					imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
				}
				
			}
			break;
		default:
			break;
		}// end switch()

		// Every event except ACTION_UP reaches here; the cached values feed the ACTION_UP
		// decision.
		imageView.setImageMatrix(imageMatrix);

		float[] values = new float[9];
		imageMatrix.getValues(values);

		matrixTransX = values[Matrix.MTRANS_X];
		matrixTransY = values[Matrix.MTRANS_Y];

		matrixScaleX = values[Matrix.MSCALE_X];
		matrixScaleY = values[Matrix.MSCALE_Y];

		// Dividing by fitScale gives the on-screen size relative to the fitted size. At matrix
		// scale 2.16 with fitScale 1.08, a 1439 px width gives 2878.
		displayWidth = (bitmapWidth * 1f) * matrixScaleX / fitScale;
		displayHeight = (bitmapHeight * 1f) * matrixScaleY / fitScale;

		return true;
	}//end onTouch()

}
