/*
 * Lets the user redeem a recharge card by entering its number and password. Tapping confirm checks
 * that both fields are non-empty and that the network is ready, then shows a cancelable progress
 * and sends a RechargePacket with channel 2. The reply comes back through initData. On errorCode 0
 * with channel 2, the new expiry is stored in the shared RechargeCardManager selection and in the
 * manager, the fields are cleared and a success dialog appears. Any nonzero errorCode shows
 * errorInfo as a toast. Both the back button and a disconnect leave through returnToAccount.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.RechargePacket;
import com.obnolio.microschool.recharge.CardSelection;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.widget.TopBar;

public class AccountRechargeCardScreen extends BaseFragment implements View.OnClickListener
{
	
	private LinearLayout cardNumberRow = null;
	private LinearLayout cardPwdRow = null;
	private TextView inputTipView = null;
	private TextView inputTipDetailView = null;
	private EditText cardNumberInput = null;
	private EditText cardPwdInput = null;
	private Button confirmButton = null;
	/**
	 * Shared selection from RechargeCardManager, taken in onCreateView; submitRecharge reads it
	 * only for its log line.
	 */
	private CardSelection account = null;
	
	/**
	 * Resolves the resource id to a string and forwards it to showProgress, passing the cancelable
	 * and dialog flags through unchanged.
	 */
	@Override
	public void showProgressById(int resid, boolean cancelable, boolean dialog)
	{
		showProgress(getString(resid), cancelable, dialog);
	}
	
	/**
	 * True when the field holds at least one character; text made only of spaces counts as filled.
	 */
	private boolean isFilled(EditText editText)
	{
		String text = editText.getText().toString();
		return text != null && !"".equals(text);
	}
	
	private void submitRecharge()
	{
		LogUtil.logDebug("dcc", "doRecharge LXC expire_date=" + account.getExpireDate());
		RechargePacket pro = new RechargePacket();
		pro.command = 12549;
		pro.serial = cardNumberInput.getText().toString();
		pro.passwd = cardPwdInput.getText().toString();
		// initData acts on a success only when the reply carries this same channel value.
		pro.channel = 2;
		byte[] requestData = pro.encode();
		// The request is sent only when encoding produced bytes.
		if (requestData != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0, requestData));
		}
	}
	
	/**
	 * Package-private so RechargeCardBackListener can call it. The back button and disconnect
	 * share this exit through engine.backToScreen.
	 */
	final void returnToAccount()
	{
		engine.backToScreen(53, false);
	}
	
	@Override
	public void initData(Bundle param)
	{
		LogUtil.logDebug("dcc", "SettingAccountRechargeLxcCardScreen handleMessage");
		Packet pack = (Packet)param.get("pack");
		if (pack instanceof RechargePacket)
		{
			// Progress is dismissed only for recharge replies; other packets leave it showing.
			dismissProgress();
			RechargePacket pro = (RechargePacket)pack;
			LogUtil.logDebug("dcc", "pro.errorCode=" + (int)pro.errorCode + ", pro.errorInfo="
					+ pro.errorInfo);
			if (pro.errorCode == 0)
			{
				// A success whose channel is not 2 is ignored: the expiry is not updated and no
				// dialog appears.
				if (pro.channel == 2)
				{
					// Writes the new expiry both to the current card selection and to the manager.
					RechargeCardManager.getInstance().getCardSelection().setExpireDate(pro.expireTime);
					RechargeCardManager.getInstance().updateExpireTime(pro.expireTime);
					// Cleared so that a second tap fails the isFilled check instead of resending
					// the same card.
					cardNumberInput.setText("");
					cardPwdInput.setText("");
					showSuccessDialog();
				}
			}
			else
			{
				// Any nonzero errorCode ends here, with the server's errorInfo shown as a short
				// toast.
				Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onConnectionChanged(boolean connected)
	{
	
	}
	
	@Override
	public void disconnect()
	{
		// A lost connection leaves this screen the same way the back button does.
		returnToAccount();
	}
	
	public Dialog showSuccessDialog()
	{
		// The dialog's only button dismisses it, and the screen stays open.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.getContext()).setTitle(
				getString(StringResources.tip)).setMessage(
				getString(StringResources.tip_card_regard_success)).setNegativeButton(
				getString(StringResources.confirm),
				new CardDialogDismissListener(this));
		return dialogBuilder.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == confirmButton)
		{
			// Checks run in order (card number, then password, then network), and the first
			// failure stops the rest.
			if (!isFilled(cardNumberInput))
			{
				Toast.makeText(
						engine.getContext(),
						getString(StringResources.tip_card_number_not_empty),
						Toast.LENGTH_SHORT).show();
			}
			else if (!isFilled(cardPwdInput))
			{
				Toast.makeText(engine.getContext(),
						getString(StringResources.tip_card_pwd_not_empty),
						Toast.LENGTH_SHORT).show();
			}
			else if (isNetworkReady())
			{
				// Progress starts before the request is sent, so the dismissProgress in initData
				// finds it even when the reply is quick.
				showProgressById(StringResources.mobile_recharge_submit_loading_tip, true,
						false);
				submitRecharge();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(LayoutIds.setting_account_recharge_input_card, container,
				false);
		// Must be set before any confirm tap, because submitRecharge logs from it.
		account = RechargeCardManager.getInstance().getCardSelection();
		TopBar topBar = (TopBar)v.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_lxc_card_recharge);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new RechargeCardBackListener(this));
		cardNumberRow = (LinearLayout)v.findViewById(ViewIds.series_number_ll);
		cardPwdRow = (LinearLayout)v.findViewById(ViewIds.series_pwd_ll);
		inputTipView = (TextView)v.findViewById(ViewIds.input_tip_tv);
		inputTipDetailView = (TextView)v.findViewById(ViewIds.input_tip_detail_tv);
		cardNumberInput = (EditText)v.findViewById(ViewIds.series_number_et);
		cardPwdInput = (EditText)v.findViewById(ViewIds.series_pwd_et);
		confirmButton = (Button)v.findViewById(ViewIds.confirm_btn);
		confirmButton.setOnClickListener(this);
		return v;
	}
	
}
