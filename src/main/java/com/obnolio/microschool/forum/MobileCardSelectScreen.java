/*
 * Lists the mobile recharge cards offered by the server and lets the user pick a card and its
 * kind. onCreateView binds the views and sends the product list request at once. The reply arrives
 * later in initData, which rebuilds both the shared CardSelection's card list and the on-screen
 * rows from the packet's parallel arrays. Tapping a row records its index and opens
 * showCardKindDialog, whose listeners share the kindSelected flag and write the chosen kind into
 * cardSelection before confirm opens screen 56. A disconnect and the back button both leave
 * through goBack.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.recharge.CardProduct;
import com.obnolio.microschool.recharge.CardSelection;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.ProductListPacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

/**
 * 手机充值卡充值界面
 */
public class MobileCardSelectScreen extends BaseFragment {
    private ViewGroup rootView = null;
    private LinearLayout rechargeSelectLayout = null; // 充值选项布局，暂时没用到
    private LinearLayout tipLayout = null; // 提示布局
    private LinearLayout cardListLayout = null; // 显示所有充值卡的列别
    /**
     * Kept from onCreateView because rows are inflated later, when initData handles the reply.
     */
    private LayoutInflater inflater = null;

    /**
     * Null until the first successful product list reply; taken from RechargeCardManager and
     * shared with the kind dialog listeners.
     */
    CardSelection cardSelection = null; // 选择的充值卡
    /**
     * Reset to false each time the kind dialog opens and set by CardKindSelectListener; while it
     * is false, CardKindConfirmListener falls back to kind 0.
     */
    boolean kindSelected = false; // 充值方式是否选择了

    final void goBack() {
        engine.backToScreen(53, false);
    }

