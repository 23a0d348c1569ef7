/*
 * Handles taps on the topic list's popup menu by view id: an item either navigates, toggles speak
 * mode, or sends a favorite request. The popup is dismissed after every tap, whatever the item.
 */
package com.obnolio.microschool.forum;

import android.os.Handler;
import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.message.MessageManager;
import com.obnolio.microschool.protocol.FavoriteRequest;
import com.obnolio.microschool.service.ServiceRequest;

public class PopMenuClickListener implements View.OnClickListener{
	
	
	
	final TopicListScreen screen;
	
	public PopMenuClickListener(TopicListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.pop_menu_item_msg)
		{
			// The messages item navigates with code 9 in self mode and with code 81 otherwise.
			if (screen.engine.isSelfMode())
				screen.engine.navigateTo(9);
			else
				screen.engine.navigateTo(81);
		}
		else if (view.getId() == ViewIds.pop_menu_item_speakmode && screen.isInCallMode())
		{
			// Speak mode is flipped: in call mode the item turns it off, otherwise it turns it on.
			screen.updateSpeakMode(false);
		}
		else if (view.getId() == ViewIds.pop_menu_item_speakmode && !screen.isInCallMode())
		{
			screen.updateSpeakMode(true);
		}
		else if (view.getId() == ViewIds.pop_menu_item_favorite)
		{
			// DelayedRefreshTask later checks for this progress and closes it.
			screen.showProgressById(StringResources.wait, true, true);
			
			FavoriteRequest pkt = new FavoriteRequest();
			pkt.command = 4647;
			pkt.operaType = 1;
			
			byte[] data = pkt.encode();
			// A null encoding skips only the send; the navigator is still set and the delayed task
			// is still scheduled.
			if (data != null)
				screen.engine.sendRequest(new ServiceRequest(1, 0L, data));
			
			MessageManager.getInstance().setNavigator(screen.engine);
			
			// After 5000 ms DelayedRefreshTask runs on the looper of the thread that made this
			// Handler.
			new Handler().postDelayed(new DelayedRefreshTask(this), 5000);
		}
		else if (view.getId() == ViewIds.pop_menu_item_batchdel)
		{
			screen.engine.navigateTo(18);
		}
		
		// Runs for every branch, including ids that match none of them.
		screen.popupWindow.dismiss();
	}
}
