/*
 * Lets the user pan and pinch-zoom a photo behind a square clip window, then crops what the window
 * shows, saves it as a WebP file and uploads it as the current user's avatar. On the first resume,
 * decodeBitmap loads and rotates the photo and computes rateToClip and the offsets. Once the image
 * view is laid out, ClipLayoutListener calls initMatrix, which uses those values to place the
 * image and record its starting bounds. onTouch edits imageMatrix during gestures and, on release,
 * posts ClipScaleRunnable or ClipTranslateRunnable, which call back into getCurrentScale,
 * centerImage and translateImage. Save runs saveClip, uploadAvatar and requestUpdateAvatar, and
 * onEvent handles a returned ChangeSignaturePacket and closes the screen.
 */
package com.obnolio.microschool.forum;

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
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.database.DatabaseHelper;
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

/**
 * Holds the clip state shared with the helper classes in this package, which read and write
 * imageView and imageMatrix directly.
 */
public class PortraitClipFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener  {
	Button saveButton;
	Button cancelButton;
	PortraitClipView clipView;
	View rootView;
	ImageView imageView;
	private String avatarPath;
	
	private Bitmap avatarBitmap;
	
	/**
	 * Working matrix that every gesture and animation edits before pushing it to imageView with
	 * setImageMatrix.
	 */
	Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken when a drag or zoom starts; each move rebuilds imageMatrix from it, so error
	 * does not build up across events.
	 */
	Matrix savedMatrix = new Matrix();
	// 0 = none, 1 = drag, 2 = zoom
	int touchMode = 0;
	PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	/**
	 * Set by decodeBitmap: offsetX centres the scaled image horizontally, and offsetY is half of
	 * how far its height overflows the clip side; initMatrix applies both.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private float transX = 0;
	private float transY = 0;
	/**
	 * Bitmap size after scaling by rateToClip, as computed in decodeBitmap.
	 */
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	private float matrixBitmapWidthF = 0;
	private float matrixBitmapHeightF = 0;
	private float mtransX = 0f;
	private float mtransY = 0f;
	private float mscaleX = 0f;
	private float mscaleY = 0f;
	private float heightOffset = 0;
	/**
	 * Side of the square clip window, the smaller screen dimension; translateImage uses it as the
	 * right-hand limit.
	 */
	private int clipSize = 0;
	private final int minSample = 1;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Side length above which decodeBitmap subsamples the photo.
	 */
	private final int maxBitmapSize = 1024;
	/**
	 * Scale at which the bitmap's shorter side equals the clip side; onTouch restores at least
	 * this zoom on release.
	 */
	private float rateToClip = 1f;

	/**
	 * Set once the fragment has paused, so a later onResume keeps the current image and matrix
	 * instead of decoding again.
	 */
	private boolean paused = false;
	
	/**
	 * Image edges right after initMatrix placed it; translateImage measures vertical gaps against
	 * them.
	 */
	private float imageLeft = 0;
	private float imageTop = 0;
	private float imageBottom = 0;
	/**
	 * Half of how far the initial image height exceeds clipSize; for tall images it narrows the
	 * vertical limits.
	 */
	private float verticalMargin = 0;

	int retryCount = 0;
	int retryLimit = 0;
	
	private Handler handler = new ClipHandler(this);


	/**
	 * Distance in pixels between the first two pointers, used as the pinch span.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point, which becomes the pivot for pinch
	 * scaling.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Packs the file bytes into a ChangeSignaturePacket and hands the encoded packet to the engine
	 * only when encode returns non-null; fileName receives the format string passed down by
	 * uploadAvatar.
	 */
	private void requestUpdateAvatar(String fileName, byte[] content) {
		LogUtil.logDebug("dcc", "requestUpdateAvatar child");
		ChangeSignaturePacket changeSignaturePacket = new ChangeSignaturePacket();
		changeSignaturePacket.command = 4705;
		changeSignaturePacket.type = 1;
		changeSignaturePacket.filename = fileName;
		changeSignaturePacket.content = content;
		byte[] packet = changeSignaturePacket.encode();
		if (packet != null) {
			engine.sendRequest(new ServiceRequest(1, 0L, packet));
		}
	}

