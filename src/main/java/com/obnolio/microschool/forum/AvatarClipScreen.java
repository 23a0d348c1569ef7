/*
 * Lets the user pan and pinch-zoom an image under a square clip frame, then saves the framed
 * square as the user's avatar and sends its bytes in a packet. onCreateView loads the image from
 * engine.imagePath and wires the touch and button listeners. onTouch rebuilds imageMatrix from
 * drag or two-finger gestures and applies it to the ImageView. The save button runs saveAvatar,
 * which crops through getClippedBitmap, writes and sends the file, records the path on the current
 * user, then closes screen 13. Cancel only closes it. The crop reads the window's drawn pixels, so
 * it has to run while this screen is on display.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;

public class AvatarClipScreen extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    View rootView;
    ImageView srcImage;
    Button saveBtn;
    Button cancelBtn;
    ClipView clipView;     
    /**
     * Transform currently shown on the image. Each move starts again from savedMatrix, the
     * snapshot taken when the gesture began, so the offsets of successive moves do not add up.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix(); 
    /**
     * 0 means no gesture, 1 means dragging and 2 means zooming, as set in onTouch.
     */
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the zoom started; later moves scale by their own spacing divided by this
     * value.
     */
    float oldDist = 1f;
    /**
     * Filled by computeBarHeights; the crop offset in getClippedBitmap depends on it.
     */
    int statusBarHeight = 0;
    int titleBarHeight = 0;
    
    /**
     * Straight-line distance between the first two pointers, so the event needs at least two. For
     * example, pointers at (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }    
    
    /**
     * Writes the midpoint into the given point rather than allocating a new one; (0,0) and (30,40)
     * give (15,20).
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    
    /**
     * The square's side is the ClipView width, and the square is centred vertically in the
     * ClipView. It starts at x 0 and at y = status bar + (height − width)/2. With a width of 720,
     * a height of 1000 and a 50 px bar, y = 50 + 140 = 190 and a 720×720 square is cut. This lines
     * up only while the ClipView starts at the window's left edge, directly under the status bar.
     */
    private Bitmap getClippedBitmap() {
        computeBarHeights();
        Bitmap bitmap = captureDecorView();         
        clipView = (ClipView)rootView.findViewById(ViewIds.clip);
        int size = clipView.getWidth();
        return Bitmap.createBitmap(bitmap, 0, this.statusBarHeight + (clipView.getHeight() - size) / 2, size, size);
    }
    
    /**
     * The top of the visible display frame gives the status bar height. The content view's top
     * minus that height gives the title bar height, which is only logged here.
     */
    private void computeBarHeights() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        int contentTop = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        titleBarHeight = contentTop - this.statusBarHeight;
        LogUtil.logTagged("11", "statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);
    }

    /**
     * Enables the drawing cache so the returned bitmap holds the whole window as drawn, including
     * the image's current pan and zoom.
     */
    private Bitmap captureDecorView() {
        View root = getActivity().getWindow().getDecorView();
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();
        return root.getDrawingCache();
    }
    
    public void saveAvatar() {        
        try {
            Bitmap photo = getClippedBitmap();
              
            if (photo != null) {
                String filename = UserManager.getInstance().getUserDir() + "avatar.webp";
                BitmapUtils.saveBitmap(photo, filename, 90);
                boolean deleteFile = true;
                File file = null;
                // An encoded file is read through a decoded copy, which is deleted after reading;
                // otherwise the saved file itself is read and kept.
                if (BitmapUtils.isEncodedFile(filename)) {
                    String path1 = BitmapUtils.createDecodedCopy(filename);
                    file = new File(path1);
                } else {
                    file = new File(filename);
                    deleteFile = false;
                }
                
                FileInputStream fis = new FileInputStream(file);
                byte[] content = new byte[fis.available()];
                fis.read(content);
                fis.close();
                if (deleteFile) {
                    file.delete();
                }
                
                ChangeSignaturePacket packet = new ChangeSignaturePacket();
                packet.command = 4705;
                packet.type = 1;
                packet.filename = "webp";
                packet.content = content;
                
                // The request is sent only when encoding yields data; the avatar path is stored in
                // the database either way.
                byte[] data = packet.encode();
                if (data != null) {
                    engine.sendRequest(new ServiceRequest(
                            1, 0L, data));
                }
                
                UserInfo user = UserManager.getInstance().getCurrentUser();
                user.setAvatarPath(filename);
                user.save(DatabaseHelper.getDatabase(), false);
                
                int size = 32;      
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(photo, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Runs after the try, so the screen closes even when cropping, writing or sending throws.
       engine.closeScreen(13);  
    }
    
    @Override
    public void initData(Bundle params) {

    }

    @Override
    public void onConnectionChanged(boolean isOnline) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.modify_avatar_save) {             
            saveAvatar(); 
        } else if (v.getId() == ViewIds.modify_avatar_cancel) {
            engine.closeScreen(13);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bitmap bitmap = BitmapUtils.loadBitmap(engine.imagePath,
                512);
        rootView = inflater.inflate(LayoutIds.clipview, container, false);
        srcImage = (ImageView)rootView.findViewById(ViewIds.src_pic);
        srcImage.setImageBitmap(bitmap);
        srcImage.setOnTouchListener(this);
        saveBtn = (Button)rootView.findViewById(ViewIds.modify_avatar_save);
        saveBtn.setOnClickListener(this);
        cancelBtn = (Button)rootView.findViewById(ViewIds.modify_avatar_cancel);
        cancelBtn.setOnClickListener(this);
        return rootView;
    }
    

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        // ACTION_MASK strips the pointer index bits, so a second finger's down and up match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:                 
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                LogUtil.logInfo("11", "mode=DRAG");
                touchMode = 1;
                break;  
            // Zoom starts only when the fingers are more than 10 px apart, which keeps oldDist
            // from being a tiny divisor.
            case MotionEvent.ACTION_POINTER_DOWN:                 
                oldDist = spacing(event);
                LogUtil.logInfo("11", "oldDist=" + oldDist);
                if (oldDist > 10f) {
                    savedMatrix.set(imageMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = 2; 
                    LogUtil.logInfo("11", "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture entirely; a remaining finger does not go back
            // to dragging until it presses again.
            case MotionEvent.ACTION_POINTER_UP:  
                touchMode = 0; 
                LogUtil.logInfo("11", "mode=NONE");
                break;
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == 1) {   
                    imageMatrix.set(savedMatrix);
                    // Translates by the total offset from the press point, applied to the
                    // snapshot.
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2) {   
                    float newDist = spacing(event);
                    LogUtil.logInfo("11", "newDist=" + newDist);
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Scale is relative to the start of the zoom: oldDist 100 and newDist 150
                        // give 1.5, centred on the first midpoint.
                        float scale = newDist / oldDist;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
            }
        }
        view.setImageMatrix(imageMatrix);
        // Consuming every event keeps the later moves of the gesture arriving here.
        return true;
    }
}
