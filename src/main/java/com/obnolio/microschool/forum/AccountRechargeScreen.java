/*
 * Shows the account recharge menu with two entries and the current expiry date. onCreateView
 * inflates the layout, sets up the top bar and both entries, and keeps the views in fields.
 * onResume then fills the expiry date from the shared RechargeCardManager. Taps on either entry go
 * through onClick to engine.showScreen, while the back button and a disconnect both go through
 * openRechargePage.
 */
package com.obnolio.microschool.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.widget.TopBar;

public class AccountRechargeScreen extends BaseFragment implements
        View.OnClickListener {

    private RelativeLayout cardRechargeLayout = null; // 充值卡充值按钮
    private RelativeLayout mobileCardLayout = null; // 手机充值卡充值按钮
    private TextView expiryDateText = null; // 显示到期时间

    /**
     * Returns the engine to screen 11; the top-bar back listener and disconnect both call it, so
     * both leave the same way.
     */
    final void openRechargePage() {
        engine.backToScreen(11, false);
    }

    @Override
    public void initData(Bundle arg0) {

    }

    @Override
    public void onConnectionChanged(boolean ready) {

    }

    @Override
    public void disconnect() {
        openRechargePage();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Finds the tapped view by comparing references with the fields set in onCreateView; any other
     * view is ignored.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == cardRechargeLayout) {
            // 选择充值卡充值
            engine.showScreen(54);
        }
        else if (arg0 == mobileCardLayout) {
            // Only the mobile card path needs the network; when it is not ready, the tap is
            // dropped without opening screen 55.
            if (isNetworkReady() != true) {
                return;
            }
            // 选择手机充值卡
            engine.showScreen(55);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewContent = inflater.inflate(LayoutIds.setting_account_recharge,
                container, false);
        // 控制顶层导航栏;
        TopBar topBar = (TopBar) viewContent.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        TextView title = topBar.getTilte();
        title.setText(StringResources.text_account_recharge);
        topBar.getRightBtn().setVisibility(View.GONE); // 此界面右上角不显示任何信息

        topBar.getLeftBtn().setOnClickListener(
                new AccountRechargeBackListener(this));

        cardRechargeLayout = (RelativeLayout) viewContent
                .findViewById(ViewIds.lxc_card_recharge_rl);
        cardRechargeLayout.setOnClickListener(this);

        mobileCardLayout = (RelativeLayout) viewContent
                .findViewById(ViewIds.mobile_card_recharge_rl);
        mobileCardLayout.setOnClickListener(this);

        expiryDateText = (TextView) viewContent
                .findViewById(ViewIds.expiry_date_tv);

        return viewContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the date is current again after coming back from screen 54
        // or 55; relies on onCreateView having set expiryDateText first.
        expiryDateText.setText(RechargeCardManager.getInstance().getExpiryDate());
    }

}
