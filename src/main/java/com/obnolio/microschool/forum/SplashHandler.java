/*
 * Runs the delayed splash step for SplashFragment on any message it receives. It reads the cached
 * ad address, decodes the image through BitmapUtils.loadBitmap with the argument 768, and shows it
 * in the ad view. It then fades the image in with fill-after so it stays visible once the
 * animation ends, and SplashAnimationListener leaves for the main screen when the fade finishes.
 */
package com.obnolio.microschool.forum;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.util.BitmapUtils;
import com.obnolio.microschool.util.LogUtil;

class SplashHandler extends Handler {

    final SplashFragment fragment;

    SplashHandler(SplashFragment splashFragment) {
        fragment = splashFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.logDebug("dcc", "WelcomeScreen handleMessage");

        String imgUrl = fragment.getCachedAdUrl();
        // When there is no address, or the decode returns null, the method returns without
        // starting an animation, so nothing here moves the app off the splash screen.
        if (imgUrl != null && !"".equals(imgUrl)) {

            Bitmap bitamp = BitmapUtils.loadBitmap(imgUrl, 768);

            if (bitamp == null) {
                LogUtil.logDebug("dcc", "WelcomeScreen handleMessage bitamp == null");
                return;
            } else {
                fragment.adImageView.setImageBitmap(bitamp);

                fragment.adImageView.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(fragment.context, AnimIds.fade_in);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);

                animation.setAnimationListener(new SplashAnimationListener(this));

                fragment.adImageView.startAnimation(animation);
            }

        } else {
            LogUtil.logDebug("dcc", "WelcomeScreen handleMessage address == null ");
        }
    }
}
