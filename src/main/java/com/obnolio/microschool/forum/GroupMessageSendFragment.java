/*
 * Screen that only inflates the group message send layout and sets its top bar mode; it has no
 * list, listeners or data of its own. initData, onConnectionChanged and onActivityResult are
 * empty, so bundles, connectivity changes and activity results leave it as it is. The container's
 * context is stored in onCreateView.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.widget.TopBar;

public class GroupMessageSendFragment extends BaseFragment {
    
    private Context context;
    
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
        context = container.getContext();
        View view = inflater.inflate(LayoutIds.group_message_send_detail, container, false);
        TopBar bar = view.findViewById(ViewIds.top_bar);
        bar.setMode(1);
        return view;
    }
    
}
