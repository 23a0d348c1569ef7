/*
 * Shows a paged list of flower records, either for the current user (screen type 8) or for the
 * last contact in ContactCache, and loads more when the user scrolls to the end or taps the
 * footer. onCreateView sets the title and sends the first request. Replies arrive in initData,
 * which appends to the records list shared with the adapter and then builds or refreshes that
 * adapter. lastPageSize and hasMore together decide whether the footer shows and whether another
 * page may be requested.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.entity.FlowerRecord;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.FlowerRecordsPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.widget.TopBar;
import com.obnolio.microschool.widget.TopicListFooterView;

import java.util.ArrayList;
import java.util.List;

public class FlowerDetailScreen extends BaseFragment implements AbsListView.OnScrollListener{
	public static final String TAG = FlowerDetailScreen.class.getCanonicalName();
	
	Context context;
	ListView listView;
	List<FlowerRecord> records;
	private ContactCache dataSource;
	private FlowerDetailAdapter detailAdapter;
	/**
	 * Number of records asked for per request. A reply of exactly this many is taken as a sign
	 * that more may follow.
	 */
	private final int PAGE_SIZE = 20;
	TopicListFooterView footerView = null;
	/**
	 * False for the first load, which shows a blocking progress dialog and builds the adapter.
	 * True for later pages, which update the existing adapter instead.
	 */
	boolean loadingMore = false;
	private int scrollState = 0;
	/**
	 * Record count of the last reply. It is 0 before any reply and after an empty one.
	 */
	private int lastPageSize = 0;
	/**
	 * Cleared when a scroll triggers a request and set again when a non-empty page arrives, so one
	 * scroll to the end sends at most one request.
	 */
	public boolean hasMore = true;


	@Override
	public void showProgressById(int tipid, boolean isBlock, boolean cancelabel) {
		showProgress(getString(tipid), isBlock, cancelabel);		
	}
	
	/**
	 * Builds a FlowerRecordsPacket for PAGE_SIZE records at the given position and sends it; the
	 * reply comes back through initData. The first load passes 0, and later pages pass the index
	 * of the last loaded record.
	 */
	void requestRecords(int postion) {
		if(!loadingMore){
			this.showProgressById(
					StringResources.wait, true, true);
		}
		FlowerRecordsPacket protocol = new FlowerRecordsPacket();
		protocol.command = 8461;
		protocol.position = postion;
		
    	// Screen type 8 asks about the current user, and any other type asks about the last
    	// contact in ContactCache, matching the title chosen in onCreateView.
    	if(engine.getCurrentScreenType() == 8){
    		protocol.length = PAGE_SIZE;
    		protocol.parentID = UserManager.getInstance().getCurrentUser().getUserId();
    	}else{
    		ParentContact currentParentInfo = (ParentContact) dataSource.getLastContact();
        	protocol.length  = PAGE_SIZE;
        	protocol.parentID = currentParentInfo.getId();
    	}
    	
		ServiceRequest request = new ServiceRequest(1,
				0, protocol.toBytes());
		engine.send(request);
	}
	
	/**
	 * Runs after the first reply. The adapter and footer are created only once, and the footer is
	 * added before setAdapter, because older Android versions reject footers added after an
	 * adapter is set.
	 */
	private void setupAdapter() {
		if(detailAdapter == null) {
			detailAdapter = new FlowerDetailAdapter(this, context, records);
		}
		if(footerView == null) {
			footerView = (TopicListFooterView) engine.getActivity().getLayoutInflater().inflate(LayoutIds.forum_pull_listview_footer, null);
		}
		if(listView.getFooterViewsCount() <= 0) {
			listView.addFooterView(footerView);
		}
		
		listView.setAdapter(detailAdapter);
		footerView.setOnClickListener(new LoadMoreClickListener(this));

		updateFooter();
	}

	/**
	 * Runs for later pages. The shared list already holds the new rows, so notifying the adapter
	 * is enough to draw them.
	 */
	private void refreshAdapter() {
		detailAdapter.notifyDataSetChanged();
		
		if(listView.getFooterViewsCount() <= 0) {
			listView.addFooterView(footerView);
		}
		
		updateFooter();
	}

	private void updateFooter() {
		// The footer shows only when the last reply held a positive multiple of PAGE_SIZE records:
		// 20 shows it, while 7 or 0 hide it.
		if(lastPageSize > 0 && lastPageSize%PAGE_SIZE == 0) {
			footerView.setMoreTextContent(getString(StringResources.text_loading));
			footerView.setProgressBarVisible(View.VISIBLE);
			footerView.setSelfVisible(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
		} else {
			footerView.setSelfVisible(View.GONE);
			listView.setFooterDividersEnabled(false);
		}

	}
	@Override
	public void initData(Bundle data) {
		Packet packet = (Packet) data.get("pack");
		dismissProgress();
		// Reset before the packet is checked, so a reply without records leaves it at 0 and the
		// footer gets hidden.
		lastPageSize = 0;
		if(packet instanceof FlowerRecordsPacket){
			FlowerRecordsPacket protocol = (FlowerRecordsPacket) packet;
			if(protocol.records!=null && protocol.records.length>0){
				for (int i = 0; i < protocol.records.length; i++) {
					FlowerRecord record = new FlowerRecord(protocol.records[i].content,protocol.records[i].date);	
					records.add(record);
				}
				hasMore = true;
				lastPageSize = protocol.records.length;
					
			}else {
				// An empty page is reported only while paging; an empty first load just leaves the
				// list empty.
				if(loadingMore) {
					Toast.makeText(engine.getActivity(), getString(StringResources.tip_no_more_data), Toast.LENGTH_SHORT).show();
				}
			}
		
			if(!loadingMore){
				setupAdapter();
			}else{
				refreshAdapter();
			}
		}
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(
				LayoutIds.flower_detail_list, container, false);
		
		context = root.getContext();
		TopBar top = (TopBar) root.findViewById(ViewIds.top_bar);
		top.setMode(1);
		dataSource = ContactCache.getInstance();
		
    	if(engine.getCurrentScreenType() == 8){
    		UserManager um = UserManager.getInstance();
    		String title = um.getCurrentUser().getName();
    		top.getTilte().setText(title + context.getString(StringResources.the_flower));
    	}else{
    		ParentContact dest = (ParentContact) dataSource.getLastContact();
    		top.getTilte().setText(dest.getName() + context.getString(StringResources.the_flower));
    	}
		
		top.getRightBtn().setVisibility(View.GONE);
		top.getLeftBtn().setOnClickListener(new BackClickListener3(this));

		listView = (ListView) root.findViewById(ViewIds.flower_detail_list);
		listView.setAdapter(null);
		listView.setOnScrollListener(this);
		records = new ArrayList<FlowerRecord>();
		loadingMore = false;
		requestRecords(0);
		return root;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is visible during a scroll, the previous page
		// was full, and no request is pending. For example, 20 records plus the footer make 21
		// rows, which are all reached when firstVisibleItem 14 plus 7 visible rows equals 21.
		if(firstVisibleItem + visibleItemCount == totalItemCount 
				&& scrollState != SCROLL_STATE_IDLE 
				&& lastPageSize == PAGE_SIZE
				&& hasMore) {
			loadingMore = true;
			hasMore = false;

			// When offline, the footer goes back to its tap-to-load text. Because hasMore stays
			// false, only a footer tap can retry.
			if(!checkNetwork(true)) {
				footerView.setMoreTextContent(getString(StringResources.more));
				footerView.setProgressBarVisible(View.GONE);
			} else {
				loadingMore = true;
				// Requests from the last loaded index, for example 19 after 20 records.
				requestRecords(records.size()-1);
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept so that onScroll can ignore scroll callbacks that arrive while the list is idle.
		this.scrollState = scrollState;
		
	}
}
