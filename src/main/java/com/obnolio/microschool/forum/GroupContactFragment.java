/*
 * Shows every member of ContactCache's last opened group in a grid, under a top bar that keeps
 * only its back button. onCreateView copies the members into the contacts vector, which
 * GroupContactAdapter reads for its count and items, and stores context, which the adapter uses to
 * load action icons. The layout's send-message button is hidden and the grid itself is set not
 * clickable.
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

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.widget.TopBar;

import java.util.Vector;

public class GroupContactFragment extends BaseFragment {
    
    public static final String CLASS_NAME = GroupContactFragment.class.getCanonicalName();
    
    /**
     * Snapshot of the group's members taken in onCreateView; later changes to the group do not
     * show until the view is created again.
     */
    Vector<Contact> contacts;
    private ContactCache groupManager;
    /**
     * The container's context, which GroupContactAdapter reads to get the add and delete
     * drawables.
     */
    Context context;
    
    @Override
    public void initData(Bundle data) {
        
    }
    
    @Override
    public void onConnectionChanged(boolean isConnected) {
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupManager = ContactCache.getInstance();
        context = container.getContext();
        contacts = new Vector<Contact>();
        for (Contact contact : groupManager.getLastGroup().members) {
            contacts.add(contact);
        }
        View view = inflater.inflate(LayoutIds.topic_detail_contact_list, container, false);
        TopBar bar = view.findViewById(ViewIds.top_bar);
        bar.setMode(1);
        bar.getTilte().setText(StringResources.group_contact_title);
        bar.getRightBtn().setVisibility(View.GONE);
        bar.getLeftBtn().setOnClickListener(new ContactBackClickListener(this));
        GridView gridView = view.findViewById(ViewIds.all_contact_grid_view);
        // The adapter reads contacts and context, so both must be set before this line.
        gridView.setAdapter(new GroupContactAdapter(this, view.getContext()));
        gridView.setClickable(false);
        Button btn = view.findViewById(ViewIds.topic_detail_send_msg);
        btn.setVisibility(View.GONE);
        return view;
    }
    
}
