/*
 * Runs when the user confirms group deletion: it builds a GroupDeleteRequest for the last opened
 * group, sends it through the engine and shows a wait progress indicator.
 * GroupDetailFragment.initData does the local cleanup when it is handed a GroupDeleteRequest
 * packet.
 */
package com.obnolio.microschool.forum;

import android.content.DialogInterface;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.protocol.GroupDeleteRequest;
import com.obnolio.microschool.service.ServiceRequest;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    
    final DeleteGroupClickListener listener;
    
    DeleteGroupConfirmListener(DeleteGroupClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupDeleteRequest req = new GroupDeleteRequest();
        req.command = 4673;
        req.groupId = listener.fragment.groupManager.getLastGroup().id;
        listener.fragment.engine.sendRequest(new ServiceRequest(1, 0L, req.toBytes()));
        // This progress indicator is dismissed in GroupDetailFragment.initData after the group has
        // been removed locally.
        listener.fragment.showProgressById(StringResources.wait, true, true);
    }
    
}
