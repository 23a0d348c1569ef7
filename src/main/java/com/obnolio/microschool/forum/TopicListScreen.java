/*
 * Shows the current user's topic list together with a header tip about a missing nickname or lost
 * network, a search box, a top bar popup menu and a long-press menu for deleting, pinning and
 * unpinning topics. onCreateView loads topics through MessageManager2, builds the views and
 * attaches this package's listener and runnable classes, which read and change this screen's
 * package-visible fields directly. A search queries the message and topic tables, then fills
 * searchResults for the adapter to show. Deleting a topic that has a synced session takes two
 * steps: the long-press menu stores pendingDeleteTopic and sends a delete request, and the server
 * reply delivered through initData removes the session and the topic locally.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.SyncSession;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.DeleteMessageProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SessionDeleteItem;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class TopicListScreen extends BaseFragment{
	public static final String TAG = TopicListScreen.class.getCanonicalName();

	public static final int MENU_SEND_MSG = StringResources.send_msg;
	public static final int MENU_SPEAK_PHONE_MODE = StringResources.speak_phone_mode;
	public static final int MENU_IN_CALL_MODE = StringResources.in_call_mode;
	public static final int MENU_FAVORITE = StringResources.favorite;
	public static final int MENU_DELETE_TOPICS = StringResources.delete_topics;

	TopBar topBar;
	ListView topicListView;
	MessageManager2 topicManager;
	TopicListAdapter3 topicAdapter;
	/**
	 * Assigned in each onCreateView from DatabaseHelper, and used by searchTopics.
	 */
	private static SQLiteDatabase database;
	PopupWindow popupWindow = null;
	private View popupView = null;
	Button settingsButton;
	private ImageView modeIcon;//弹出菜单根据模式不同在免提和普通模式间切换的图标
	private TextView modeText;//弹出菜单根据模式不同在免提和普通模式间切换的文本
	private com.obnolio.microschool.model.ContactCache settingsManager;
	Context context;
	View avatarTipView = null;
	private Button avatarSetButton = null;
	View tipDivider = null;
	View netDisconnectTip = null;
	View noAvatarTip = null;
	EditText searchBar;
	Button searchClearButton;
	private ImageView msgIcon;//弹出菜单根据模式不同在群聊和私聊间切换的图标
	private TextView msgText = null;
	
	private int[] menuIds = { MENU_SEND_MSG, MENU_SPEAK_PHONE_MODE, MENU_FAVORITE, MENU_DELETE_TOPICS };
	/**
	 * The topic waiting for the server's delete reply. It is set by the long-press delete and read
	 * by handleDeleteSessionResult.
	 */
	private com.obnolio.microschool.message.MessageThread pendingDeleteTopic = null;
	
	TextView noSearchResultText = null;
	/**
	 * Created in onCreateView. searchTopics clears and refills it, and the search watcher then
	 * hands it to the adapter.
	 */
	public Vector<com.obnolio.microschool.message.MessageThread> searchResults = null;
	
	public TopicListScreen()
	{		
	}
	
	/**
	 * 处理收到的删除消息的结果
	 */
	private void handleDeleteSessionResult(DeleteMessageProtocol pro)
	{
		// Each result entry is matched against pendingDeleteTopic, so one reply applies to at most
		// the one topic the user chose to delete.
		LogUtil.logDebug("dcc", "dealDeleteSessionResult");
		if(pro.sessionResults == null)
		{
			return;
		}
    	
	    Iterator<Entry<SessionDeleteItem, Byte>> it = pro.sessionResults.entrySet().iterator();	    
	    while(it.hasNext())
	    {
	    	Entry<SessionDeleteItem, Byte> item = it.next();
	    	SessionDeleteItem sessionItem = item.getKey();
	    	// Result codes 0 and 3 are treated as a successful delete; any other code shows the
	    	// failure toast.
	    	byte isDeleteSuccess = item.getValue();
	    	
	    	LogUtil.logDebug("dcc", "sessionID=" + sessionItem.sessionID + ", sessionType=" + sessionItem.sessionType + ", isDeleteSuccess = " + isDeleteSuccess);
	    	
		    //删本地会话记录
		    long userID = com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().getUserId();
		    // With no pending topic the method returns, ending the whole loop and not just this
		    // entry.
		    if(null == pendingDeleteTopic)
		    {
		    	return;
		    }
		    
		    SyncSession syninfo = SyncSessionStore.getInstance().findSessionByTopic(userID, pendingDeleteTopic.threadId);
		    // The reply is tied to the pending topic by finding that topic's session again and
		    // comparing index and type. For example, a reply for session 12 of type 2 deletes only
		    // if the pending topic's session has index 12 and type 2.
		    if((syninfo != null) && (syninfo.getIndex() == sessionItem.sessionID && syninfo.getType() == (short)sessionItem.sessionType)
		    		&& (isDeleteSuccess == 0 || isDeleteSuccess == 3))//找到了会话，且成功删除了
		    {
		    	// The session is removed from the store and from its cache before the topic
		    	// itself. onConnectionChanged then rebuilds the list from the manager.
		    	SyncSessionStore.getInstance().deleteSession(syninfo);
		    	
		    	// 同时在sessionCache中删除。
				SyncSessionStore.getInstance().removeSessionFromCache(syninfo);

		    	topicManager.deleteTopic(pendingDeleteTopic);
		    	//会话列表刷新
		    	onConnectionChanged(false);	
		    	
		    	Toast.makeText(context, StringResources.tip_delete_msg_success, Toast.LENGTH_SHORT).show();
		    	
			}
		    else
		    {
		    	// 删除失败时给出提示。
		    	Toast.makeText(context, StringResources.tip_delete_msg_failed, Toast.LENGTH_SHORT).show(); 
		    }
	    }
	}
	
	//更新网络通信异常提示
	private void refreshNetTip(boolean isNetOk) {
		// Posting to a new Handler defers the header change to a later pass of the current
		// thread's looper, while the adapter refresh below runs at once.
		new Handler().post(new AvatarTipRunnable(this,isNetOk));
			
		onConnectionChanged(false);
	}
	
	
	private void updateNetTipAsync()
	{
		// The posted runnable checks the live network state when it runs.
		new Handler().post(new NetStateRunnable(this));
	}
	
	/**
	 * 显示头像提示
	 */
	final void showAvatarTip()
	{	
		// The count check stops the header from being added twice. The adapter is detached before
		// the header is added and set again afterwards, because older ListView versions reject
		// addHeaderView once an adapter is set.
		if (topicListView.getHeaderViewsCount() <= 0) {
			if (topicListView.getAdapter() != null) {
				topicListView.setAdapter(null);
			}
			topicListView.addHeaderView(avatarTipView);
			topicListView.setAdapter(topicAdapter);			
		}
	}
	
	/**
	 * 判断该用户是否设置了昵称
	 */
	final boolean hasNickname()
	{
		com.obnolio.microschool.model.UserInfo user = UserManager.getInstance().getCurrentUser();
    	// A null nickname and an empty nickname both count as unset.
    	if(user.getNickname() != null && !"".equals(user.getNickname()))
    	{
    		return true;
    	}
		return false;
	}
	
	/**
	 * 返回日期分类，今天、昨天、前天分别记为1、2、3，其他记为4
	 */
	public short getDayCategory(Date date)
	{	     
        Calendar today = Calendar.getInstance();  
        // Moves today to 00:00:00 of the current date. Milliseconds keep the value from
        // getInstance.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),today.get(Calendar.DATE), 0, 0, 0);          	
		
        // 今天
		if(date.getTime()-today.getTimeInMillis()>0 && date.getTime()-today.getTimeInMillis()<24*60*60*1000)
		{
			return 1;
		}
		// 昨天
		else if(today.getTimeInMillis()-date.getTime() <= 24*60*60*1000)
		{
			return 2;
		}
		// 前天
		else if(today.getTimeInMillis()-date.getTime() <= 2*24*60*60*1000)
		{
			return 3;
		}
		else
		{
			return 4;
		}
	}
	/**
	 * 处理服务器返回的删除会话结果
	 */
	@Override
	public void  initData(Bundle datas)
	{
		LogUtil.logDebug("dcc", "MessageListScreen handleMessage");
		// Only a DeleteMessageProtocol stored under the key "pack" is handled; any other packet is
		// ignored.
		Packet pack = (Packet) datas.get("pack");
		if(pack instanceof DeleteMessageProtocol)
		{
			DeleteMessageProtocol pro = (DeleteMessageProtocol) pack;
			LogUtil.logDebug("dcc","DeleteMessageProtocol handleMessage pro.errorCode="+ pro.errorCode + ", pro.errorInfo="+ pro.errorInfo);
			handleDeleteSessionResult(pro);
			return;
		}
	}
	
	/**
	 * 请求删除会话
	 */
	public void requestDeleteSession3(MessageThread itemInfo)
	{
		LogUtil.logDebug("dcc", "requestDeleteSession() TopicScreen");
		// Without a network no request is sent, and pendingDeleteTopic stays as the caller set it.
		if(!isNetworkReady())
		{
			//TODO:提醒网络有问题，无法删除
			return;
		}
		
		//根据topicID查找SyncSession（列表中显示的session不全，需要根据这个得到sessionID和sessionType给服务器删除用）
		long userID = com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().getUserId();
		
		// The session index and type come from the synced session. A topic with no session sends
		// nothing.
		SyncSession syninfo = SyncSessionStore.getInstance().findSessionByTopic(userID, itemInfo.threadId);		
		if(null != syninfo)
		{
			SessionDeleteItem item = new SessionDeleteItem();
			item.sessionID = syninfo.getIndex();
			item.sessionType = syninfo.getType();
			SessionDeleteItem[] list = new SessionDeleteItem[1];
			list[0] = item;
			DeleteMessageProtocol pro = new DeleteMessageProtocol();//删除消息
			pro.command = 8475;
			pro.sessions = list;
			byte[] b = pro.encode();
			// If encoding returns null, no request is sent.
			if(b != null)
			{
				engine.sendRequest(new ServiceRequest(1, 0L, b));
			}
		}
	}
	
	/**
	 * 查找出包含该关键字的所有话题或最后一条消息
	 */
	public void searchTopics(String keyword)
	{
		// The results are cleared first, so a null or empty keyword leaves an empty result list.
		searchResults.clear();
		if(keyword == null || keyword.equals(""))
		{
			return;
		}
		
		long userID = com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().getUserId();
		
		// Single quotes are dropped before the keyword goes inside the quoted like patterns below.
		String str = keyword.replace("'", "");
		
		// 在消息内容中查找
		
		String[] columns = {"message_topic_id", "message_content", "message_id", "message_recive_time"};
		
		// Matches only messages of content type 1 that belong to the current user.
		String selection = "message_content like '%"+str+"%' and message_content_type=1  and userId=" + userID;
		Cursor cursor = database.query("message_table", columns,selection ,null,null,null,null,null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
		    //在数据库中获取到数据
			long topicID = cursor.getLong(cursor.getColumnIndex("message_topic_id"));
			String content = cursor.getString(cursor.getColumnIndex("message_content"));
			long sequence = cursor.getLong(cursor.getColumnIndex("message_id"));
			Date lastReadTime = NetworkUtil.parseDate(cursor.getString(cursor
					.getColumnIndex("message_recive_time")), "yyyy-MM-dd HH:mm:ss");
			MessageThread mt = topicManager.findTopic(topicID);
			
			// The contains check means only the first matching message the cursor returns for a
			// topic is used; later matches in the same topic are skipped.
			if(mt != null && !searchResults.contains(mt))
			{
				// The matched message id is stored so TopicItemClickListener3 can find the topic's
				// position.
				mt.sequence = sequence;
				
				//注意：此处借用mt的unread和alias字段存放匹配消息的类型和内容
				mt.unread = 1;
				mt.alias = content;
				mt.lastReadTime = lastReadTime;
				
				searchResults.add(topicManager.findTopic(topicID));
			}
			
		    //游标向下移动
		    cursor.moveToNext();
		}
		cursor.close();
		
		// 在话题名称中查找
		
		String[] colums2 = {"topic_id"};
		// A topic-name match is added only if the content search did not already find that topic
		// and the topic has at least one message.
		String selection2 = "topic_name like '%"+str+"%' and userId=" + userID;
		Cursor cursor2 = database.query("topic_table", colums2, selection2, null, null, null, null,null);
		cursor2.moveToFirst();
		while(!cursor2.isAfterLast())
		{
				
		    //在数据库中获取到数据
			long topicID = cursor2.getLong(cursor2.getColumnIndex("topic_id"));
			MessageThread mt = topicManager.findTopic(topicID);
			if(mt != null && !searchResults.contains(mt) && mt.messages.size() >= 1)
			{
				// The last element of messages is shown and the sequence is set to -1, which marks
				// a name match.
				Message2 lastMsg = mt.messages.get(mt.messages.size()-1);
				
				//注意：此处借用mt的unread和alias字段存放最后一条消息的类型和内容
				mt.sequence = -1;
				mt.unread = lastMsg.messageType;
				mt.alias = lastMsg.content;
				mt.lastReadTime = mt.lastTime;
				
				searchResults.add(topicManager.findTopic(topicID));
			}
			
		    //游标向下移动
		    cursor2.moveToNext();
		}
		cursor2.close();
		
		// Content matches and name matches are merged and then sorted by time with
		// MessageTimeComparator.
		sortTopics(searchResults);
	}
	
	/**
	 * 排序函数，时间排序
	 */
	public void sortTopics(Vector<com.obnolio.microschool.message.MessageThread> topics)
	{
		// 根据时间排序
		java.util.Collections.sort(topics, new MessageTimeComparator(this)); 
	}
	
	@Override
	public void onConnectionChanged(boolean success)
	{
		LogUtil.logDebug("JXT", "refresh");
		// Does nothing until onCreateView has set the list view. Otherwise it rebinds the adapter
		// to the manager's full topic list, which also replaces any search results on display.
		if(topicListView != null)
		{
			LogUtil.logDebug("JXT", "notifyDataSetChanged");
			topicAdapter.setMessages(topicManager.getTopics());	
			
			topicAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onVisibilityChanged(boolean visible)
	{
		LogUtil.logDebug("dcc", "is net available " + visible);

		// The visible flag is passed on as the network-ok flag for the header tip.
		refreshNetTip(visible);
	}
	
	/**
	 * 更新服务模式
	 * @param mode true:听筒模式
	 */
	public void updateSpeakMode(boolean mode)
	{
		// Updates both the popup row and the stored user setting. modeIcon and modeText must
		// already be set by initPopupMenu.
		if(mode)
		{
			modeIcon.setImageResource(DrawableIds.pop_menu_icon_headsetmode);
			modeText.setText(StringResources.in_call_mode);
			com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().setInCallMode(true);				
		}
		else
		{
			modeIcon.setImageResource(DrawableIds.pop_menu_icon_speakmode);
			modeText.setText(StringResources.speak_phone_mode);
			com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().setInCallMode(false);
		}
	}
	
	/**
	 * 取当前用户的服务模式
	 * @return 服务模式
	 */
	public boolean isInCallMode()
	{
		return UserManager.getInstance().getCurrentUser().isInCallMode();
	}
	
	public void initPopupMenu() 
    {
		popupView = LayoutInflater.from(engine.getCurrentActivity()).inflate(LayoutIds.pop_menu, null);
		
		LinearLayout sendMsg = (LinearLayout) popupView.findViewById(ViewIds.pop_menu_item_msg);
		LinearLayout favorites = (LinearLayout) popupView.findViewById(ViewIds.pop_menu_item_favorite);
		
		// Each of the four menu rows gets its own PopMenuClickListener for this screen.
		sendMsg.setOnClickListener(new PopMenuClickListener(this));
		favorites.setOnClickListener(new PopMenuClickListener(this));
		
		LinearLayout speakPhoneMode = (LinearLayout) popupView.findViewById(ViewIds.pop_menu_item_speakmode);
		speakPhoneMode.setOnClickListener(new PopMenuClickListener(this));
		LinearLayout deleteTopics = (LinearLayout) popupView.findViewById(ViewIds.pop_menu_item_batchdel);
		deleteTopics.setOnClickListener(new PopMenuClickListener(this));
		
		msgIcon = (ImageView) popupView.findViewById(ViewIds.pop_menu_item_msg_iv);
		if(engine.isTeacher())
		{
			msgIcon.setImageResource(DrawableIds.pop_menu_icon_msg_notification);
		}
		else
		{
			msgIcon.setImageResource(DrawableIds.pop_menu_icon_msg);
		}
		
		modeIcon = (ImageView) popupView.findViewById(ViewIds.pop_menu_mode_icon);
		modeText = (TextView) popupView.findViewById(ViewIds.pop_menu_mode_text);
		msgText = (TextView) popupView.findViewById(ViewIds.pop_menu_item_msg_tv);
		
    	// The window is created only once, and the listeners below are set again on each call.
    	if (popupWindow == null)
    	{
    		// Measuring with 0 and 0 means unspecified in both directions, so the window takes the
    		// menu's natural size.
    		popupView.measure(0, 0); 
    		popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight(), true);
	    	// A background drawable is set so that outside touches can dismiss the window.
	    	popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
    	}
		
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.setFocusable(true);
    	popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  {
	}
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {		
       AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
       com.obnolio.microschool.message.MessageThread topic = (com.obnolio.microschool.message.MessageThread)topicAdapter.getItem(info.position);
       switch (item.getItemId()) {
    	// Item ids 1 to 3 are the ones added in onCreateContextMenu.
    	case 1:
			long userID = com.obnolio.microschool.model.UserManager.getInstance().getCurrentUser().getUserId();
			
			SyncSession syninfo = SyncSessionStore.getInstance().findSessionByTopic(userID, topic.threadId);
			// A topic with no synced session is deleted locally at once. Any other topic waits for
			// the server reply handled in handleDeleteSessionResult.
			if(null == syninfo)
			{
				// 直接删除本地话题
				topicManager.deleteTopic(topic);
		    	//会话列表刷新
		    	onConnectionChanged(false);	
			}
			else
			{
				// 向服务器请求删除会话
				pendingDeleteTopic = topic;
			    requestDeleteSession3(topic);
			}
            
            break;
        case 2:
        	// 置顶
        	topicManager.setTopicOnTop(topic);
	    	//会话列表刷新
	    	onConnectionChanged(false);	
            break;
        case 3:
	    	// 取消置顶
        	topicManager.setTopicNormal(topic);
	    	//会话列表刷新
	    	onConnectionChanged(false);	
        	break;
        default:
            break;						
		}
       // Returns true for every item id, so the selection is always reported as handled.
       return true; 
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu's position is passed straight to the adapter, the same way
		// onContextItemSelected does.
		AdapterContextMenuInfo itemInfo = (AdapterContextMenuInfo)menuInfo;
		com.obnolio.microschool.message.MessageThread topic = (com.obnolio.microschool.message.MessageThread)topicAdapter.getItem(itemInfo.position);
		menu.setHeaderTitle(topic.getTitle(v.getContext())); 
		// 删除群
		menu.add(Menu.NONE, 1, Menu.NONE, StringResources.delete_topic);
		// 若已经有3个置顶会话了，则加上也会超过3个，所以需要给普通会话加一个限制条件
     
		if((topicManager.getTopTopicCount() < 3) 
				&& (topic.dateGroup != 5))
    	{
    		// 置顶
    		menu.add(Menu.NONE, 2, Menu.NONE, StringResources.set_to_top);
    	}
        else if(topic.dateGroup == 5)
        {
        	// 取消置顶
        	menu.add(Menu.NONE, 3, Menu.NONE, StringResources.set_to_normal);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.logDebug("LXC", "onCreateView");
		
		/**
		 * 软键盘弹出时平移窗口
		 */
		if(engine.getCurrentActivity() != null)
		{
			// ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
			engine.getCurrentActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		database = DatabaseHelper.getDatabase();
		topicManager = com.obnolio.microschool.message.MessageManager2.getInstance();
		// Topics are loaded before the adapter is built from getTopics.
		topicManager.loadTopics();

		settingsManager = ContactCache.getInstance();
		
		View view = inflater.inflate(LayoutIds.topic_list, container, false);
		
		// 得到所需的context
		context = view.getContext();

		topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(0);
		topBar.getTilte().setText(getString(StringResources.topic_tab_title));
		topBar.getActionBtn().setOnClickListener(new PopupButtonClickListener(this));
		
		topicListView = (ListView) view.findViewById(ViewIds.topic_list);
		
		/**
		 * 为了显示头像提示，这里加入一个ListItem
		 */
		avatarTipView = inflater.inflate(LayoutIds.topic_list_item_no_avatar_tip, null);
		
		// The tip's three parts are kept in fields so the tip runnables can show or hide each one.
		noAvatarTip = avatarTipView.findViewById(ViewIds.no_avatar_tip_rl);
		avatarSetButton = (Button) avatarTipView.findViewById(ViewIds.no_avatar_to_set_btn);
		if (engine.isTeacher()) {
			avatarSetButton.setText(StringResources.tip_setting_portrait_for_teacher);
		} else {
			avatarSetButton.setText(StringResources.tip_setting_portrait_for_parent);
		}
		
		tipDivider = avatarTipView.findViewById(ViewIds.tip_divider);
		netDisconnectTip = avatarTipView.findViewById(ViewIds.net_disconnect_tip_rl);
		// 设置头像按钮事件
		avatarSetButton.setOnClickListener(new AvatarTipClickListener(this));
		// The tip update is posted, so it runs after this method has assigned topicAdapter, which
		// showAvatarTip needs.
		updateNetTipAsync();
		
		topicAdapter = new TopicListAdapter3(this, container.getContext(), topicManager.getTopics());
		topicAdapter.setParentMode(false);
		topicListView.setAdapter(topicAdapter);
		topicListView.setOnItemClickListener(new TopicItemClickListener3(this));
		
		// initPopupMenu must run before the mode and message views below are used, because it
		// assigns them.
		initPopupMenu();
		
		registerForContextMenu(topicListView);
		
		if(isInCallMode())
		{
		    modeIcon.setImageResource(DrawableIds.pop_menu_icon_headsetmode);
		    modeText.setText(StringResources.in_call_mode);
		}
		else
		{
		    modeIcon.setImageResource(DrawableIds.pop_menu_icon_speakmode);
		    modeText.setText(StringResources.speak_phone_mode);
		}
		
		// 是群发消息模式还是单发消息模式
		if(engine.isTeacher())
		{
			msgText.setText(StringResources.pop_menu_send_msg_notification);
		}
		else
		{
			msgText.setText(StringResources.pop_menu_send_msg_txt);
		}
		
		noSearchResultText = (TextView) view.findViewById(ViewIds.no_search_result_tv);
		// The vector is created before the text watcher is attached, since searchTopics clears it
		// on the first edit.
		searchResults = new Vector<com.obnolio.microschool.message.MessageThread>();
		
		searchBar = (EditText) view.findViewById(ViewIds.topic_search_bar);
		// The text is set before the watcher is added, so no search runs during setup.
		searchBar.setText("");
		
		// 加清除按钮
		searchClearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
		searchClearButton.setVisibility(View.GONE);
		searchBar.addTextChangedListener(new SearchTextWatcher4(this));
		searchClearButton.setOnClickListener(new SearchClearClickListener(this));
		
		/**
		 * 不同账号，模式也不一样
		 */
		boolean mode = UserManager.getInstance().getCurrentUser().isInCallMode();
		// Applies the user's mode through updateSpeakMode, which also writes it back to the user
		// record.
		updateSpeakMode(mode);
		engine.refreshHost();
		
		return view;
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		// 关闭弹出框
		if ((popupWindow != null)
				&& (popupWindow.isShowing())) {
			// Dismissing also fires PopupDismissListener, which resets the action button's
			// background.
			popupWindow.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// 重要 保证回到主界面时候，搜索框是空的
		if(searchBar != null && noSearchResultText != null)
		{
			// Clearing the text makes SearchTextWatcher4 restore the full list before the screen
			// is left.
			searchBar.setText("");
			noSearchResultText.setVisibility(View.GONE);
		}
	}
    
}