    /**
     * 新增一个手机充值卡到界面
     * 
     * @param productIn 充值卡相关信息
     * @param index 充值卡的顺序
     */
    private void addMobileCardToView(CardProduct productIn, int index) {
        LogUtil.logDebug("dcc", "addMobileCardsToView index=" + index);
        // Inflated with a null parent, so the row stays detached until addView below attaches it
        // to cardListLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(
                LayoutIds.setting_account_recharge_mobile_card_item, null);
        LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.mobile_card_value_ll);
        TextView valueText = (TextView) view.findViewById(ViewIds.mobile_card_value_ll_tv);
        TextView expiryDateText = (TextView) view.findViewById(ViewIds.mobile_card_value_expire_date_tv);

        String expiryDate = NetworkUtil.getUnitText(productIn.getUnit());
        String tempExpiryDate = getString(StringResources.text_mobile_card_value,
                productIn.getPrice(), productIn.getDuration(), expiryDate);

        // Replaces every occurrence of 个年 with 年 in the formatted text; text without it is left as
        // it is.
        if (tempExpiryDate != null && tempExpiryDate.indexOf("个年") >= 0) {
            tempExpiryDate = tempExpiryDate.replace("个年", "年");
        }
        valueText.setText(tempExpiryDate);
        expiryDateText
                .setText(getString(StringResources.mobile_card_value_expire_date_tv)
                        + NetworkUtil.formatDate(productIn.getExpireTime(),
                                "yyyy-MM-dd"));

        // The listener carries both the position and the product, so a tap needs no lookup in
        // cardSelection.
        layout.setOnClickListener(new MobileCardClickListener(this, index, productIn));
        cardListLayout.addView(view);
    }
    
    /**
     * 向服务器请求手机充值卡信息
     */
    private void requestMobileCardKind() {
        LogUtil.logDebug("dcc", "getMobileCardKind");
        ProductListPacket request = new ProductListPacket();
        // Channel 3 here is the same value that initData later stores with setChannel once cards
        // arrive.
        request.command = 0x3103;
        request.channel = 3;
        byte[] bytes = request.encode();
        if (bytes != null) {
            this.engine.sendRequest(new ServiceRequest(
                    1, 0L, bytes));
        }
    }

    public Dialog showCardKindDialog(CardProduct productIn) {
        // Reset before showing, so a choice from an earlier dialog does not stop the confirm
        // listener from defaulting to kind 0; row 0 is pre-checked to match that default.
        kindSelected = false;
        return new AlertDialog.Builder(engine.getActivity())
                .setTitle(
                        getString(StringResources.text_select_mobile_card_kind,
                                productIn.getPrice()))
                .setSingleChoiceItems(productIn.getKindNames(), 0,
                        new CardKindSelectListener(this, productIn))
                .setNegativeButton(getString(StringResources.cancel),
                        new CardKindCancelListener(this))
                .setPositiveButton(getString(StringResources.confirm),
                        new CardKindConfirmListener(this, productIn)).show();
    }

    @Override
    public void initData(Bundle data) {
        int i;
        LogUtil.logDebug("dcc",
                "SettingAccountRechargeMobileCardSelectScreen handleMessage");
        Packet pack = (Packet) data.get("pack");
        if (pack instanceof ProductListPacket) {
            ProductListPacket pro = (ProductListPacket) pack;
            LogUtil.logDebug("dcc", "pro.errorCode=" + pro.errorCode
                    + ", pro.errorInfo=" + pro.errorInfo);
            // A non-zero error code and a null id array both show the tip layout instead of a
            // list, while an empty id array hides the tip and shows an empty list.
            if (pro.errorCode == 0) {
                cardSelection = RechargeCardManager.getInstance().getCardSelection();
                if (pro.ids != null) {
                    CardProduct card;

                    // Clearing the cards and the rows first keeps a repeated reply from adding
                    // duplicates.
                    cardSelection.getCards().clear();
                    cardListLayout.removeAllViews();
                    // prices, units, providers, durations and expiretimes are read at the same
                    // index as ids, so each must be at least as long as ids.
                    for (i = 0; i < pro.ids.length; i++) {
                        card = new CardProduct();
                        card.setId(pro.ids[i]);
                        // The price is stored divided by 100; for example, 5000 from the server
                        // becomes 50 in the card and in its row text.
                        card.setPrice(pro.prices[i] / 100);
                        card.setUnit(pro.units[i]);
                        card.setProvider(pro.providers[i]);
                        card.setDuration(pro.durations[i]);
                        card.setExpireTime(pro.expiretimes[i]);

                        // Index i is both the row's position on screen and the card's position in
                        // getCards, which keeps setSelectedIndex in step with the list.
                        addMobileCardToView(card, i);
                        cardSelection.getCards().add(card);
                    }
                    tipLayout.setVisibility(View.GONE);
                    cardSelection.setChannel((byte) 3);
                }
                else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean ready) {

    }

    @Override
    public void disconnect() {
    	this.goBack();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewContent = inflater.inflate(
                LayoutIds.setting_account_recharge_mobile_card_select, container,
                false);
        rootView = (ViewGroup) viewContent;

        this.inflater = inflater;
        // 控制顶层导航栏;
        TopBar topBar = (TopBar) viewContent.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        TextView title = topBar.getTilte();
        title.setText(StringResources.text_mobile_card_recharge);
        topBar.getRightBtn().setVisibility(View.GONE); // 此界面右上角不显示任何信息

        topBar.getLeftBtn().setOnClickListener(
                new MobileCardSelectBackListener(this));

        rechargeSelectLayout = (LinearLayout) viewContent
                .findViewById(ViewIds.recharge_select_ll);

        // 用于显示手机充值卡面值列表的布局
        cardListLayout = (LinearLayout) viewContent
                .findViewById(ViewIds.recharge_card_select_ll);
        tipLayout = (LinearLayout) viewContent
                .findViewById(ViewIds.input_tip_noting_ll);
        // Sent after all views are bound, because initData writes to cardListLayout and tipLayout
        // when the reply arrives.
        requestMobileCardKind();
        return viewContent;
    }

}
