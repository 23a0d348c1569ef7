/*
 * Shows and edits the current user's profile: name, level, sex, signature, plus avatar and
 * birthday in self mode or child name otherwise. onCreateView picks the layout by
 * engine.isSelfMode, wires the row and popup listeners, then calls onConnectionChanged to fill the
 * views from UserManager's current user. Avatar changes go through the popup's camera and gallery
 * buttons; their results come back in onActivityResult, which sets engine.imagePath and navigates
 * with code 75. Sex is chosen in a dialog whose listeners write the sex field and then call
 * saveSex, which sends a request, updates the database and refreshes the views.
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
import com.obnolio.microschool.cache.AvatarCache;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserInfo;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.ChangeSignaturePacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.ImageLoader2;
import com.obnolio.microschool.widget.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoFragment2 extends BaseFragment{
	
	public static final String CLASS_NAME = UserInfoFragment2.class.getCanonicalName();
	
	private TextView nameView;
	private TextView levelView;
	private TextView sexView;
	private TextView signView;

	private TextView childNameView;
	
	private TextView birthdayView;
	
	private ImageView avatarView;
	
	/**
	 * Captured in onCreateView and used for the picture error dialog in onActivityResult.
	 */
	private Context context;
	
	/**
	 * Camera output target, set by CameraClickListener6 through newPhotoUri.
	 */
	Uri photoUri;
	private SharedPreferences prefs;
	/**
	 * Absolute path of the file behind photoUri; read in onActivityResult and written to prefs in
	 * onPause.
	 */
	private String photoPath = null;
	
	/**
	 * Avatar source popup, shown and hidden by UserInfoItemClickListener and PopupCancelListener.
	 */
	LinearLayout popLayout;
	private Button cameraButton;
	private Button photosButton;
	private Button cancelButton;

	
	/**
	 * Dialog labels, rebuilt on each showSexDialog call.
	 */
	CharSequence[] sexItems;
	/**
	 * Pending choice: SexChoiceListener sets 1 or 2, and saveSex compares it with the stored
	 * value.
	 */
	byte sex = 0;
	
	

	
	
	/**
	 * Builds the two-item dialog each time it is opened.
	 */
	void showSexDialog(View src)
	{
		

		Context context = src.getContext();
		sexItems = new CharSequence[] {context.getString(StringResources.men), context.getString(StringResources.women)};

		// Starting from the stored value means that confirming without touching the choices leaves
		// saveSex with no change to send.
		sex = UserManager.getInstance().getCurrentUser().getSex();
		// Stored 1 preselects men and 2 women; 0 would give -1, so it falls back to index 0.
		int which = sex - 1 >= 0 ? (sex - 1) : 0;
    	new AlertDialog.Builder(src.getContext()).setTitle(StringResources.sex)
    	.setSingleChoiceItems(sexItems, which, new SexChoiceListener(this))
    	.setPositiveButton(StringResources.confirm, new SexConfirmListener(this))
    	.show();
	}
	
	
	/**
	 * Records the file's absolute path in photoPath, or clears photoPath and returns null when no
	 * file can be named.
	 */
	final Uri newPhotoUri()
	{
		File file = createPhotoFile();
		if (file == null)
		{
			photoPath = null;
			return null;
		}
		photoPath = file.getAbsolutePath();
		
		return Uri.fromFile(file);
	}
	
	
    private File createPhotoFile() {

        File storageDir = new File(  
                // 取得儲存照片的目錄  
                Environment  
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  
                        "MyCameraApp");  
        File file = null;
        // Fails only when the directory is missing and cannot be made; the photo file itself is
        // only named here, not created.
        if (!storageDir.exists() && !storageDir.mkdirs()) {  
            LogUtil.logInfo("MyCameraApp", "failed to create directory");  
            return file;  
        }  
        // 建立檔案來存放照片  
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")  
                .format(new Date()); 
        // The name uses the current time to the second, so two captures in the same second get the
        // same file name.
        file = new File(storageDir.getPath()  
                      + File.separator  
                      + "IMG_"  
                      + timeStamp  
                      + ".jpg");  
        
        return file;  
    }  


	@Override
	public void initData(Bundle args) {

	}

	/**
	 * Code 11 is also used when disconnect is called.
	 */
	final void navigateBack()
	{
		engine.goBack(11);
	}
	
	/**
	 * Refills every visible field from UserManager's current user; the connected argument is not
	 * read.
	 */
	@Override
	public void onConnectionChanged(boolean connected) 
	{
		
		// avatarView and birthdayView exist only in the self-mode layout, and childNameView only
		// in the other, so each is touched only under its matching mode.
		if (engine.isSelfMode())
		{
			new ImageLoader2(engine.getContext()).load(
					NetworkUtil.getAvatarPath(true, UserManager.getInstance().getCurrentUser().getAvatarPath())
					, avatarView, thumbSize, thumbSize, DrawableIds.avatar_default_mid);
		}
		
		String name = UserManager.getInstance().getCurrentUser().getName();
		nameView.setText(name);

		int lvl = UserManager.getInstance().getCurrentUser().getLevel();
		levelView.setText("LV " + lvl);
		
		byte sex = UserManager.getInstance().getCurrentUser().getSex();
		// Any value other than 1 or 2 shows the input prompt.
		if(sex == 1 || sex == 2){
			sexView.setText(sex == 1 ? StringResources.men : StringResources.women);
		}else{
			sexView.setText(getString(StringResources.input_content_tip));
		}
		
		String sign = UserManager.getInstance().getCurrentUser().getSignature();
		// A null or empty signature shows the input prompt instead.
		if(sign == null || "".equals(sign)){
			signView.setText(getString(StringResources.input_content_tip));
		}else{
			signView.setText(sign);
		}
		
		if (engine.isSelfMode())
		{
			String birthday = UserManager.getInstance().getCurrentUser().getBirthday();
			if(birthday == null || "".equals(birthday)){
				birthdayView.setText(getString(StringResources.input_content_tip));
			}else{
				birthdayView.setText(birthday);
			}
		}
		else
		{
			String childName = UserManager.getInstance().getCurrentUser().getChildName();
			childNameView.setText(childName);
		}
	
	}

	/**
	 * Leaves the screen through the same goBack as the back button.
	 */
	@Override
	public void disconnect() {
		navigateBack();

	}
	
	/**
	 * Acts only when the pending choice differs from the stored sex and the network is ready;
	 * otherwise nothing is sent or saved.
	 */
	public void saveSex()
	{
		byte oldSex = UserManager.getInstance().getCurrentUser().getSex();
		if(sex != oldSex && isNetworkReady()){
			ChangeSignaturePacket pkt = new ChangeSignaturePacket();
			pkt.command = 4705;
			pkt.type = 4;
			pkt.sex = sex;
			byte data[] = pkt.encode();
			// A null encoding skips only the send; the local update below still runs.
			if(data != null){
				engine.sendRequest(new ServiceRequest(1, 0L, data));
			}
			
			// The cached user and the database row are updated right away, then
			// onConnectionChanged redraws the views with the new value.
			UserInfo info = UserManager.getInstance().getCurrentUser();
			info.setSex(sex);
			info.saveToDatabase(DatabaseHelper.getDatabase(), false);
			onConnectionChanged(false);
		}
	}
	
	/**
	 * Checks storage, then fills AvatarCache with the avatar's source path, its local path and the
	 * user id before navigating with code 80.
	 */
	final void startAvatarUpload()
	{
		if(!NetworkUtil.isSdCardReady())
        {
        	Toast.makeText(engine.getContext(), getString(StringResources.tip_sdcard_cannot_use), Toast.LENGTH_SHORT).show();
            return;
        }

		UserInfo user = UserManager.getInstance().getCurrentUser();
		String path = NetworkUtil.getAvatarPath(false, user.getAvatarUrl());
		String localPath = NetworkUtil.toLocalPath(path);
		AvatarCache.getInstance().setCachedPath(localPath);
		AvatarCache.getInstance().setSourcePath(path);
		AvatarCache.getInstance().setUserId(user.getId());
		
		engine.navigateTo(80);

	}

	/**
	 * Request 100 comes from CameraClickListener6 and 200 from PhotoPickClickListener. Both set
	 * engine.imagePath before navigating with code 75.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logDebug("dcc", "UserInfoScreen onActivityResult resultCode="+resultCode);
		if (requestCode == 100)
		{
			// 拍照程式返回時
	        if (resultCode == Activity.RESULT_OK) // 拍照成功 
	        {             
	        	LogUtil.logDebug("dcc", "get capture ok");
	        	// photoPath was set by newPhotoUri when the camera started and is null if the file
	        	// could not be named.
	        	engine.imagePath = photoPath;
	        	engine.navigateTo(75);
	        }
	        else if (resultCode == Activity.RESULT_CANCELED) // 取消拍照
	        {
	        	LogUtil.logDebug("dcc", "get capture cancel");
	        }
	        else
	        {
	        	LogUtil.logError("dcc", "get capture error");
	        }
			
		}
		else if (requestCode == 200)
	    {
	        if (resultCode == Activity.RESULT_OK)
	        {
	            // data is read only on RESULT_OK; getPathFromUri may give null, which shows the
	            // pic_error dialog instead of navigating.
	            Uri uri = data.getData();
	            engine.imagePath = engine.getPathFromUri(uri);
	            if (engine.imagePath != null)
				{
	            	engine.navigateTo(75);
				}
	            else
	            {
					new AlertDialog.Builder(context)
					.setTitle(StringResources.tip)
					.setMessage(StringResources.pic_error)
					.setPositiveButton(StringResources.confirm, null)
					.show();
	            }
	        }
	        else if (resultCode == Activity.RESULT_CANCELED)
	        {
	        	LogUtil.logDebug("dcc", "get pic cancel");
	        }
	        else
	        {
	        	LogUtil.logError("dcc", "get pic error");
	        }
	    }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    		Bundle savedInstanceState)
    {   	
        View view = null;
        
        // The two modes use different layouts, so views that exist in only one are looked up under
        // the same mode checks below.
        if (engine.isSelfMode())
        	view = inflater.inflate(LayoutIds.user_info, container, false);
        else	
        	view = inflater.inflate(LayoutIds.user_info_parent, container, false);
        
        context = view.getContext();
        
		TopBar topBar = (TopBar)view.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        if (engine.isSelfMode())
        	topBar.getTilte().setText(StringResources.my_user_info_txt);
        else
        	topBar.getTilte().setText(StringResources.my_identity_txt);
		topBar.getRightBtn().setVisibility(View.GONE);
		// The back button goes to navigateBack, which calls goBack with code 11.
		topBar.getLeftBtn().setOnClickListener(new BackClickListener10(this));
		
		if (this.engine.isSelfMode())
		{
			RelativeLayout avatarLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_avatar_btn);
			avatarLayout.setOnClickListener(new UserInfoItemClickListener(this));
			
			avatarView = (ImageView)view.findViewById(ViewIds.user_info_avatar);
			avatarView.setOnClickListener(new AvatarClickListener2(this));
		}
		
		RelativeLayout nameLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_name_btn);
		nameLayout.setOnClickListener(new UserInfoItemClickListener(this));
		nameView = (TextView)view.findViewById(ViewIds.user_info_name);
		
		RelativeLayout levelLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_level_btn);
		levelLayout.setOnClickListener(new UserInfoItemClickListener(this));
		levelView = (TextView)view.findViewById(ViewIds.user_info_level);
		
		if (this.engine.isSelfMode())
		{
			RelativeLayout birthdayLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_birthday_btn);
			birthdayLayout.setOnClickListener(new UserInfoItemClickListener(this));
			birthdayView = (TextView)view.findViewById(ViewIds.user_info_birthday);
		}
		

		RelativeLayout sexLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_sex_btn);
		sexLayout.setOnClickListener(new UserInfoItemClickListener(this));
		sexView = (TextView)view.findViewById(ViewIds.user_info_sex);
		
		RelativeLayout signLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_sign_btn);
		signLayout.setOnClickListener(new UserInfoItemClickListener(this));
		signView = (TextView)view.findViewById(ViewIds.user_info_sign);
		
		if (!this.engine.isSelfMode())
		{
			RelativeLayout childLayout = (RelativeLayout) view.findViewById(ViewIds.user_info_child_btn);
			childLayout.setOnClickListener(new UserInfoItemClickListener(this));
			childNameView = (TextView)view.findViewById(ViewIds.user_info_child_name);
		}
		
		
		// The popup and its camera, photos and cancel buttons are wired in both modes.
		popLayout = (LinearLayout) view.findViewById(ViewIds.pop_layout);
		cameraButton = (Button) view.findViewById(ViewIds.avatar_camera_btn);
		cameraButton.setOnClickListener(new CameraClickListener6(this)); 
		
		photosButton = (Button) view.findViewById(ViewIds.avatar_photos_btn);
		photosButton.setOnClickListener(new PhotoPickClickListener(this));
		
		cancelButton = (Button) view.findViewById(ViewIds.avatar_cancel_btn);
		cancelButton.setOnClickListener(new PopupCancelListener(this));
		
		// Private "data" preferences, where onPause stores photoPath under the key "path".
		prefs = view.getContext().getSharedPreferences("data", Context.MODE_PRIVATE); 
		
		// Fills the views as soon as they are all found.
		onConnectionChanged(false);
		
        return view;
    }
    
    
    
    @Override
    public void onPause()
    {
		// Saves photoPath only when a camera file was named; commit writes it before returning.
		if (photoPath != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
	   	 	LogUtil.logDebug("dcc", "onPause: photoPath=" + photoPath);
	   	 	editor.putString("path", photoPath);
	   	 	editor.commit();
		}
    	
    	super.onPause();
    }
    

}
