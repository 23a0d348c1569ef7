/*
 * Validates and submits a new group name typed in ChangeGroupNameFragment. A name containing a
 * space shows a toast, and a name that ContactCache already holds shows an alert. Otherwise a
 * create request is sent with the last cached group's id, and a progress indicator is shown.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.protocol.CreateGroupRequest;
import com.obnolio.microschool.service.ServiceRequest;

class SaveGroupClickListener implements View.OnClickListener {
    final ChangeGroupNameFragment screen;

    SaveGroupClickListener(ChangeGroupNameFragment changegroupnamefragment) {
    	screen = changegroupnamefragment;
    }

    @Override
    public void onClick(View v) {
        String name = screen.nameEdit.getText().toString();
        // Only the plain space character is checked; an empty name has none and goes on to the
        // lookup.
        if (name.indexOf(" ") >= 0) {
            // 存在空格
            Toast.makeText(v.getContext(),
                    StringResources.tip_error_contain_space, Toast.LENGTH_SHORT).show();
        }
        else {
            if (ContactCache.getInstance().findGroupByName(name) != null) {
                new AlertDialog.Builder(v.getContext()).setTitle(StringResources.tip)
                        .setMessage(StringResources.group_already_save)
                        .setNegativeButton(StringResources.yes, null).show();
            }
            else { // 提交服务器保存
                CreateGroupRequest request = new CreateGroupRequest();
                request.command = 0x1255;
                // The group id comes from ContactCache's last group, not from the screen.
                request.groupId = ContactCache.getInstance().getLastGroup().id;
                request.groupName = name;
                screen.engine.sendRequest(new ServiceRequest(1, 0L,
                        request.encode()));
                screen.showProgressById(StringResources.wait, true, true);
            }
        }
    }
}
