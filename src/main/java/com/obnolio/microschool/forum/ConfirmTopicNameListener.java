/*
 * Applies the typed name to the current thread in memory, then writes it to the topic_name column
 * of topic_table for the row matching both the thread id and the current user id, and finally
 * shows page 15.
 */
package com.obnolio.microschool.forum;

import android.content.ContentValues;
import android.view.View;

import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;

import net.sqlcipher.database.SQLiteDatabase;

class ConfirmTopicNameListener implements View.OnClickListener {
	final ChangeTopicNameFragment host;

	ConfirmTopicNameListener(ChangeTopicNameFragment cntx) {
		host = cntx;
	}

	@Override
	public void onClick(View view) {

		MessageThread thread = MessageManager2.getInstance().getCurrentThread();
		thread.setName(host.nameInput.getText().toString());
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		ContentValues v = new ContentValues();
		v.put("topic_name", host.nameInput.getText().toString());
		long userId = UserManager.getInstance().getCurrentUser().getUserId();

		// If no row matches both ids, the update changes nothing, yet the in-memory name has
		// already been set.
		db.update("topic_table", v, "topic_id =?  and userId=? ", new String[] { "" + thread.threadId,
				"" + userId });

		host.engine.showPage(15);
	}
}
