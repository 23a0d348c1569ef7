/*
 * Dialog offering an app upgrade, built from a VersionInfo or from an UpgradePack whose
 * upgradeType 1 makes it mandatory. The upgrade button calls startUpgrade. On Wi-Fi, startUpgrade
 * starts and binds a download service, and the connection callback attaches the progress listener
 * and begins the download. Integer progress flows through the listener to a Handler that relabels
 * the progress button, and "finish" dismisses the dialog. Off Wi-Fi, the URL goes to an external
 * viewer. The helper classes work through this dialog's package-private fields.
 */
package com.obnolio.microschool.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.R;
import com.obnolio.microschool.ScreenEngine;
import com.obnolio.microschool.protocol.UpgradePack;
import com.obnolio.microschool.protocol.VersionInfo;
import com.obnolio.microschool.service.DownloadBinder;
import com.obnolio.microschool.service.DownloadServiceParent;
import com.obnolio.microschool.service.DownloadServiceSub;
import com.obnolio.microschool.util.NetworkUtil;

public class UpgradeDialog extends Dialog {
	Context context;

	private View dialogView;

	private TextView contentText;

	private Button okButton;

	private Button cancelButton;

	Button progressButton;

	private LinearLayout functionButtonLayout;

	private View adjustView1;

	private View adjustView2;

	private VersionInfo upgradeBean;

	private UpgradePack upgradeData;

	private LayoutInflater inflater;

	// 是否使用 UpgradePack 数据（upgradeType 为 1 时强制升级）
	private boolean forcedMode = false;

	/**
	 * forcedMode is set before initViews because initViews reads it to choose the button layout.
	 */
	public UpgradeDialog(Context context, VersionInfo upgradeBean) {
		super(context);
		this.context = context;
		getContext().setTheme(R.style.dialog_no_black);
		inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.widget_version_dailog, null);

		this.upgradeBean = upgradeBean;
		forcedMode = false;
		initViews();
		bindListeners();
	}

	/**
	 * This dialog is mandatory only when upgradeType is 1; with any other type it behaves like the
	 * VersionInfo variant.
	 */
	public UpgradeDialog(Context context, UpgradePack upgradeData) {
		super(context);
		this.context = context;
		getContext().setTheme(R.style.dialog_no_black);
		inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.widget_version_dailog, null);

		this.upgradeData = upgradeData;
		forcedMode = true;
		initViews();
		bindListeners();
	}

	private void initViews() {
		okButton = (Button) dialogView.findViewById(R.id.btn_ok);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
		functionButtonLayout = (LinearLayout) dialogView
				.findViewById(R.id.function_btn_layout);
		progressButton = (Button) dialogView.findViewById(R.id.tv_progress);
		progressButton.setVisibility(View.GONE);

		contentText = (TextView) dialogView
				.findViewById(R.id.version_update_context);

		adjustView1 = dialogView.findViewById(R.id.adjust_view_1);
		adjustView2 = dialogView.findViewById(R.id.adjust_view_2);

		// Mandatory upgrade: the dialog cannot be cancelled, the cancel button is hidden, and OK
		// shrinks to its content, centred between the two spacer views.
		if (forcedMode && upgradeData != null
				&& upgradeData.upgradeType == 1) {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton
					.getLayoutParams();
			params.weight = 0;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			okButton.setLayoutParams(params);
			cancelButton.setVisibility(View.GONE);
			adjustView1.setVisibility(View.VISIBLE);
			adjustView2.setVisibility(View.VISIBLE);
		} else {
			// Optional upgrade: outside taps do not dismiss, but the cancel button and keys do.
			setCanceledOnTouchOutside(false);
			cancelButton.setVisibility(View.VISIBLE);
			adjustView1.setVisibility(View.GONE);
			adjustView2.setVisibility(View.GONE);
		}

		if (upgradeBean != null) {
			contentText.setText(upgradeBean.upgradeText);
		} else if (upgradeData != null) {
			contentText.setText(upgradeData.upgradeText);
		}
	}

	private void bindListeners() {
		okButton.setOnClickListener(new UpgradeOkClickListener(this));
		cancelButton.setOnClickListener(new UpgradeCancelClickListener(this));
	}

	/**
	 * Field initializers run before each constructor body, so this connection, the listener and
	 * the handler exist before any click.
	 */
	ServiceConnection serviceConnection = new UpgradeServiceConnection(this);

	public void startUpgrade() {
		boolean isWifiConnected = NetworkUtil.isWifiConnected();
		if (isWifiConnected) {
			functionButtonLayout.setVisibility(View.GONE);
			progressButton.setVisibility(View.VISIBLE);
			Intent intent;
			// The teacher role uses DownloadServiceSub and others use DownloadServiceParent; both
			// get the same version and upgradeURL extras.
			if (ScreenEngine.getInstance().isTeacher()) {
				intent = new Intent(context, DownloadServiceSub.class);
			} else {
				intent = new Intent(context, DownloadServiceParent.class);
			}
			if (upgradeBean != null) {
				intent.putExtra("version", upgradeBean.lastVesionNum);
				intent.putExtra("upgradeURL", upgradeBean.upgradeURL);
			} else if (upgradeData != null) {
				intent.putExtra("version", upgradeData.lastVesionNum);
				intent.putExtra("upgradeURL", upgradeData.upgradeURL);
			}
			// Starting the service keeps it running apart from the binding; binding with
			// BIND_AUTO_CREATE hands the binder to UpgradeServiceConnection, which starts the
			// download.
			context.startService(intent);

			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		} else {
			Uri downloadUri = null;
			if (upgradeBean != null) {
				downloadUri = Uri.parse(upgradeBean.upgradeURL);
			} else if (upgradeData != null) {
				downloadUri = Uri.parse(upgradeData.upgradeURL);
			}
			// Without Wi-Fi the URL is opened with ACTION_VIEW, and the dialog closes.
			context.startActivity(new Intent(Intent.ACTION_VIEW, downloadUri));
			UpgradeDialog.this.dismiss();
		}
	}

	// 更新服务
	DownloadBinder downloadService;
	boolean serviceBound;

	ProgressCallback progressListener = new UpgradeProgressListener(this);

	/**
	 * The no-argument Handler constructor ties messages to the looper of the thread that built the
	 * dialog, so progress text is set there.
	 */
	Handler progressHandler = new UpgradeProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(dialogView);
		// The window width is 85% of the display width; for example, 1080 px gives 918 px.
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// dialog 宽度为屏幕宽度的85%
		lp.width = (int) (0.85 * display.getWidth());
		getWindow().setAttributes(lp);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press while a download is bound cancels and stops that download, not only the
		// back key.
		if (downloadService != null) {
			downloadService.cancel();
			downloadService.stop();
		}
		if (forcedMode
				&& upgradeData != null
				&& upgradeData.upgradeType == 1
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on a mandatory upgrade kills the app's own process instead of closing the
			// dialog.
			Process.killProcess(Process.myPid());
			return true;
		} else {
			UpgradeDialog.this.dismiss();
			return super.onKeyDown(keyCode, event);
		}
	}
}