	// Moves the image back toward the clip bounds by at most translateSpeed;
	// returns true once it has settled.
	boolean translateImage(float translateSpeed) {
		boolean flag = true;
		if (imageView != null) {
			Drawable d = imageView.getDrawable();
			if (d != null) {
				// Maps the drawable's bounds through imageMatrix to get the image's on-screen
				// rectangle.
				RectF r = new RectF(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				imageMatrix.mapRect(r);
				boolean horzontalBreak = false;
				// Starts as the gap between the clip's right edge and the image's right edge; a
				// gap on the left takes priority below.
				float transXDelta = clipSize - r.right;
				// Example with translateSpeed 15: r.left 40 moves -15 and is not settled, 25 moves
				// -15 again, then 10 moves exactly -10 and marks the horizontal axis settled.
				if (r.left > 0) {
					if (r.left < translateSpeed) {
						horzontalBreak = true;
						transXDelta = -r.left;
					} else {
						transXDelta = -translateSpeed;
					}
				} else if (transXDelta> 0f) {
					// A right gap smaller than the step keeps transXDelta as the full gap, closing
					// it in one move.
					if (transXDelta < translateSpeed) {
						horzontalBreak = true;
					} else {
						transXDelta = translateSpeed;
					}
				} else {
					horzontalBreak = true;
					transXDelta = 0f;
				}
				float transYDelta = 0f;
				float yDeltaTop = 0f;
				float yDeltaBottom = 0f;
				// Example: an image first placed from top 241 to bottom 1681 with clipSize 1080
				// gives verticalMargin 180. It is then pulled back until its top is at most 421
				// and its bottom at least 1501.
				if (bitmapHeight > clipSize) {
					yDeltaTop = r.top - imageTop - verticalMargin;
					yDeltaBottom = imageBottom - r.bottom - verticalMargin;
				} else {
					// Images no taller than the clip side are held to their initial top and
					// bottom.
					yDeltaTop = r.top - imageTop;
					yDeltaBottom = imageBottom - r.bottom;
				}
				boolean verticalBreak = false;
				// A gap at the top is closed first; a bottom gap is handled only when there is
				// none at the top.
				if (yDeltaTop > 0f) {
					if (yDeltaTop < translateSpeed) {
						verticalBreak = true;
						transYDelta = -yDeltaTop;
					} else {
						verticalBreak = false;
						transYDelta = -translateSpeed;
					}
				} else if (yDeltaBottom > 0f) {
					if (yDeltaBottom < translateSpeed) {
						verticalBreak = true;
						transYDelta = yDeltaBottom;
					} else {
						verticalBreak = false;
						transYDelta = translateSpeed;
					}
				} else {
					verticalBreak = true;
					transYDelta = 0f;
				}

				// Both axes move in one translation, so a diagonal return covers up to
				// translateSpeed on each axis per call.
				imageMatrix.postTranslate(transXDelta, transYDelta);
				imageView.setImageMatrix(imageMatrix);
				if (horzontalBreak && verticalBreak) {
					flag = true;
				} else {
					flag = false;
				}
				return flag;

			}
		}
		// With no view or drawable there is nothing to move, so it reports settled and the
		// animation stops.
		return true;
	}

	/**
	 * Sends only when the network is available, showing a cancelable progress indicator first;
	 * otherwise a toast is shown and nothing is sent.
	 */
	private void uploadAvatar(String fileFormat, byte[] content) {
		if (NetworkUtil.isNetworkAvailable(engine.getContext())) {
			showProgressById(StringResources.tip_avatar_uploading, true, true);
			requestUpdateAvatar(fileFormat, content);
		} else {
			Toast.makeText(
					engine.getContext(),
					getString(StringResources.network_disable),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs decodeBitmap to have run, since it reads rateToClip, offsetX, offsetY and
	 * bitmapHeight, and needs the clip view laid out, since it reads its size.
	 */
	final void initMatrix() {
		// Starts from the matrix the view's current scale type produced, then switches to MATRIX
		// so the setImageMatrix calls that follow take effect.
		Matrix matrix = imageView.getImageMatrix();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageMatrix.set(matrix);
		imageMatrix.postScale(rateToClip, rateToClip);
		float[] values = new float[9];
		imageMatrix.getValues(values);
		LogUtil.logDebug("dcc", "1 mtrans_x=" + values[Matrix.MTRANS_X] + ", mtrans_y="
				+ values[Matrix.MTRANS_Y] + ", mscale_x="
				+ values[Matrix.MSCALE_X] + ", mscale_y="
				+ values[Matrix.MSCALE_Y]);
		clipView = (PortraitClipView) rootView.findViewById(ViewIds.clip);
		int clipViewWidth = clipView.getWidth();
		int clipViewHeight = clipView.getHeight();
		// Top of the square clip window inside the clip view, e.g. a 1080 by 1920 clip view gives
		// (1920 - 1080) / 2 = 420; integer division drops any half pixel.
		heightOffset = (clipViewHeight - clipViewWidth) / 2 * 1f;
		// A bitmap taller than the clip is lifted by offsetY so its middle lines up with the
		// window, e.g. heightOffset 420 and offsetY 179 put the top at 241.
		if (bitmapHeight > clipViewWidth) {
			imageMatrix.postTranslate(offsetX, heightOffset - offsetY);
		} else {
			imageMatrix.postTranslate(offsetX, heightOffset);
		}
		imageView.setImageMatrix(imageMatrix);
		float[] values2 = new float[9];
		Matrix current = imageView.getImageMatrix();
		current.getValues(values2);
		float mtrans_x = values2[Matrix.MTRANS_X];
		float mtrans_y = values2[Matrix.MTRANS_Y];
		float mscale_x = values2[Matrix.MSCALE_X];
		float mscale_y = values2[Matrix.MSCALE_Y];
		transX = mtrans_x;
		transY = mtrans_y;

		LogUtil.logDebug("dcc", "heightOffset=" + heightOffset + ", mtrans_x="
				+ mtrans_x + ", mtrans_y=" + mtrans_y + ", mscale_x="
				+ mscale_x + ", mscale_y=" + mscale_y);
		Drawable d = imageView.getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			// Records the image's starting bounds, which translateImage later uses as its vertical
			// limits.
			imageMatrix.mapRect(r);
			imageLeft = r.left;
			imageTop = r.top;
			imageBottom = r.bottom;
			verticalMargin = (imageBottom - imageTop - clipSize) / 2;
		}

	}

	/**
	 * Reads the x scale from the matrix the view reports; this equals the zoom because initMatrix,
	 * onTouch and the runnables only scale and translate.
	 */
	final float getCurrentScale() {
		float[] values = new float[9];
		Matrix current = imageView.getImageMatrix();
		current.getValues(values);
		float mscale_x = values[Matrix.MSCALE_X];
		return mscale_x;
	}

	/**
	 * Translates imageMatrix so the mapped image's centre matches the view's centre, keeping the
	 * current scale.
	 */
	final void centerImage() {
		if (imageView != null) {
			Drawable d = imageView.getDrawable();
			if (d != null) {
				RectF r = new RectF(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
				imageMatrix.mapRect(r);
				float viewWidth = imageView.getWidth();
				float imageWidth = r.width();
				float viewHeight = imageView.getHeight();
				float imageHeight = r.height();
				// These locals shadow the fields of the same name. Example: view width 1080 and
				// image width 1200 at left -100 shift x by (1080 - 1200) / 2 + 100 = 40.
				float transX = (viewWidth - imageWidth) / 2 - r.left;
				float transY = (viewHeight - imageHeight) / 2 - r.top;
				imageMatrix.postTranslate(transX, transY);
				imageView.setImageMatrix(imageMatrix);

			}
		}
	}

	
	/**
	 * Decodes in two passes, the first reading only dimensions and the second decoding subsampled,
	 * then applies EXIF rotation and derives the scale and offsets initMatrix uses. Any exception
	 * is printed and photoBitmap is returned as it stands, null if decoding failed.
	 */
	public Bitmap decodeBitmap(String filePath) {
		Bitmap photoBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			photoBitmap = BitmapFactory.decodeFile(filePath, options);
			LogUtil.logDebug("dcc", "*photoBitmap=" + photoBitmap);
			int sampleSize = minSample;
			// These locals shadow the screen size fields.
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			int standardHeight = Math.abs((screenHeight - screenWidth) / 2);
			LogUtil.logDebug("dcc", "*standardWidth=" + screenWidth);
			LogUtil.logDebug("dcc", "*standardHeight=" + screenHeight);
			int standardWidth = Math.min(screenWidth, screenHeight);
			LogUtil.logDebug("dcc", "standardWidth=" + standardWidth);

		    LogUtil.logDebug("dcc", "*options.outWidth=" + options.outWidth);
            LogUtil.logDebug("dcc", "*options.outHeight=" + options.outHeight);
			// Example: a 3000 by 4000 photo gives max(3000 / 1024, 4000 / 1024) = max(2, 3) = 3,
			// while images within 1024 on both sides keep sample size 1.
			if (options.outWidth > maxBitmapSize
					|| options.outHeight > maxBitmapSize) {
				sampleSize = Math.max(options.outWidth / maxBitmapSize,
						options.outHeight / maxBitmapSize);
			}
			LogUtil.logDebug("dcc", "GET_CAMERA_PICTURE: sampleSize = "
					+ sampleSize);
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = sampleSize;
			// Rotation is applied with createBitmap after decoding, so the widths and heights
			// below are those of the upright image.
			Matrix matrix = readExifRotation(filePath);
			photoBitmap = BitmapFactory.decodeFile(filePath, options);
			LogUtil.logDebug("dcc", "**photoBitmap=" + photoBitmap);
			photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
					photoBitmap.getWidth(), photoBitmap.getHeight(), matrix,
					false);
			LogUtil.logDebug("dcc", "***photoBitmap=" + photoBitmap);

			LogUtil.logDebug("dcc", "photoBitmap.getWidth()="
					+ photoBitmap.getWidth() + ", photoBitmap.getHeight()="
					+ photoBitmap.getHeight());
			int currentBitmapWidth = photoBitmap.getWidth();
			int currentBitmapHeight = photoBitmap.getHeight();
			int currentMinDiameter = Math.min(currentBitmapWidth,
					currentBitmapHeight);
			// Example: a 1080 by 1920 screen and a decoded 1000 by 1333 bitmap give rateToClip
			// 1.08, a scaled size of 1080 by 1439, offsetX 0 and offsetY (1439 - 1080) / 2 = 179.
			rateToClip = standardWidth * 1f / currentMinDiameter;
			LogUtil.logDebug("dcc", "rateToClip = " + rateToClip);
			int initBitmapWidth = (int) (currentBitmapWidth * rateToClip);
			int initBitmapHeight = (int) (currentBitmapHeight * rateToClip);
			LogUtil.logDebug("dcc", "outWidth = " + initBitmapWidth
					+ ", outHeight=" + initBitmapHeight);
			bitmapWidth = initBitmapWidth;
			bitmapHeight = initBitmapHeight;
			LogUtil.logDebug("dcc", "initBitmapWidth = " + bitmapWidth
					+ ", initBitmapHeight=" + bitmapHeight);
			int offset = (standardWidth - initBitmapWidth) / 2;
			offsetX = offset;
			offsetY = (initBitmapHeight - standardWidth) / 2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photoBitmap;

	}

	@Override
	public void showProgressById(int id, boolean indeterminate,
			boolean cancelable) {
		showProgress(getString(id), indeterminate, cancelable);
	}



	@Override
	public void initData(Bundle arg0) {
		
	}

	@Override
	public void onConnectionChanged(boolean arg0) {
		
	}

	/**
	 * Expects argObject to be a Bundle holding a Packet under "pack". On a ChangeSignaturePacket
	 * with errorCode 0, the current user gets the saved file path and the returned URL and is
	 * persisted. Any other error code recycles avatarBitmap if it is still live.
	 */
	@Override
	public void onEvent(boolean isSuccess, Object argObject) {
		LogUtil.logDebug("dcc", "refreshed in portrait teacher");
		Packet protocol = (Packet) ((Bundle) argObject).get("pack");
		if (protocol instanceof ChangeSignaturePacket) {
			ChangeSignaturePacket changeSignaturePacket = (ChangeSignaturePacket) protocol;

			LogUtil.logDebug("dcc", "SettingPortraitClipScreen handleMessage protocol.errorCode="
					+ changeSignaturePacket.errorCode
					+ ", protocol.errorInfo="
					+ changeSignaturePacket.errorInfo);
			dismissProgress();
			if (changeSignaturePacket.errorCode == 0) {
				UserInfo info = UserManager.getInstance().getCurrentUser();
				info.setAvatarPath(avatarPath);
				info.setAvatarUrl(changeSignaturePacket.avatarURL);
				info.save(DatabaseHelper.getInstance(), false);
			}else{
				if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
					avatarBitmap.recycle();
					avatarBitmap = null;
				}
			}
		}
		// Runs after every event, success or failure, including events that carry no
		// ChangeSignaturePacket.
		engine.closeScreen(27);
	}
	
	/**
	 * Maps the EXIF orientation tag to a rotation of 90, 180 or 270 degrees; any other value, a
	 * missing tag or an IOException yields the identity matrix.
	 */
	public Matrix readExifRotation(String paramString) {

		Matrix localMatrix = new Matrix();
		try {

			int i = new ExifInterface(paramString).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (i != ExifInterface.ORIENTATION_NORMAL) {

				if (i == ExifInterface.ORIENTATION_ROTATE_90) {
					localMatrix.postRotate(90F);
				} else if (i == ExifInterface.ORIENTATION_ROTATE_180) {
					localMatrix.postRotate(180F);
				} else if (i == ExifInterface.ORIENTATION_ROTATE_270) {
					localMatrix.postRotate(270F);

				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return localMatrix;
	}

	/**
	 * Cuts out the part of the bitmap under the square clip window, saves it as WebP at quality
	 * 90, reads the file back into bytes and uploads them. Returns early when the view holds no
	 * bitmap; exceptions are printed and end the save.
	 */
	public void saveClip() {
		LogUtil.logInfo("dcc", "*******************************onSave() ");
		FileInputStream fileInputStream = null;
		ByteArrayOutputStream baos = null;

		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null) {
			return;
		}

		LogUtil.logInfo("dcc", "originalBitmapWidth="
				+ bitmapDrawable.getBitmap().getWidth() + ",originalBitmapHeight="
				+ bitmapDrawable.getBitmap().getHeight());
		int standardWidth = Math
				.min(getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels);

		float[] valuesText = new float[9];
		imageMatrix.getValues(valuesText);

		float mtrans_x = valuesText[Matrix.MTRANS_X];
		float mtrans_y = valuesText[Matrix.MTRANS_Y];
		float mscale_x = valuesText[Matrix.MSCALE_X];
		float mscale_y = valuesText[Matrix.MSCALE_Y];
		LogUtil.logDebug("dcc", "mtrans_x=" + mtrans_x + ", mtrans_y="
				+ mtrans_y + ", mscale_x=" + mscale_x + ", mscale_y="
				+ mscale_y);

		// Size of the image on screen at the current zoom.
		int scaleImageWidth = (int) (bitmapDrawable.getBitmap().getWidth() * mscale_x);
		int scaleImageHeight = (int) (bitmapDrawable.getBitmap().getHeight() * mscale_y);
		LogUtil.logDebug("dcc", "scaleWidth=" + scaleImageWidth
				+ ", scaleHeight=" + scaleImageHeight);
		int preferDimen = getResources().getDimensionPixelSize(
				DimenIds.clip_avatar_dimen);
		try {
			clipView = (PortraitClipView) rootView.findViewById(ViewIds.clip);

			int clipViewWidth = clipView.getWidth();
			int clipViewHeight = clipView.getHeight();
			// Top of the clip window inside the clip view, computed as in initMatrix.
			int offsetTop = (clipViewHeight - clipViewWidth) / 2;
			// Converts the window's side and origin from screen pixels to bitmap pixels, e.g.
			// scale 1.08, clipViewWidth 1080 and mtrans_x -54 give a 1000 pixel side starting at x
			// 50.
			int clipDimen = (int) (clipViewWidth * 1f / mscale_x);
			int clipDimenX = (int) Math.abs(mtrans_x / mscale_x);
			int clipDimenY = (int) Math.abs((mtrans_y - offsetTop) / mscale_y);
			LogUtil.logDebug("dcc", "clipDimen=" + clipDimen + ", clipPosX="
					+ clipDimenX + ", clipPosY=" + clipDimenY);

			// Image rectangle relative to the clip window's top-left corner.
			int left = (int) mtrans_x;
			int top = (int) (mtrans_y - offsetTop);
			int right = left + scaleImageWidth;
			int bottom = top + scaleImageHeight;
			LogUtil.logDebug("dcc", "left=" + left + ", top=" + top
					+ ", right=" + right + ", bottom=" + bottom);
			Bitmap photoBitmap = null;
			// Crops only when the image fully covers the window; passing imageMatrix scales the
			// crop by the current zoom, so 1000 pixels at 1.08 come out about 1080 square.
			if (left <= 0 && top <= 0 && right >= clipViewWidth
					&& bottom >= clipViewWidth) {
				
				photoBitmap = Bitmap.createBitmap(
						bitmapDrawable.getBitmap(), clipDimenX, clipDimenY,
						clipDimen, clipDimen, imageMatrix,
						false);
				
			} else {
				// When the window is not fully covered, takes a centred square of side
				// standardWidth from the whole bitmap instead of the user's framing.
				photoBitmap = ThumbnailUtils.extractThumbnail(
						bitmapDrawable.getBitmap(), standardWidth,
						standardWidth);
			}

			if (photoBitmap != null) {
				String avatarFormat = "webp";
				// Kept in the field so onEvent can store it on the user after a successful upload.
				avatarPath = NetworkUtil.getFilePath("avatar." +avatarFormat);
				BitmapUtils.saveBitmap(photoBitmap, avatarPath, 90);
				byte[] pictureBuffer = null;
				File avatarFile = null;
				boolean deleteFile = false;
				// An encoded file is read through a temporary decoded copy, removed afterwards.
				if (BitmapUtils.isEncodedFile(avatarPath)) {
					deleteFile = true;
					String decryptionPath = BitmapUtils.createDecodedCopy(avatarPath);
					avatarFile = new File(decryptionPath);
				} else {
					avatarFile = new File(avatarPath);
				}
				fileInputStream = new FileInputStream(avatarFile);

				pictureBuffer = new byte[fileInputStream.available()];
				fileInputStream.read(pictureBuffer);
				fileInputStream.close();

				if (deleteFile) {
					avatarFile.delete();
				}

				uploadAvatar(avatarFormat, pictureBuffer);

				// Recycles only a new bitmap, since createBitmap can return the source bitmap
				// itself, which the image view still displays.
				if (!photoBitmap.isRecycled()
						&& photoBitmap != bitmapDrawable.getBitmap()) {
					photoBitmap.recycle();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		
	}

	/**
	 * Save starts the clip and upload; cancel closes screen 27 without saving.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.modify_avatar_save) {
			saveClip();
		} else if (view.getId() == ViewIds.modify_avatar_cancel) {

			engine.closeScreen(27);
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.setting_portrait_clip, container, false);

		imageView = (ImageView) rootView.findViewById(ViewIds.src_pic);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		clipSize = Math.min(screenWidth, screenHeight);
		saveButton = (Button) rootView.findViewById(ViewIds.modify_avatar_save);
		saveButton.setOnClickListener(this);
		cancelButton = (Button) rootView.findViewById(ViewIds.modify_avatar_cancel);
		cancelButton.setOnClickListener(this);
		paused = false;
		
		// Matrix setup waits for layout because initMatrix reads the clip view's size.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ClipLayoutListener(this));
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Tells the next onResume not to reload the photo.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the first resume decodes and shows the photo; later ones keep the user's framing.
		if (paused) {
			return;
		}
		Bitmap photoBitmap = null;
		// Uses the engine's image path when set, otherwise the path stored under "path" in the
		// "data" preferences.
		if (engine.imagePath == null) {
			String filePath = rootView.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("path", null);
			photoBitmap = decodeBitmap(filePath);
		} else {
			photoBitmap = decodeBitmap(engine.imagePath);
		}
		imageView.setImageBitmap(photoBitmap);
		imageView.setOnTouchListener(this);
	}
	
	

	/**
	 * One finger drags, two fingers more than 10 pixels apart zoom around their midpoint, and
	 * lifting the last finger starts a settle animation. Every path except ACTION_UP applies
	 * imageMatrix to the view and caches its values for the next release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		float[] values = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot before dragging; later moves are measured from lastPoint against it.
			savedMatrix.set(imageMatrix);
			lastPoint.set(event.getX(), event.getY());
			LogUtil.logInfo("SettingPortraitChildClipEnhanceScreen", "mode=DRAG");
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			// mscaleX was cached on the previous event: below rateToClip the image is grown back
			// to it, otherwise it is slid back inside its bounds.
			if (mscaleX < rateToClip) {
				ClipScaleRunnable scaleRunnable = new ClipScaleRunnable(this, mscaleX,
						rateToClip);
				imageView.post(scaleRunnable);
			} else {
				LogUtil.logDebug("dcc", "action up translate runnable start !");
				ClipTranslateRunnable translateRunnable = new ClipTranslateRunnable(this);
				imageView.post(translateRunnable);
			}
			// Returns before the common update below, so the cached values stay those of the last
			// move.
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the zoom, and the remaining finger does not drag
			// until a new ACTION_DOWN.
			touchMode = 0;
			LogUtil.logInfo("SettingPortraitChildClipEnhanceScreen", "mode=NONE");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			LogUtil.logInfo("SettingPortraitChildClipEnhanceScreen", "oldDist=" + oldDist);
			// Spans of 10 pixels or less are ignored, which keeps the divisor oldDist away from
			// zero.
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
				LogUtil.logInfo("SettingPortraitChildClipEnhanceScreen", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Rebuilds from the snapshot so the offset is the total distance from the
				// touch-down point, not a per-event delta.
				imageMatrix.set(savedMatrix);

				imageMatrix.postTranslate(event.getX() - lastPoint.x,
						event.getY() - lastPoint.y);
			} else if (touchMode == 2) {
				float newDist = spacing(event);
				LogUtil.logInfo("SettingPortraitChildClipEnhanceScreen", "newDist=" + newDist);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// Example: fingers 200 pixels apart at the start and 300 now give a scale of
					// 1.5 relative to the snapshot.
					float scale = (newDist / oldDist);
					LogUtil.logDebug("dcc", "scale=" + scale);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;

		}
		view.setImageMatrix(imageMatrix);

		values = new float[9];
		imageMatrix.getValues(values);
		mtransX = values[Matrix.MTRANS_X];
		mtransY = values[Matrix.MTRANS_Y];
		mscaleX = values[Matrix.MSCALE_X];
		mscaleY = values[Matrix.MSCALE_Y];
		// On-screen image size: bitmapWidth already includes rateToClip, so that is divided out
		// before the current scale is applied, e.g. 1080 at scale 2.16 with rateToClip 1.08 gives
		// 2160.
		matrixBitmapWidthF = (bitmapWidth * 1f) * mscaleX / rateToClip;
		matrixBitmapHeightF = (bitmapHeight * 1f) * mscaleY / rateToClip;

		LogUtil.logDebug("dcc", "mtrans_x=" + mtransX + ", mtrans_y=" + mtransY
				+ ", mscale_x=" + mscaleX + ", mscale_y=" + mscaleY);
		LogUtil.logDebug("dcc", ", matrixBitmapWidthF=" + matrixBitmapWidthF
				+ ", matrixBitmapHeightF=" + matrixBitmapHeightF);
		return true;

	}

}
