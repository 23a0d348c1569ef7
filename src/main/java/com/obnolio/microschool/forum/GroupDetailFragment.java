/*
 * Group detail screen for ContactCache's last opened group: it shows the group name, a member
 * count and a preview grid of members. Its title and receivers rows open screens 86 and 88, and a
 * delete button starts the delete flow. onCreateView must run first, because it sets groupManager,
 * database and context, which the rest of the class reads. Deletion takes two steps:
 * DeleteGroupConfirmListener sends the request and shows progress. Later initData, handed a
 * GroupDeleteRequest packet, flags the group deleted in the database, drops it from the cache and
 * the message threads, dismisses progress and changes the engine state.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.GroupDeleteRequest;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupDetailFragment extends BaseFragment {
    
    public static final String CLASS_NAME = GroupDetailFragment.class.getCanonicalName();
    
    /**
     * Shared with the listeners and GroupMemberAdapter, which read the last group through it.
     */
    ContactCache groupManager;
    private GridView memberGridView;
    private Button deleteGroupButton;
    Context context;
    private SQLiteDatabase database;
    private TextView groupTitleText;
    
    @Override
    public void initData(Bundle data) {
        // The bundle must carry a Packet under "pack"; the current user is read before the type
        // check, so it must exist for any call.
        Packet packet = (Packet) data.get("pack");
        long receiverId = UserManager.getInstance().getCurrentUser().getId();
        
        if (packet instanceof GroupDeleteRequest) {
            // The group id and the current user's id become bind arguments, so only rows stored
            // for this user are flagged.
            long groupIdLong = groupManager.getLastGroup().id;
            String groupId = String.valueOf(groupIdLong);
            String receiver = String.valueOf(receiverId);
            String delFlag = "1";// 1表示已删除
            String[] values = { delFlag, groupId, receiver };
            // 更新群和对应的member的往来仓库里的数据,修改del_flag为1
            database.execSQL("update group_member_table set del_flag=?  where group_id = ? and userId=? ", values);
            // Member rows are flagged before the group row, and both statements take the same
            // values in the order del_flag, group_id, userId.
            database.execSQL("update group_table set del_flag=?  where group_id = ? and userId=? ", values);
            // 更新缓存
            groupManager.getGroups().remove(groupManager.getLastGroup());
            // Has to come after the removal above, which finds the group through getLastGroup;
            // clearing it first would remove null instead.
            groupManager.setLastGroup(null);
            // 把群消息在ui界面删除
            MessageThread messageThread = MessageManager2.getInstance().getThread(groupIdLong,
                    (short) 1);
            // The thread is found with the id captured before the last group was cleared, using
            // kind 1.
            MessageManager2.getInstance().deleteThread(messageThread);
            dismissProgress();
            engine.setState(3, false);
        }
    }
    
    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Replaces the member grid's adapter on any connection change; onCreateView also calls
        // this to fill the grid the first time.
        memberGridView.setAdapter(new GroupMemberAdapter(this, context));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupManager = ContactCache.getInstance();
        database = DatabaseHelper.getDatabase();
        View view = inflater.inflate(LayoutIds.group_detail, container, false);
        context = view.getContext();
        TopBar bar = view.findViewById(ViewIds.top_bar);
        bar.setMode(1);
        bar.getTilte().setText(StringResources.group_detail);
        bar.getRightBtn().setVisibility(View.GONE);
        bar.getLeftBtn().setOnClickListener(new GroupDetailBackListener(this));
        memberGridView = view.findViewById(ViewIds.contact_grid_view);
        deleteGroupButton = view.findViewById(ViewIds.delete_group);
        deleteGroupButton.setOnClickListener(new DeleteGroupClickListener(this));
        RelativeLayout receiversBtn = view.findViewById(ViewIds.group_all_receivers_btn);
        RelativeLayout titleBtn = view.findViewById(ViewIds.group_title_btn);
        titleBtn.setOnClickListener(new GroupTitleClickListener(this));
        receiversBtn.setOnClickListener(new GroupReceiversClickListener(this));
        TextView titleText = view.findViewById(ViewIds.group_title);
        // Name and count are read once here and are not refreshed while the view exists.
        titleText.setText(groupManager.getLastGroup().name);
        int count = groupManager.getLastGroup().members.size();
        groupTitleText = view.findViewById(ViewIds.group_all_receivers_text);
        // Example: a group named Art with 12 members shows Art, then the member string, then (12).
        String groupTitle = groupManager.getLastGroup().name + context.getString(StringResources.member) + "(" + count + ")";
        groupTitleText.setText(groupTitle);
        // context is the view's context for the getString call above and is then replaced by the
        // container's context, which the grid adapter inflates with; onConnectionChanged must
        // follow this line.
        context = container.getContext();
        onConnectionChanged(false);
        return view;
    }
    
}
