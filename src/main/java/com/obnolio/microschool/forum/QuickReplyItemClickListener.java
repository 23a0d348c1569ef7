/*
 * Sends the quick reply chosen in the picker and records it locally, but only when the owner
 * reports the network ready. It toasts the text, encodes a QuickReplyRequest keyed by the
 * message's receiverId, and sends it through the engine. It then sets message_is_mute in
 * message_table and updates the list entry, so the adapter draws the matching reply badge after
 * the refresh.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.QuickReplyRequest;
import com.obnolio.microschool.service.ServiceRequest;

class QuickReplyItemClickListener implements DialogInterface.OnClickListener
{

	final QuickReplyClickListener parent;
	private final Message2 message;
	private final int position;

	QuickReplyItemClickListener(QuickReplyClickListener parent,
			Message2 message, int position)
	{
		this.parent = parent;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// When the network is not ready, the tap sends and records nothing.
		if (parent.adapter.owner.isNetworkReady())
		{
			Toast.makeText(parent.adapter.owner.context,
					parent.adapter.owner.quickMessages[which],
					Toast.LENGTH_LONG).show();
			QuickReplyRequest request = new QuickReplyRequest();
			request.messageID = message.receiverId;
			request.content = parent.adapter.owner.quickMessages[which];
			request.command = 8470;
			byte[] buffer = request.encode();
			// encode may return null; then nothing is sent, but the local updates below still run.
			if (buffer != null)
			{
				parent.adapter.owner.engine
						.send(new ServiceRequest(1, 0L, buffer));
			}

			long userId = UserManager.getInstance().getCurrentUser().getId();
			ContentValues updateStatus = new ContentValues();
			updateStatus.put("message_is_mute", 1);
			String[] whereArgs = { message.messageId + "", userId + "" };
			parent.adapter.owner.database.update("message_table",
					updateStatus, "message_id=? and userId=? ", whereArgs);
			// The entry is found by the position captured at bind time. sendState 1 together with
			// fileName equal to the chosen text is what the adapter checks to pick reply_type_1 to
			// reply_type_3.
			parent.adapter.owner.messageCache.getCurrentThread().messages
					.get(position).sendState = 1;
			parent.adapter.owner.messageCache.getCurrentThread().messages
					.get(position).fileName = parent.adapter.owner.quickMessages[which];
			parent.adapter.owner.messageCache.setQuickReply(message.receiverId,
			        parent.adapter.owner.quickMessages[which]);
			parent.adapter.owner.messageAdapter.notifyDataSetChanged();
		}
	}
}
