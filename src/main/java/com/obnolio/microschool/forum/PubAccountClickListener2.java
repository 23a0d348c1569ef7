/*
 * Opens the stored url in an in-app page screen: builds a PageInfo titled with the display name of
 * the contact in the current chat, with no menu and the sid appended, hands it to the engine, then
 * shows screen 98.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.web.PageInfo;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.util.LogUtil;

class PubAccountClickListener2 implements View.OnClickListener {
	final MessageListScreen owner;
	private String url; // 点击后跳转的目的地址

	public PubAccountClickListener2(MessageListScreen owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		LogUtil.logDebug("dcc", "pubAccountClickListener url=" + url);
		PageInfo pageInfo = new PageInfo();
		// The title comes from the cached contact whose id matches the chat currently open in the
		// message list screen.
		pageInfo.title = ContactCache.getInstance()
				.getContactById(owner.messageCache.getCurrentChat().contactId).getDisplayName(); // 跳转标题
		pageInfo.url = url;// 跳转url
		pageInfo.showMenu = false;// 是否弹出菜单
		pageInfo.appendSid = true;// 地址后接sid
		owner.engine.setMessageCenter(pageInfo);
		owner.engine.showScreen(98);
	}
}
