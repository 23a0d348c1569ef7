/*
 * Handles the confirmed contact selection for a new group. An empty selection is rejected with an
 * alert. Otherwise a create-group request is encoded and dispatched to the service and a progress
 * dialog is shown. A local ContactGroup holding the selected members then becomes ContactCache's
 * current group before the engine moves to state 3.
 */
package com.obnolio.microschool.adapter;

import android.app.AlertDialog;
import android.content.Context;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.protocol.CreateGroupProtocol;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.forum.SelectionCallback;
import com.obnolio.microschool.util.NetworkUtil;

import java.util.Vector;

public  class GroupAllocateCallback implements SelectionCallback {
    final BaseFragment fragment;
    String groupName;
    Context context;

    public GroupAllocateCallback(BaseFragment fragment, Context context, String groupName) {
        this.fragment = fragment;
        this.groupName = groupName;
        this.context = context;
    }

    @Override
    public boolean confirmSelection(Vector<Contact> contacts) {
        // Returns false with no request sent; the alert's single yes button only closes it.
        if (contacts.size() == 0) {
            new AlertDialog.Builder(context).setTitle(StringResources.tip).setMessage(StringResources.no_group_member).setNegativeButton(StringResources.yes,
                    null).show();
            return false;
        }
        // build the request message to server
        CreateGroupProtocol message = new CreateGroupProtocol();
        // protocol header
        message.command = 4645;
        message.groupName = groupName;
        // Member ids follow the vector's iteration order.
        long[] members = new long[contacts.size()];
        int i = 0;
        for (Contact contact : contacts) {
            members[i] = contact.getId();
            i++;
        }
        message.contactIds = members;
        // serialize to byte[]
        byte[] body = message.encode();
        // build to service request
        ServiceRequest request = new ServiceRequest(1, 0L, body);
        // add to task list
        fragment.engine.dispatchToService(request);

        // The progress dialog is shown on the engine's current screen, which need not be this
        // fragment.
        fragment.engine.getCurrentScreen().showProgressById(StringResources.allocate_group_member, true, true);
        // The local group uses id -1 and type 1 and takes its sort key from the group name.
        ContactGroup group = new ContactGroup(-1L, groupName, (byte) 1, NetworkUtil.getSortKey(groupName));
        for (Contact contact : contacts) {
            group.members.add(contact);
        }
        ContactCache.getInstance().setCurrentGroup(group);

        fragment.engine.setState(3, false);
        return true;
    }
}
