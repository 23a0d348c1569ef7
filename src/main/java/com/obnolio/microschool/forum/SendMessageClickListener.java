/*
 * Send button handler. Input that is empty or only whitespace shows a warning toast and stays in
 * the field. Otherwise the untrimmed text becomes a type 1 message from the current user, the
 * field is cleared, and the message is passed to the screen to send.
 */
package com.obnolio.microschool.forum;

import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendMessageClickListener implements View.OnClickListener {
	final MessageListScreen screen;

	SendMessageClickListener(MessageListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View button) {

		String content = screen.messageEdit.getText().toString();
		Pattern pt = Pattern.compile("\\s");
		Matcher matcher = pt.matcher(content);
		// Every whitespace character is removed before the empty check, so a mix of spaces and
		// newlines is rejected while text with surrounding spaces is sent as typed.
		if (matcher.replaceAll("").equalsIgnoreCase("")) {
			// 弹出提示
			Toast toast = Toast.makeText(button.getContext(),
					StringResources.empty_msg_alarm, 1000);
			toast.show();
		} else {
			Message2 msg = new Message2();
			LogUtil.logDebug("JXT", "content: " + content);
			msg.content = content;
			msg.sendTime = new Date(System.currentTimeMillis());
			msg.messageType = 1;
			msg.senderId = UserManager.getInstance().getCurrentUser()
					.getUserId();
			screen.messageEdit.setText("");
			screen.sendMessage(msg, null);
		}
	}
}
