/*
 * Shows a splash screen that may display a cached ad image before the main screen. onCreateView
 * inflates the layout and keeps the splash layout, the ad ImageView and the context that
 * SplashHandler later uses. Each onResume posts a message to that handler two seconds later. The
 * handler reads the address from getCachedAdUrl, which looks it up in preferences under the
 * current user's mobile number. It then loads and fades in the image, and SplashAnimationListener
 * goes to the main screen when the fade ends.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class SplashFragment extends BaseFragment {

	private View rootView;
	Context context;
	public static final String TAG = SplashFragment.class.getCanonicalName();
	public static int SPLASH_DURATION = 6000;
	RelativeLayout splashLayout;
	ImageView adImageView;
	public Handler handler = new SplashHandler(this);

	/**
	 * Returns null when there is no engine or activity, and an empty string when no address is
	 * stored for this mobile number. SplashHandler treats both cases as "no ad".
	 */
	final String getCachedAdUrl() {
		if (engine != null && engine.getActivity() != null) {
			SharedPreferences mPreferences = engine.getActivity().getSharedPreferences("ad_image_Preferences",
					Context.MODE_PRIVATE);

			String adImgUrl = mPreferences.getString(UserManager.getInstance().getCurrentUser().getMobile(), "");
			LogUtil.logDebug("dcc", "getAdImageToPreference() adress=" + adImgUrl);

			return adImgUrl;
		} else {
			return null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogUtil.logDebug("dcc", "WelcomeScreen onCreateView");

		rootView = inflater.inflate(LayoutIds.welcome, container, false);

		// Kept so SplashHandler can load the fade animation with it later.
		context = container.getContext();

		splashLayout = (RelativeLayout) rootView.findViewById(ViewIds.splash);

		adImageView = (ImageView) rootView.findViewById(ViewIds.ad_iv);

		// Asks the analytics library to refresh its online configuration for this context.
		MobclickAgent.updateOnlineConfig(context);

		return rootView;
	}

	@Override
	public void initData(Bundle params) {
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logDebug("dcc", "onResume()");

		// Every resume posts another delayed message. SplashHandler ignores the message contents,
		// so the 0 only serves as the message type.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

}
