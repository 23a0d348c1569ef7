/*
 * Shows a picked or captured photo, downsampled and turned upright. Saving turns it into a
 * compressed entry in the shared PhotoItemHolder and then opens screen 73. On each resume the path
 * comes from engine.imagePath or, when that is null, from the "path" key of the "data"
 * preferences. decodeSampledBitmap loads the image, and a new SaveClickListener2 is bound to the
 * result. Saving writes a webp temp file, reads its bytes back, makes a thumbnail and fills the
 * holder's current entry; cancel leaves without changing the holder.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.data.PhotoItem;
import com.obnolio.microschool.data.PhotoItemHolder;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class PhotoSaveScreen extends BaseFragment {
    private View rootView = null;    
    private Button saveBtn = null;
    private Button cancelBtn = null;
    private ImageView photoView = null;
    private String photoPath = null;
    
    /**
     * A first pass reads only the dimensions. The target side is the smaller screen side, capped
     * at 720. The sample size is the larger whole-number ratio of width or height to that target.
     * A 4000×3000 photo on a 1080×1920 screen gives target 720 and max(5, 4) = 5.
     */
    public Bitmap decodeSampledBitmap(String path) {
        Bitmap photoBitmap = null;
        Bitmap photoNewBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            
            int screenWidth = getResources().getDisplayMetrics().widthPixels;  
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int standardWidth = Math.min(screenWidth, screenHeight);
            standardWidth = Math.min(standardWidth, 720);
            LogUtil.logDebug("dcc", "standardWidth="+standardWidth);
            int sampleSize = 1;    
            if (options.outWidth > standardWidth
                    || options.outHeight > standardWidth) {
                sampleSize = Math.max(options.outWidth/standardWidth, options.outHeight/standardWidth);
            }
            LogUtil.logDebug("dcc", "GET_CAMERA_PICTURE: sampleSize = "
                    + sampleSize);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = sampleSize;
            // The EXIF orientation is read from the file before the full decode.
            Matrix m = getRotationMatrix(path);

            photoBitmap = BitmapFactory.decodeFile(path, options);
            LogUtil.logDebug("dcc", "getImageBitmap1: photoBitmap = "
                    + photoBitmap);
            // Applies the rotation. createBitmap can hand back the source itself when nothing
            // changes, so the source is recycled only when it is a different object.
            photoNewBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                    photoBitmap.getWidth(), photoBitmap.getHeight(), m, false);
            LogUtil.logDebug("dcc", "getImageBitmap2: photoNewBitmap = "
                    + photoNewBitmap);

            if (photoBitmap != null && !photoBitmap.isRecycled()
                    && !photoBitmap.equals(photoNewBitmap)) {
                photoBitmap.recycle();
                LogUtil.logDebug("dcc","getImageBitmap1: photoBitmap is to be recycle");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the failure came before the rotated copy was made, null is returned.
            return photoNewBitmap;
        }
        return photoNewBitmap;
    } 
    
    /**
     * Writes the photo to a temp webp file, then reads the bytes back so the entry holds exactly
     * what was encoded.
     */
    public void saveBitmapAsPhoto(Bitmap photo) {
        try {   
            PhotoItemHolder store = PhotoItemHolder.getInstance();
             
            if (photo != null) {      
                // The name carries a timestamp down to milliseconds; createTempName turns it into
                // the path that is written.
                String filename = "pic_"
                        + NetworkUtil.formatDate(new Date(),
                                "yyyyMMddHHmmssSSS") + ".webp";
      
                filename = NetworkUtil.createTempName(filename);
                BitmapUtils.saveBitmap(photo, filename, 90); 
                
                File file = new File(filename);
                FileInputStream fis = new FileInputStream(file);
                byte[] content = new byte[fis.available()];
                fis.read(content);
                fis.close();
                
                // The thumbnail is a centre-cropped square whose side comes from a dimension
                // resource.
                int size = getResources().getDimensionPixelSize(DimenIds.forum_image_thumb_dimen);
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(photo,
                        size, size); 
                
                // Fills the entry at the holder's current index in place rather than adding one.
                PhotoItem item = store.getPhotos().get(store.getCurrentIndex());
                item.setBytes(content);
                item.setFormat("webp");
                item.setThumbnail(thumbnail);
                item.setCompressed(true);
                item.setSourcePath(photoPath);
                
                // An empty entry is appended while the list holds fewer than 9: filling entry 4 of
                // 4 adds a fifth, while a list of 9 stays at 9.
                if (store.getPhotos().size() < 9) {
                    store.getPhotos().add(new PhotoItem());
                }
            }
        } catch (Exception e) {   
            e.printStackTrace(); 
        }
        // Runs even when the photo is null or saving threw, so leaving the screen does not depend
        // on the save succeeding.
        engine.openScreen(73, false);
    }              
    
    @Override
    public void initData(Bundle params) {

    }

    @Override
    public void onConnectionChanged(boolean isOnline) {

    } 
    
    /**
     * A missing tag (read as −1), a normal or unlisted orientation, or a read error leaves the
     * identity matrix. Only the 90, 180 and 270 degree rotations are applied.
     */
    public Matrix getRotationMatrix(String imagePath) {
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90); // 旋转90度
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return matrix;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(LayoutIds.forum_photo_save, container, false);
        photoView = (ImageView) rootView.findViewById(ViewIds.photo_iv);
        saveBtn = (Button) rootView.findViewById(ViewIds.save_btn);
        cancelBtn = (Button) rootView.findViewById(ViewIds.cancel_btn);
        
        // The save listener is not set here; onResume sets it, because it needs the bitmap decoded
        // there.
        cancelBtn.setOnClickListener(new CancelClickListener2(this));
        
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Cleared on every resume so a path from an earlier resume is not reused.
        photoPath = null;
        Bitmap saveBitmap = null;
        if (null == engine.imagePath) {
        	photoPath = rootView.getContext().getSharedPreferences("data",Context.MODE_PRIVATE).getString("path", null);
        	LogUtil.logDebug("dcc", "ForumPhotoSaveScreen onResume photoPath ="+photoPath);
        	saveBitmap = decodeSampledBitmap(photoPath);
        } else {
        	LogUtil.logDebug("dcc", "ForumPhotoSaveScreen onResume engine.mPath ="+engine.imagePath);
        	saveBitmap = decodeSampledBitmap(engine.imagePath);
        	photoPath = engine.imagePath;
        }      
        
        LogUtil.logDebug("dcc","bitmap="+saveBitmap);
        LogUtil.logDebug("dcc", "saveBitmap="+saveBitmap);
        saveBtn.setOnClickListener(new SaveClickListener2(this,saveBitmap));     
        photoView.setImageBitmap(saveBitmap);
        
    }
}
