/*
 * Lets the user drag and pinch-zoom a photo under a square clip frame, crops the framed part,
 * saves it as a WebP file and uploads it as the avatar. onResume decodes the image from
 * engine.imagePath or from the "path" entry of the "data" preferences, downsampled and rotated by
 * its EXIF tag. onPrepared switches the ImageView to matrix scaling so onTouch can keep
 * imageMatrix in step with gestures. The save button crops with that matrix and the clip view's
 * size and sends an upload packet; initData handles the reply and, on error code 0, stores the
 * saved path as the user's portrait and navigates away.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.data.ParamManager;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.data.HomepageUserInfo;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.UploadImagePacket;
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

public class ForumPhotoClipScreen extends BaseFragment implements OnClickListener,OnTouchListener{
	View rootView;
	ImageView srcPic;
	Button saveButton;
	Button cancelButton;
	
	/**
	 * imageMatrix is the live transform drawn by srcPic; savedMatrix is its snapshot at gesture
	 * start, so each move rebuilds from the snapshot instead of adding up per-event changes.
	 */
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * NONE, DRAG or ZOOM; decides what ACTION_MOVE does to imageMatrix.
	 */
	int touchMode;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * lastPoint is the first finger's down position for drag offsets; midPoint is the pinch centre
	 * and oldDist the finger spacing when the pinch began.
	 */
	PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1.0f;
	PortraitClipView clipView;
	/**
	 * File path of the last saved crop, kept until the upload reply so initData can record it as
	 * the portrait path.
	 */
	private String savedPath;
	
	
	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
    public void onClick(View v) {
		// Save crops and uploads; cancel leaves with the same navigateTo(71, false) used after a
		// successful upload.
		if(v.getId()==ViewIds.modify_avatar_save){
			saveClippedAvatar();
		}
		else if(v.getId()==ViewIds.modify_avatar_cancel){
			engine.navigateTo(71, false);
		}
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		rootView = inflater.inflate(LayoutIds.forum_bg_clip, container,false);
		srcPic = (ImageView)rootView.findViewById(ViewIds.src_pic);
		
		saveButton =(Button)rootView.findViewById(ViewIds.modify_avatar_save);
		saveButton.setOnClickListener(this);
		
		cancelButton =(Button)rootView.findViewById(ViewIds.modify_avatar_cancel);
		cancelButton.setOnClickListener(this);
		return rootView;
    }

    @Override
	public void onResume() {
    	super.onResume();
		Bitmap bmp;
		String localPath;
		// Without engine.imagePath the path comes from preferences; if no readable file results,
		// loadBitmap yields null and srcPic shows no image.
		if(engine.imagePath == null){
			SharedPreferences prefs = rootView.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
			String path = prefs.getString("path", null);
			bmp = loadBitmap(path);
		}else{
			localPath =engine.imagePath;
			bmp = loadBitmap(localPath);
		}
    	
    	srcPic.setImageBitmap(bmp);
    	srcPic.setOnTouchListener(this);
	}


    /**
     * Wraps the suffix and bytes in an upload packet with command 16677 and queues it as a service
     * request; when serialization returns null nothing is sent, so no reply reaches initData.
     */
    private void uploadAvatar(String imageSuffix,byte[] image){
    	UploadImagePacket packet = new UploadImagePacket();
    	packet.command = 16677;
		packet.imageSuffix = imageSuffix;
		packet.image = image;
        byte[] data = packet.toBytes();
        if (data != null) {
        	ServiceRequest request = new ServiceRequest(1, 0L, data);
            engine.sendRequest(request);
        }
    }

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, fills only outWidth and
	 * outHeight, and the second decodes the pixels with the chosen sample size, which the decoder
	 * may round down to a power of two.
	 */
	public Bitmap loadBitmap(String path){
		Bitmap bmp = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			bmp = BitmapFactory.decodeFile(path, options);

			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			
			int imageWidthMax = 720;
			// The limit is the shorter screen side capped at 720: 720 on a 1080x1920 screen, 480
			// on a 480x800 screen.
			imageWidthMax = Math.min(Math.min(screenWidth, screenHeight), imageWidthMax);
	        // scale down the image if we need to
	        int sampleSize = 1;
	        if(options.outWidth > imageWidthMax || options.outHeight > imageWidthMax){
	        	// Larger of the two integer ratios: a 3264x2448 photo with limit 720 gives max(4,
	        	// 3) = 4, about 816x612; a 1000-pixel side gives 1, so no downsampling.
	        	sampleSize = Math.max(options.outWidth / imageWidthMax, options.outHeight / imageWidthMax);
	        }
	        LogUtil.logError("dcc", "GET_CAMERA_PICTURE: sampleSize = " + sampleSize);
	        options.inJustDecodeBounds = false;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        options.inPurgeable = true;
	        options.inInputShareable = true;
	        options.inSampleSize = sampleSize;
	        
			// BitmapFactory does not apply the EXIF orientation tag, so it is read from the file
			// and createBitmap rotates the decoded pixels by that matrix.
			Matrix matrix = readExifRotation(path);
			bmp = BitmapFactory.decodeFile(path, options);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bmp;
	}
	/**
	 * Builds a rotation-only matrix from the EXIF orientation: 90, 180 or 270 degrees for those
	 * tags, identity for normal, missing (-1), mirrored or unreadable files.
	 */
	public Matrix readExifRotation(String fileName){
		Matrix matrix = new Matrix();
		try{
        ExifInterface exifInterface = new ExifInterface(fileName);
        
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,-1);
        if(orientation != ExifInterface.ORIENTATION_NORMAL){  
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
            	matrix.postRotate(90); 
            }else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
            	matrix.postRotate(180); 
            }else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
            	matrix.postRotate(270); 
            }
        } 
		}catch(IOException e){
			e.printStackTrace();
		}
		return matrix;
	}

	@Override
	public void initData(Bundle bundle) {
		// The reply packet arrives under "pack"; other packet types and nonzero error codes are
		// ignored, leaving the screen open with no message.
		Packet pkt = (Packet) bundle.get("pack");
		if(pkt instanceof UploadImagePacket){
			UploadImagePacket protocol = (UploadImagePacket) pkt;
			
			LogUtil.logDebug("dcc", "ForumPersonalBgClipScreen handleMessage protocol.errorCode="+protocol.errorCode+", protocol.errorInfo="+protocol.errorInfo);
			if (protocol.errorCode == 0) {
				
				Toast.makeText(engine.getActivity(), "\u66f4\u6362\u6210\u529f", Toast.LENGTH_SHORT).show();
				// savedPath is whatever saveClippedAvatar stored last; the record for the current
				// user id gets that path and source 1 before saving.
				HomepageUserInfo currentUser = new HomepageUserInfo(ParamManager.getInstance().getUserId());
				currentUser.setPortraitPath(savedPath);
				currentUser.setAvatarSource(1);
				currentUser.save();
				engine.navigateTo(71, false);
			}
		}
	}

	/**
	 * Spacing of the first two pointers, e.g. (0,0) and (30,40) give 50; onTouch calls it only in
	 * the pointer-down and ZOOM cases, where a second pointer is down.
	 */
	private float distance(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
		
	/**
	 * Writes the centre of the first two pointers into the given PointF, e.g. (0,0) and (100,40)
	 * give (50,20), reusing the field instead of allocating.
	 */
	private void midPoint(PointF point, MotionEvent event){
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView)v;
		// ACTION_MASK strips the pointer index bits, so a second finger's down and up arrive as
		// POINTER_DOWN and POINTER_UP.
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			// Drag offsets are measured from this point against the snapshot, so each move applies
			// the total offset since touch-down.
			savedMatrix.set(imageMatrix);
			lastPoint.set(event.getX(), event.getY());
			LogUtil.logInfo("ForumPhotoClipScreen", "mode=DRAG");
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the finger still down does not drag again until a
		// new ACTION_DOWN, which needs all fingers lifted first.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			LogUtil.logInfo("ForumPhotoClipScreen", "mode=NONE");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = distance(event);
			LogUtil.logInfo("ForumPhotoClipScreen", "oldDist=" + oldDist);
			// Pinches starting with fingers 10 px apart or less are ignored and touchMode stays
			// DRAG, since a tiny oldDist would make newDist / oldDist huge.
			if(oldDist > 10f){
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = ZOOM;
				LogUtil.logInfo("ForumPhotoClipScreen", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode == DRAG){
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
			}else if(touchMode == ZOOM){
				float newDist = distance(event);
				LogUtil.logInfo("ForumPhotoClipScreen", "newDist=" + newDist);
				if(newDist > 10f){
					imageMatrix.set(savedMatrix);
					// Scale is relative to the spacing at pinch start and applied to the snapshot
					// around midPoint: fingers spread from 100 to 150 px scale by 1.5.
					float scale = (newDist / oldDist);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		// The matrix is pushed on every event, and returning true keeps the rest of the gesture
		// coming to this listener.
		view.setImageMatrix(imageMatrix);
		return true;
	}
	
	@Override
	public void onPrepared() {
		// The view's current draw matrix is copied into imageMatrix, so gestures start from the
		// placement the view was already showing.
		Matrix m = srcPic.getImageMatrix();
		srcPic.setScaleType(ScaleType.MATRIX);	
		imageMatrix.set(m);
	}
	
	public void saveClippedAvatar() {
		BitmapDrawable bDrawable = (BitmapDrawable) srcPic.getDrawable();
		
		LogUtil.logInfo("dcc", "getWidth()" + bDrawable.getBitmap().getWidth()	+ ", getHeight=" + bDrawable.getBitmap().getHeight());
		// Only scale and translation entries are read; onTouch adds only translations and scales,
		// so MSCALE gives the zoom and MTRANS the screen position of the bitmap's top-left corner.
		float[] values = new float[9];
		imageMatrix.getValues(values);
		float mtrans_x = values[Matrix.MTRANS_X]; // List[2] , transx distance
		float mtrans_y = values[Matrix.MTRANS_Y]; // List[5] , transy distance
		float mscale_x = values[Matrix.MSCALE_X]; // List[0] , xscale
		float mscale_y = values[Matrix.MSCALE_Y]; // List[4] , yscale
		// Displayed size of the bitmap, e.g. 600x800 at scale 1.5 shows as 900x1200.
		int scaleWidth = (int) (bDrawable.getBitmap().getWidth() * mscale_x); // photo
																				// scale
																				// width
		int scaleHeight = (int) (bDrawable.getBitmap().getHeight() * mscale_y); // photo
																				// scale
																				// height;
		LogUtil.logInfo("dcc", "mtrans_x" + mtrans_x + ", mtrans_y=" + mtrans_y);
		LogUtil.logInfo("dcc", "mscale_x" + mscale_x + ", mscale_y=" + mscale_y);
		LogUtil.logInfo("dcc", "scaleWidth" + scaleWidth + ", scaleHeight="	+ scaleHeight);

		ByteArrayOutputStream baos = null;
		try {
		    PhotoItemHolder.clearCache();
			clipView = (PortraitClipView) rootView
					.findViewById(ViewIds.clip);
			int clipViewWidth = clipView.getWidth();
			int clipViewHeight = clipView.getHeight();

			LogUtil.logInfo("dcc", "clipViewWidth=" + clipViewWidth + ", clipViewHeight="	+ clipViewHeight);

			// The crop square is clipViewWidth wide and centred vertically, its top this far below
			// the view's top: a 720x1080 view gives 180.
			int vertivalInterval = (clipViewHeight - clipViewWidth) / 2; // vertival
																			// interval

			int clipDimen = (int) (clipViewWidth * 1.0f / mscale_x); // dimen after cliped
			int clipPositionX = (int) Math.abs(mtrans_x / mscale_x);
			int clipPositionY = (int) Math.abs((mtrans_y - vertivalInterval) / mscale_y);

			LogUtil.logInfo("dcc", "clipDimen" + clipDimen + ", heightOffset="	+ vertivalInterval);
			LogUtil.logInfo("dcc", "clipPosX" + clipPositionX + ", clipPosY="	+ clipPositionY);

			// Bounds of the displayed bitmap relative to the square's top-left corner.
			int left = (int) mtrans_x;
			int top = (int) (mtrans_y - vertivalInterval);
			int right = left + scaleWidth;
			int bottom = top + scaleHeight;

			LogUtil.logInfo("dcc", "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
			LogUtil.logInfo("dcc", ", clipViewWidth =" + clipViewWidth);
			
			Bitmap sub = null;
			// Crops only when the displayed bitmap covers the whole square; otherwise the whole
			// unclipped bitmap is saved and uploaded. Passing imageMatrix rescales the crop by the
			// zoom, so 480 * 1.5 gives about 720 pixels square.
			if (!(left > 0 || top > 0 || right < clipViewWidth || bottom < clipViewWidth)) {
				sub = Bitmap.createBitmap(bDrawable.getBitmap(), clipPositionX,
						clipPositionY, clipDimen, clipDimen, imageMatrix, false);
			}else{
				sub = bDrawable.getBitmap();
				LogUtil.logDebug("dcc", "crop is not right");
			}
			
			if (sub != null){
				// The name is timestamped down to milliseconds, so repeated saves write separate
				// files.
				String filePath = NetworkUtil.toPictureFile("pic_"	+ NetworkUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS") + ".webp");
				BitmapUtils.saveBitmap(sub, filePath, 90);
				savedPath = filePath;
				File photoFile = new File(filePath);
				FileInputStream fis = new FileInputStream(photoFile);
				// The file just written is read back into one array sized by available() and sent
				// as the upload body.
				byte[] data = new byte[fis.available()];		
				fis.read(data);
				fis.close();
				uploadAvatar("webp", data);
				// Only a bitmap made by the crop is recycled; the drawable's own bitmap is still
				// on screen.
				if(sub != bDrawable.getBitmap() && !sub.isRecycled()){
					sub.recycle();
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Losing the connection leaves the screen with the same navigation as cancel.
	 */
	@Override
	public void disconnect() {
		engine.navigateTo(71, false);
	}
}
