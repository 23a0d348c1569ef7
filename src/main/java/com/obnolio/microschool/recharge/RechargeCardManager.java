/*
 * Caches the current user's recharge expiry and the CardSelection of the recharge screens in one
 * lazily created singleton. The first getInstance reads the stored expiry from recharge_table, and
 * setExpireTime formats a new date, keeps it and writes it back with replace. clear discards the
 * instance, so the next getInstance builds a fresh selection and reloads for whichever user is
 * then current.
 */
package com.obnolio.microschool.recharge;

import android.content.ContentValues;
import android.database.Cursor;

import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.Date;

/**
 * The account's expiry date as the server reports it (kept in recharge_table as "yyyy-MM-dd")
 * and the recharge selection of the screens. It only records what the server says.
 */
public class RechargeCardManager {

	private static RechargeCardManager instance = null;

	private final CardSelection selection = new CardSelection();
	private String expiryDate = "";

	public static synchronized RechargeCardManager getInstance() {
		if (instance == null) {
			instance = new RechargeCardManager();
			instance.load();
		}
		return instance;
	}

	private static String userId() {
		return String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
	}

	/**
	 * If the user has no row, the expiry stays the empty string.
	 */
	private void load() {
		Cursor c = DatabaseHelper.getDatabase().rawQuery(
				"select recharge_expire_date from recharge_table where userId=?", new String[] { userId() });
		if (c.moveToFirst()) {
			expiryDate = c.getString(0);
		}
		c.close();
	}

	public CardSelection getCardSelection() {
		return selection;
	}

	public CardSelection getSelection() {
		return selection;
	}

	/** Stores the expiry date the server reported. */
	public void setExpireTime(Date time) {
		expiryDate = NetworkUtil.format(time);
		ContentValues v = new ContentValues();
		v.put("userId", userId());
		v.put("recharge_expire_date", expiryDate);
		// replace inserts the row, or replaces an existing row it conflicts with on a unique
		// constraint.
		DatabaseHelper.getDatabase().replace("recharge_table", null, v);
	}

	public void updateExpireTime(Date time) {
		setExpireTime(time);
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getValidityText() {
		return expiryDate;
	}

	/** Drops the loaded values; the next getInstance reads the then current user's row. */
	public void clear() {
		// Locks the class, which is the same lock the static synchronized getInstance holds, so a
		// clear cannot interleave with creating the instance.
		synchronized (RechargeCardManager.class) {
			instance = null;
		}
	}
}
