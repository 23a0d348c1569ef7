/*
 * Lets the user recharge with a mobile phone card for the product picked in the shared card
 * selection. onCreateView builds a detail line from the selected CardProduct. A confirm tap
 * validates both fields and the network, then opens a confirmation dialog whose positive button
 * calls submitRecharge and then startWaitForResult. The request is a RechargePacket with channel
 * 3, the provider and the product id. In initData, the reply records a new expiry on success, or
 * sets rechargeFailed and shows a toast on failure. Five seconds after submitting, WaitTimerTask
 * messages ResultHandler, which closes the progress and, unless rechargeFailed is set, clears the
 * fields and may show an order-success dialog.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obnolio.microschool.recharge.CardProduct;
import com.obnolio.microschool.recharge.CardSelection;
import com.obnolio.microschool.recharge.RechargeCardManager;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class AccountRechargeMobileScreen extends BaseFragment implements View.OnClickListener
{
	
	private LinearLayout cardNumberRow = null;
	private LinearLayout cardPwdRow = null;
	private TextView inputTipView = null;
	private TextView inputTipDetailView = null;
	/**
	 * Package-private so ResultHandler can clear them after a submission that did not fail.
	 */
	EditText cardNumberInput = null;
	EditText cardPwdInput = null;
	private Button confirmButton = null;
	/**
	 * Shared selection from RechargeCardManager. It supplies the product list, selected index,
	 * provider and the completed flag that ResultHandler reads.
	 */
	CardSelection account = null;
	/**
	 * Reset by startWaitForResult and set by initData on any failure reply. ResultHandler reads it
	 * when the wait ends, so only a failure that arrives within those five seconds changes the
	 * outcome.
	 */
	boolean rechargeFailed = false;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; the timer thread sends to it
	 * so that ResultHandler's UI work runs on that looper.
	 */
	Handler resultHandler = new ResultHandler(this);
	private TimerTask resultTimerTask = new ResultTimerTask(this);
	
	private boolean isFilled(EditText editText)
	{
		String text = editText.getText().toString();
		return text != null && !"".equals(text);
	}
	
	/**
	 * Formats the selected product's amount, the provider name, the price, the expiry, and the
	 * expected date as yyyy-MM-dd. getSelectedIndex must be a valid index into getProducts, or get
	 * throws.
	 */
	private String buildDetailText()
	{
		CardProduct dp = account.getProducts().get(account.getSelectedIndex());
		String expire = NetworkUtil.format(dp.getExpireTime());
		String expection = NetworkUtil.formatDate(dp.getExpectedDate(), "yyyy-MM-dd");
		return getString(StringResources.text_input_tip_mobile_card_detail, dp
				.getAmount(), account.getProviderName(), dp.getPrice(), expire, expection);
	}
	
	final void submitRecharge()
	{
		LogUtil.logDebug("dcc", "doRecharge ");
		// Marked incomplete before sending; ResultHandler shows the order-success dialog only
		// while this flag is still false.
		account.setCompleted(false);
		RechargePacket pro = new RechargePacket();
		pro.command = 12549;
		pro.serial = cardNumberInput.getText().toString();
		pro.passwd = cardPwdInput.getText().toString();
		pro.provider = account.getProvider();
		// A success counts in initData only when the reply carries channel 3 and code 200.
		pro.channel = 3;
		// The product id comes from the same selected index that buildDetailText and the
		// confirmation dialog use.
		pro.denominationID = account.getProducts().get(account.getSelectedIndex()).getId();
		byte[] requestData = pro.encode();
		if (requestData != null)
		{
			engine.sendRequest(new ServiceRequest(1, 0, requestData));
		}
	}
	
	private void returnToAccount()
	{
		engine.backToScreen(55, false);
	}
	
	// 提交后等待 5 秒再处理结果
	final void startWaitForResult()
	{
		showProgressById(StringResources.mobile_recharge_submit_loading_tip, true, false);
		rechargeFailed = false;
		new Timer().schedule(new WaitTimerTask(this), 5000L);
	}
	
	@Override
	public void showProgressById(int resid, boolean cancelable, boolean dialog)
	{
		showProgress(getString(resid), cancelable, dialog);
	}
	
	@Override
	public void initData(Bundle param)
	{
		LogUtil.logDebug("dcc", "SettingAccountRechargeMobileCardScreen handleMessage");
		Packet pack = (Packet)param.get("pack");
		if (pack instanceof RechargePacket)
		{
			RechargePacket pro = (RechargePacket)pack;
			LogUtil.logDebug("dcc", "pro.errorCode=" + (int)pro.errorCode + ", pro.errorInfo="
					+ pro.errorInfo);
			// A success does not dismiss the progress here; ResultHandler closes it when the wait
			// ends.
			if (pro.errorCode == 0)
			{
				if (pro.channel == 3
						&& pro.code == 200)
				{
					// 有数据才记录
					if (pro.expireTime != null)
					{
						RechargeCardManager.getInstance().getCardSelection().setExpireDate(pro.expireTime);
						RechargeCardManager.getInstance().updateExpireTime(pro.expireTime);
					}
				}
				else
				{
					rechargeFailed = true;
					dismissProgress();
					// The toast appears only when desc has text; with an empty desc the failure
					// just closes the progress.
					if (pro.desc != null && !"".equals(pro.desc))
					{
						Toast.makeText(engine.getContext(), pro.desc, Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				dismissProgress();
				rechargeFailed = true;
				// Same rule for errorInfo: no toast when it is null or empty.
				if (pro.errorInfo != null && !"".equals(pro.errorInfo))
				{
					Toast.makeText(engine.getContext(), pro.errorInfo, Toast.LENGTH_SHORT).show();
				}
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
		// A lost connection sends the user back through engine.backToScreen instead of goBack.
		returnToAccount();
	}
	
	/**
	 * The amount and provider name are each passed twice, filling four format arguments in the
	 * order amount, provider, amount, provider. The negative button only dismisses the dialog; the
	 * positive button starts the submission.
	 */
	public Dialog showConfirmDialog()
	{
		CardProduct dp = account.getProducts().get(account.getSelectedIndex());
		String dialogMsg = getString(
				StringResources.dialog_mobile_card_recharge_confirm_msg, dp.getAmount(),
				account.getProviderName(), dp.getAmount(), account.getProviderName());
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.getContext())
				.setTitle(getString(StringResources.tip)).setMessage(dialogMsg)
				.setNegativeButton(
						getString(StringResources.dialog_mobile_card_recharge_cancel),
						new CancelDialogListener3(this))
				.setPositiveButton(
						getString(StringResources.dialog_mobile_card_recharge_confirm),
						new ConfirmRechargeListener(this));
		return dialogBuilder.show();
	}
	
	/**
	 * Called by ResultHandler; its button only closes the dialog.
	 */
	public Dialog showOrderSuccessDialog()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.getContext()).setTitle(
				getString(StringResources.tip)).setMessage(
				getString(StringResources.tip_card_regard_order_success))
				.setNegativeButton(getString(StringResources.confirm),
						new OrderDialogDismissListener(this));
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
				// Passing validation opens a confirmation dialog; no request is sent until it is
				// accepted.
				showConfirmDialog();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(LayoutIds.setting_account_recharge_input_card, container,
				false);
		// Must be set before buildDetailText runs a few lines below.
		account = RechargeCardManager.getInstance().getCardSelection();
		TopBar topBar = (TopBar)v.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.text_mobile_card_recharge);
		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getLeftBtn().setOnClickListener(new MobileBackListener(this));
		cardNumberRow = (LinearLayout)v.findViewById(ViewIds.series_number_ll);
		cardPwdRow = (LinearLayout)v.findViewById(ViewIds.series_pwd_ll);
		inputTipView = (TextView)v.findViewById(ViewIds.input_tip_tv);
		inputTipView.setText(StringResources.text_input_tip_mobile_card);
		inputTipDetailView = (TextView)v.findViewById(ViewIds.input_tip_detail_tv);
		inputTipDetailView.setText(buildDetailText());
		inputTipDetailView.setVisibility(View.VISIBLE);
		cardNumberInput = (EditText)v.findViewById(ViewIds.series_number_et);
		cardPwdInput = (EditText)v.findViewById(ViewIds.series_pwd_et);
		confirmButton = (Button)v.findViewById(ViewIds.confirm_btn);
		confirmButton.setOnClickListener(this);
		return v;
	}
	
}
