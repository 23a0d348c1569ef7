/*
 * Starts a phone search. The text as typed goes into a PhoneSearchPacket with command 4615, which
 * is queued as a request, and a progress indicator is shown until initData receives the reply and
 * dismisses it.
 */
package com.obnolio.microschool.forum;

import android.view.View;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.PhoneSearchPacket;
import com.obnolio.microschool.service.ServiceRequest;

class SearchClickListener implements View.OnClickListener {
	final PhoneSearchFragment fragment;

	SearchClickListener(PhoneSearchFragment fragment) {
	    this.fragment = fragment;
	  }
	
	@Override
	public void onClick(View v) {
		PhoneSearchPacket packet = new PhoneSearchPacket();
		packet.command = 4615;
		packet.search = fragment.phoneInput.getText().toString();
		fragment.engine.sendRequest(new ServiceRequest(1,
				0L, packet.encode()));
		fragment.showProgressById(StringResources.searching_tip, true, true);
	}

  
	
}
