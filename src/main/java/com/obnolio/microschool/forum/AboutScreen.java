/*
 * Shows the app's about page and asks the server whether a newer version exists. onCreateView
 * fills in the icon and version text, resets checked to false and sends a silent check. Tapping
 * the check row sets checked and sends another check, this time with a progress indicator and a
 * 25-second VersionCheckTimeout. The reply arrives through initData as a bundle entry named pack.
 * With checked set, an available upgrade opens UpgradeDialog and no upgrade shows a toast; without
 * it, only the row is marked with the new version number. The responded flag is shared with the
 * timeout, which closes the progress only if neither a reply nor a cancel has set it.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.VersionCheckPacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.InfoToast;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.UpgradeDialog;

public class AboutScreen extends BaseFragment implements View.OnClickListener
{
	
	public static final String TAG = AboutScreen.class.getCanonicalName();
	
	private TextView aboutLawView;
	private RelativeLayout versionRow;
	private TextView versionDetailView;
	private TextView checkVersionItemView;
	private RelativeLayout checkVersionRow;
	private RelativeLayout welcomeRow;
	private ImageView versionIcon;
	
	private TextView newVersionNumView;
	
	/**
	 * False for the check sent on view creation and true once the user taps the check row. It
	 * decides whether a reply opens a dialog or toast, or only updates the row.
	 */
	private boolean checked = false;
	
	private void requestVersionCheck()
	{
		// Cleared before each request so the timeout started for this request judges only this
		// request's reply.
		responded = false;
		VersionCheckPacket vp = new VersionCheckPacket();
		vp.command = 4689;
		vp.version = engine.getVersion();
		vp.vesionNum = NetworkUtil.getVersionName(context);
		LogUtil.logMessage("vsersion:" + NetworkUtil.getVersionName(context));
		byte[] data = vp.encode();
		// The request is sent only when encoding produced bytes.
		if (data != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0, data));
		}
		// 手动检测时显示进度，超时后自动关闭
		if (checked && checkNetwork(true))
		{
			// Progress and timeout start only for a manual check, and only when checkNetwork(true)
			// reports a connection.
			showProgressById(StringResources.update_getting_updateinfo, true, true);
			// The Handler is created here, so it is bound to the calling thread's looper; the
			// timeout fires 25 * 1000 = 25000 ms later.
			new Handler().postDelayed(new VersionCheckTimeout(this), 25 * 1000);
		}
	}
	
	/**
	 * Package-private so VersionCheckTimeout can read it. It is set by a version reply or by a
	 * cancelled progress.
	 */
	boolean responded = false;
	
	@Override
	public void initData(Bundle param)
	{
		// Runs for every incoming packet, so progress closes even when the packet is not a version
		// reply.
		dismissProgress();
		Packet pack = (Packet)param.get("pack");
		if (pack instanceof VersionCheckPacket)
		{
			VersionCheckPacket bp = (VersionCheckPacket)pack;
			if (bp.bUpgrade)
			{
				// 有新版本
				if (checked)
				{
					UpgradeDialog myDialog = new UpgradeDialog(context, bp);
					myDialog.show();
				}
				else
				{
					// Automatic check: the row is marked as updatable and shows the latest version
					// number instead of opening a dialog.
					checkVersionItemView.setText(StringResources.version_update);
					newVersionNumView.setText(bp.lastVesionNum);
					newVersionNumView.setVisibility(View.VISIBLE);
					
				}
			}
			else
			{// 没有新版本
				if (checked)
				{
					try
					{
						// Avoids a second showing while the toast is still visible. If that test
						// throws, the toast is shown anyway.
						if (!noUpdateToast.getView().isShown())
							noUpdateToast.show();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						noUpdateToast.show();
					}
				}
			}
			// Only a version reply marks the request as answered.
			responded = true;
		}
	}
	
	@Override
	public void onConnectionChanged(boolean connected)
	{
		
	}
	
	@Override
	public void onCancelProgress()
	{
		
		// A user cancel counts as answered, so the pending timeout leaves the progress alone.
		responded = true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	private Context context;
	
	@Override
	public void onClick(View v)
	{
		if (v == aboutLawView)
		{
			engine.showScreen(58);
		}
		else if (v == checkVersionRow)
		{
			// Set before the request so both the progress step and the later reply treat this as a
			// manual check.
			checked = true;
			// 检测版本
			requestVersionCheck();
		}
		else if (v == welcomeRow)
		{
			engine.showScreen(65);
		}
	}
	
	private InfoToast noUpdateToast;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The context comes from the container, so the container must not be null here.
		context = container.getContext();
		View v = inflater.inflate(LayoutIds.setting_about, container, false);
		TopBar topBar = (TopBar)v.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.about);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new AboutBackListener(this));
		versionIcon = (ImageView)v.findViewById(ViewIds.verison_icon);
		// The large icon is chosen by whether engine.isTeacher() returns true.
		int iconId = engine.isTeacher() ? DrawableIds.app_icon_teacher_large
				: DrawableIds.app_icon_parent_large;
		versionIcon.setImageDrawable(engine.getContext().getResources().getDrawable(iconId));
		aboutLawView = (TextView)v.findViewById(ViewIds.about_law);
		aboutLawView.setOnClickListener(this);
		versionRow = (RelativeLayout)v.findViewById(ViewIds.version_rl);
		checkVersionRow = (RelativeLayout)v.findViewById(ViewIds.chk_version_rl);
		checkVersionRow.setOnClickListener(this);
		welcomeRow = (RelativeLayout)v.findViewById(ViewIds.welcome_rl);
		welcomeRow.setOnClickListener(this);
		versionDetailView = (TextView)v.findViewById(ViewIds.version_item_detail);
		versionDetailView.setText(NetworkUtil.getVersionName(engine.getContext()));
		newVersionNumView = (TextView)v.findViewById(ViewIds.newVersionNum);
		checkVersionItemView = (TextView)v.findViewById(ViewIds.check_version_item);
		// Reset on each view creation so the check sent below is the silent kind.
		checked = false;
		// Built once per view and reused, so the isShown test in initData can see whether this
		// same toast is still on screen.
		noUpdateToast = InfoToast.create(context, context
				.getString(StringResources.update_noupdate), Toast.LENGTH_SHORT);
		requestVersionCheck();
		return v;
	}
	
}
