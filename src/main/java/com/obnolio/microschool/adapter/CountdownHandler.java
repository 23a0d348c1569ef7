/*
 * Steps the shared verification-code countdown once per second, updating the static code button
 * until the count returns to its total.
 */
package com.obnolio.microschool.adapter;

import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.StringResources;

/**
 * 设置验证码倒计时
 */
class CountdownHandler extends Handler {
    final BaseFragment fragment;

    CountdownHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message decrements the count and re-posts itself after 1000 ms, so starting from 60
        // the button shows 59 down to 1. The message that finds 1 resets the count to 60 and
        // re-enables the button. A null button stops the chain.
        if (BaseFragment.codeCountdown > 1 && BaseFragment.codeButton != null) {
            BaseFragment.codeCountdown--;
            BaseFragment.codeButton.setText(fragment.engine.getActivity().getString(
                    StringResources.tip_input_get_code_param, BaseFragment.codeCountdown));
            BaseFragment.codeButton.setEnabled(false);
            fragment.handler.sendEmptyMessageDelayed(0, 1 * 1000);
        }else if(BaseFragment.codeCountdown==1 && BaseFragment.codeButton != null){
            BaseFragment.codeCountdown = BaseFragment.codeCountdownTotal;
            BaseFragment.codeButton.setEnabled(true);
            BaseFragment.codeButton.setText(fragment.engine.getActivity().getString(StringResources.tip_input_get_code));
        }
    }
}
