/*
 * Lets the user pan and pinch-zoom a picture under a square clip frame, then crops the framed
 * square, saves it to a local file and uploads it as the current forum's background. onResume
 * decodes the picture and attaches the touch listener, onPrepared switches the preview to matrix
 * scaling, and onTouch edits currentMatrix on every gesture. The save button runs cropAndSave,
 * which reads currentMatrix to map the frame back into bitmap pixels and passes the file bytes to
 * uploadBackground. The reply arrives in initData, which on success records savedPath on the forum
 * info and switches screens.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ContactRemarkService;
import com.obnolio.microschool.data.ForumInfo;
import com.obnolio.microschool.data.ForumRepository;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.ForumBackgroundPacket;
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
import java.util.Date;

public class ForumBgClipScreen extends BaseFragment
	implements 	View.OnClickListener,
				View.OnTouchListener
{
	/**
	 * Shows the decoded picture. Its image matrix is replaced by currentMatrix after every touch
	 * event.
	 */
	ImageView previewView;
	Button saveButton;
	Button cancelButton;
	PortraitClipView clipView;
	View rootView;
	/**
	 * Local file written by cropAndSave. initData stores it on the forum info only after the
	 * server accepts the upload, so it has to be set before the request goes out.
	 */
	private String savedPath;

	/**
	 * Transform applied to the preview. Gestures edit it, and cropAndSave reads its scale and
	 * translation to locate the frame in bitmap pixels.
	 */
	Matrix currentMatrix = new Matrix();
	/**
	 * Snapshot of currentMatrix taken when a gesture starts, so each move event rebuilds the
	 * transform from that start instead of compounding changes event by event.
	 */
	Matrix savedMatrix = new Matrix();
	// matrix initialized when image loaded
	
	// 拖动模式
	final static int NONE = 0;	// not touch
	final static int DRAG = 1;
	final static int ZOOM = 2;
	/**
	 * Gesture state: DRAG after one finger goes down, ZOOM once a second finger lands far enough
	 * away, and NONE after any finger lifts.
	 */
	int touchMode = NONE;
	
	// 起始触摸点
	final PointF startPoint = new PointF();
	final PointF midPoint = new PointF();	// middle of two fingers when scaling
	
	/**
	 * Finger spacing at the start of a pinch. Zoom is entered only when this exceeds 10, so the
	 * later scale ratio never divides by a near-zero distance.
	 */
	float oldDist = 1;	// distance of two fingers when scaling

	/**
	 * Straight-line distance between the first two pointers, so it needs an event that carries at
	 * least two.
	 */
	private float spacing(MotionEvent event) {
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Writes the midpoint of the first two pointers into the caller's point object instead of
	 * allocating a new one.
	 */
	private void midPointOf(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y/2);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking strips the pointer index bits, so events for a second finger match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:	// single Touch
			savedMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());
			LogUtil.logInfo("ForumPhotoClipScreen", "mode=DRAG");
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // multiple Touch
			oldDist = spacing(event);
			LogUtil.logInfo("ForumPhotoClipScreen", "oldDist=" + oldDist);
			// A pinch that starts with the fingers 10 px apart or less is ignored and the mode
			// stays DRAG, which avoids huge scale ratios from nearly coincident fingers.
			if (oldDist > 10f) {
				savedMatrix.set(currentMatrix);
				midPointOf(midPoint, event);
				touchMode = ZOOM;
				LogUtil.logInfo("ForumPhotoClipScreen", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so a remaining finger does nothing until a
			// fresh ACTION_DOWN.
			touchMode = NONE;
			LogUtil.logInfo("ForumPhotoClipScreen", "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:

			// A drag offsets the saved matrix by the total movement since touch down. For example,
			// a finger that moved 30 px right and 10 px up adds a translation of (30, -10).
			if (touchMode == DRAG) {
				// start from the matrix saved at touch down
				currentMatrix.set(savedMatrix);
				// translate by the finger's movement
		    	currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
		    	
		    } else if (touchMode == ZOOM) {
				float newDist = spacing(event);
				LogUtil.logInfo("ForumPhotoClipScreen", "newDist=" + newDist);
				if (newDist > 10f) {
					currentMatrix.set(savedMatrix);
					// 長度變化的比例
					float scale = (newDist / oldDist);
					// The scale is the ratio of the current spacing to the starting spacing,
					// applied about the starting midpoint. For example, fingers that start 100 px
					// apart and are now 150 px apart give 1.5x.
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		view.setImageMatrix(currentMatrix);
		// Returning true claims the gesture, so the later move and up events keep arriving here.
		return true;
	}

	@Override
	public void initData(Bundle data) {
		LogUtil.logDebug("dcc", "ForumBgClipScreen handleMessage");
		// Only a ForumBackgroundPacket reply with error code 0 has an effect. Other packets and
		// failed replies are ignored without feedback to the user.
		Packet packet =(Packet) data.get("pack");
		if(packet instanceof ForumBackgroundPacket){
			ForumBackgroundPacket protocol = (ForumBackgroundPacket) packet;
			LogUtil.logDebug("dcc", "ForumBgClipScreen handleMessage protocol.errorCode=" + protocol.errorCode + ", protocol.errorInfo=" + protocol.errorInfo);
			if(protocol.errorCode == 0){
				Toast.makeText(engine.getActivity(), "更换成功", Toast.LENGTH_SHORT).show();
				
				// The forum is looked up by the same current forum id that uploadBackground put
				// into the request, then it is flagged and given the saved file path.
				ForumInfo fi = ForumRepository.getInstance().findById(ContactRemarkService.getInstance().getCurrentForumId());
				fi.setFlagged(true);
				fi.setBackgroundLocalPath(savedPath);
				engine.showScreen(67);
			}
		}
	}

	
	@Override
	public void onConnectionChanged(boolean isConnected) {
	}
	
	@Override
	public void onPrepared(){
		// The existing image matrix is captured before the scale type changes and copied into
		// currentMatrix, so gestures start from the placement the picture already had rather than
		// from identity.
		Matrix oldm = previewView.getImageMatrix();
		previewView.setScaleType(ImageView.ScaleType.MATRIX);  
		currentMatrix.set(oldm);
	}
	
	
	/**
	 * Builds a rotation matrix from the file's EXIF orientation tag. A missing tag (read as -1),
	 * normal orientation, mirrored orientations, or an IOException all leave the identity matrix.
	 */
	public Matrix readExifRotation(String imagPath) { 
		Matrix matrix = new Matrix(); 
		try {

            ExifInterface exif = new ExifInterface(imagPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
            		-1);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    	matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                    	matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                    	matrix.postRotate(270);
                        break;
                }
            }

        }catch (IOException e) {
            e.printStackTrace();
        }
 
        return matrix; 
	} 
	/**
	 * Decodes the file downsampled toward the screen's shorter side, capped at 720 px, and rotated
	 * upright by its EXIF tag. Any exception is caught and printed, and the method returns the
	 * last bitmap assigned, which can be unrotated or null.
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeScaledBitmap(String p) {
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			// load only bounds
			bitmap = BitmapFactory.decodeFile(p, options);
							
			int scale = 1;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Target side: a 1080x1920 display gives min(1080, 1920) = 1080, which is then capped
			// to 720.
			int dstWidth = (int)Math.min(dm.widthPixels, dm.heightPixels);
			dstWidth = Math.min(dstWidth, 720);
			if (options.outWidth > dstWidth || options.outHeight > dstWidth) {
				// Integer division picks the sample size. A 3000x4000 photo against 720 gives
				// max(4, 5) = 5, and an image within the target keeps 1.
				scale = (int) Math.max(options.outWidth/dstWidth,
					options.outHeight/dstWidth);
			}
				
			LogUtil.logWarn("dcc", "GET_CAMERA_PICTURE: sampleSize = " + scale);

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = false;
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmapOptions.inPurgeable = true;
			bitmapOptions.inInputShareable = true;
			
			bitmapOptions.inSampleSize = scale;

			// 得到原图的缩略图
			Matrix matrix = readExifRotation(p);
			bitmap = BitmapFactory.decodeFile(p, bitmapOptions);
			// Redraws the decoded bitmap through the EXIF rotation matrix. For 90 or 270 degrees,
			// width and height swap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
					bitmap.getHeight(), matrix, false); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * Crops the square under the clip frame out of the displayed bitmap, saves it to a new local
	 * file, uploads its bytes and frees the crop. It returns at once if the preview has no bitmap.
	 * Failures are caught and printed, and a failure before uploadBackground means no request is
	 * sent.
	 */
	public void cropAndSave()
	{
		BitmapDrawable drawable = (BitmapDrawable)previewView.getDrawable();
		if (drawable == null || drawable.getBitmap() == null) {
			return;
		}
		LogUtil.logInfo("dcc", "getWidth()" + drawable.getBitmap().getWidth() + ", getHeight=" + drawable.getBitmap().getHeight());
		
		// The translation gives the bitmap's on-screen top-left corner, and the scale gives its
		// size factor.
		float[] values = new float[9];
		currentMatrix.getValues(values);
		float  mtrans_x = values [Matrix.MTRANS_X];
		float  mtrans_y = values [Matrix.MTRANS_Y];	
		float mscale_x = values [Matrix.MSCALE_X];
		float mscale_y = values [Matrix.MSCALE_Y];
		// Displayed size of the bitmap: for example, 720x960 at scale 1.5 gives 1080x1440.
		int scaleWidth = (int)(drawable.getBitmap().getWidth() * mscale_x);
		int scaleHeight = (int)(drawable.getBitmap().getHeight() * mscale_y);
		LogUtil.logInfo("dcc", "mtrans_x" + mtrans_x + ", mtrans_y=" + mtrans_y);
		LogUtil.logInfo("dcc", "mscale_x" + mscale_x + ", mscale_y=" + mscale_y);
		LogUtil.logInfo("dcc", "scaleWidth" + scaleWidth + ", scaleHeight=" + scaleHeight);
		 
		Bitmap croppedImage = null;
		ByteArrayOutputStream stream = null;
		try{
			PhotoItemHolder.prepare();
			clipView = (PortraitClipView) rootView.findViewById(ViewIds.clip);
			int clipViewWidth = clipView.getWidth();
			int clipViewHeight = clipView.getHeight();
			LogUtil.logInfo("dcc", "clipViewWidth=" + clipViewWidth + ", clipViewHeight=" + clipViewHeight);
				
			// The frame is a clipViewWidth square centred vertically in the clip view, so dy is
			// its top edge. A 720x1280 view gives dy = 280.
			int dy = (clipViewHeight - clipViewWidth) / 2;
			
			// Frame side converted to bitmap pixels: 720 / 1.5 = 480.
			int rect1 = (int)(clipViewWidth * 1.0f / mscale_x);
			// The frame's left and top edges in bitmap pixels. With translation (-180, 100), they
			// are 180 / 1.5 = 120 and |(100 - 280) / 1.5| = 120.
			int rect2 = (int) (Math.abs(mtrans_x / mscale_x));
			int rect3 = (int) (Math.abs((mtrans_y - dy) / mscale_y));
			
			LogUtil.logInfo("dcc", "clipDimen" + rect1 + ", heightOffset=" + dy);
			LogUtil.logInfo("dcc", "clipPosX" + rect2 + ", clipPosY=" + rect3);
			// The bitmap's displayed bounds relative to the frame's top-left corner. top subtracts
			// dy so both axes share that origin.
			int left = (int) mtrans_x;
			int top = (int) (mtrans_y - dy);
			int right = left + scaleWidth;
			int bottom = top + scaleHeight;
			LogUtil.logInfo("dcc", "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
			LogUtil.logInfo("dcc", ", clipViewWidth =" + clipViewWidth);
			
			// Crops only when the displayed bitmap covers the whole frame; in the example, left
			// -180, top -180, right 900 and bottom 1260 all qualify. createBitmap applies the
			// matrix's scale to the 480 px square, so the result is about 720 px on each side.
			if (left <= 0 && top <= 0 && right >= clipViewWidth && bottom >= clipViewWidth) {
				croppedImage = Bitmap.createBitmap(drawable.getBitmap(), rect2, rect3, rect1, 
						rect1, currentMatrix, false);
			} else {
				// Otherwise the whole displayed bitmap is saved uncropped. The same object is
				// checked below so that it is not recycled while still on screen.
				croppedImage = drawable.getBitmap();
				
				LogUtil.logDebug("dcc","crop is not right");
			}
			
			if(croppedImage != null){
				// save image locally
				String time = NetworkUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS");
				// A millisecond timestamp in the name keeps successive saves from overwriting each
				// other.
				String f = NetworkUtil.toLocalPath(
						"pic_" + time + ".webp");
				BitmapUtils.saveBitmap(croppedImage, f, 90);
				// Recorded before the upload so initData can attach it when the reply arrives.
				savedPath = f;
				
				// load image file to byte[]
				byte[] data = null;
				// The saved file is read back so the upload sends the bytes that were written to
				// disk.
				File file = new File(f);
				FileInputStream fis = new FileInputStream(file);
				data = new byte[fis.available()];
				fis.read(data);
				fis.close();
				
				// upload file
				uploadBackground("webp", data);
				
				// Only a bitmap created here is recycled; recycling the preview's own bitmap would
				// break its drawing.
				if(croppedImage != drawable.getBitmap() && !croppedImage.isRecycled()) {
					croppedImage.recycle();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}	
	}
	/**
	 * Wraps the bytes with the current forum id and the file suffix and sends them, and sends
	 * nothing if packing returns null. The answer comes back through initData.
	 */
	private void uploadBackground(String suffix, byte[] data){
		LogUtil.logDebug("dcc", "changeBG protocol");
		ForumBackgroundPacket protocol = new ForumBackgroundPacket();
		protocol.command = 16663;
		protocol.forumId = ContactRemarkService.getInstance().getCurrentForumId();
		protocol.imageSuffix = suffix;
		protocol.image = data;	
		byte[] packet = protocol.toBytes();
		if(packet != null){
			ServiceRequest request = new ServiceRequest(1,
					0, packet);
			engine.send(request);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	/**
	 * Save crops and uploads but stays on this screen until a successful reply opens screen 67.
	 * Cancel opens that same screen directly.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.modify_avatar_save){
			cropAndSave();
		}else if (v.getId() == ViewIds.modify_avatar_cancel){
			engine.showScreen(67);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.forum_bg_clip, container, false);
		previewView = (ImageView) rootView.findViewById(ViewIds.src_pic);
        saveButton = (Button) rootView.findViewById(ViewIds.modify_avatar_save);
        saveButton.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(ViewIds.modify_avatar_cancel);
        cancelButton.setOnClickListener(this);
        
        return rootView;
		
	}
	/**
	 * Decoding happens on every resume. engine.imagePath is used when set; otherwise the path
	 * stored under "path" in the "data" preferences is used.
	 */
	@Override
	public void onResume(){
		super.onResume();
		Bitmap bitmap = null;
		if (engine.imagePath == null){
			Context context = rootView.getContext();
			SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			String path = preferences.getString("path", null);
			bitmap = decodeScaledBitmap(path);
		}else{
			bitmap = decodeScaledBitmap(engine.imagePath);
		}
		// cropAndSave later reads this bitmap back through the drawable, so the crop works in the
		// decoded, downsampled pixel space.
		previewView.setImageBitmap(bitmap);
		previewView.setOnTouchListener(this);
	}
}
