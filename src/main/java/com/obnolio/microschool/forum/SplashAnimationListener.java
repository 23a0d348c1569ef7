/*
 * Reacts to the fade-in of the splash ad image that SplashHandler starts. When the fade begins,
 * the splash layout background turns black, and when it ends the engine moves on to the main
 * screen. Animation repeats are ignored.
 */
package com.obnolio.microschool.forum;

import android.view.animation.Animation;

import com.obnolio.microschool.util.LogUtil;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashHandler handler;

	SplashAnimationListener(SplashHandler splashHandler) {
		handler = splashHandler;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LogUtil.logDebug("dcc", "WelcomeScreen onAnimationEnd");

		handler.fragment.engine.goToMain();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		handler.fragment.splashLayout
				.setBackgroundColor(handler.fragment.getResources().getColor(android.R.color.black));
	}
}
