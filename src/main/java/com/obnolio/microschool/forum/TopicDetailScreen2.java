/*
 * Fragment for the settings page of the message manager's current topic. It builds the member
 * grid, pin checkbox and setting rows, wires them to this package's listeners, and handles the
 * server replies those listeners lead to. requestDeleteMessage3 clears a topic's history by
 * sending its stored message ids, and requestDeleteSession2 deletes the whole topic by sending its
 * sync session; both use DeleteMessageProtocol command 8475, and initData tells the replies apart
 * by sessionResults. Saving as a group also ends in initData, which writes the group to the
 * database and swaps the current topic for a GroupMessageThread. onCreateView must run first,
 * because it sets the manager, database and context the rest reads.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.GroupMessageThread;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.message.SyncSession;
import com.obnolio.microschool.message.SyncSessionStore;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.CreateGroupProtocol;
import com.obnolio.microschool.protocol.DeleteMessageProtocol;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.protocol.SessionDeleteItem;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.widget.TopBar;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 会话页
 */
public class TopicDetailScreen2 extends BaseFragment {
	
	public static final String TAG = TopicDetailScreen2.class.getCanonicalName();
    /**
     * Shared singleton set in onCreateView; its current topic is the one this page and all its
     * listeners act on.
     */
    com.obnolio.microschool.message.MessageManager2 topicManager;
    private Button deleteButton;
    private GridView contactGrid;
    /**
     * Package-visible so SetTopCheckedListener and TopicDetailClickListener can read and set the
     * pin state.
     */
    CheckBox setTopCheckBox;

    TopBar topBar;
    
    /**
     * Taken from the container in onCreateView, and used for toasts, the save-success dialog and
     * the grid adapter.
     */
    Context context;
    
    /**
     * Database from DatabaseHelper, queried and written by the delete-messages and save-group
     * paths.
     */
    private SQLiteDatabase database;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topicManager = com.obnolio.microschool.message.MessageManager2.getInstance();
        
        database = DatabaseHelper.getDatabase();

        View detailView = inflater.inflate(LayoutIds.topic_detail, container, false);

        topBar = (TopBar) detailView.findViewById(ViewIds.top_bar);
        topBar.setMode(1);
        topBar.getTilte().setText(StringResources.topic_msg_detail);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new BackButtonListener2(this));

        // Captured once, so the labels and row visibility set below reflect this topic as it was
        // when the view was built.
        final MessageThread currentTopic = topicManager.getCurrentTopic();
        contactGrid = (GridView) detailView.findViewById(ViewIds.contact_grid_view);
        contactGrid.setClickable(false);

        deleteButton = (Button) detailView.findViewById(ViewIds.topic_detail_delete_topic);
        deleteButton.setOnClickListener(new DeleteTopicClickListener2(this));


        RelativeLayout viewAllReceiver = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_all_receivers_btn);
        RelativeLayout changeName = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_topic_title_btn);
        RelativeLayout saveClass = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_topic_save_btn);
        RelativeLayout topTopic = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_topic_top_btn);
        RelativeLayout changeWallpaper = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_topic_set_bg_btn);
        RelativeLayout topicEmpty = (RelativeLayout) detailView.findViewById(ViewIds.topic_detail_topic_empty_btn);
        TextView viewMember = (TextView) detailView.findViewById(ViewIds.topic_detail_all_receivers_tv);
        // The look_all_receivers text is formatted with the full member count, for example 12,
        // even though the grid shows at most eight.
        viewMember.setText(getString(StringResources.look_all_receivers, topicManager.getCurrentTopic().getMemberIds().length));

        TextView changeNameText = (TextView) detailView.findViewById(ViewIds.topic_detail_topic_title);
        TextView saveClassText = (TextView) detailView.findViewById(ViewIds.topic_detail_topic_save);
        TextView topText = (TextView) detailView.findViewById(ViewIds.topic_detail_topic_top_tv);
        TextView topicRmpty = (TextView) detailView.findViewById(ViewIds.topic_detail_topic_empty_tv);
        TextView changeNameTitle = (TextView) detailView.findViewById(ViewIds.topic_detail_topic_title_tv);

        // Both title rows show the topic's title, or no_name when the topic has none.
        if (currentTopic.hasName()) {
            changeNameText.setText(currentTopic.getTitle(detailView.getContext()));
            saveClassText.setText(currentTopic.getTitle(detailView.getContext()));
        } else {
            changeNameText.setText(StringResources.no_name);
            saveClassText.setText(StringResources.no_name);
        }
        setTopCheckBox = (CheckBox) detailView.findViewById(ViewIds.topic_detail_set_top);
        // The box starts checked only when dateGroup is 5, the same value initData uses to decide
        // whether to re-pin the replacement topic.
        if (currentTopic.dateGroup == 5) {
            setTopCheckBox.setChecked(true);
        } else {
            setTopCheckBox.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so building the page does not pin
        // or unpin anything.
        setTopCheckBox.setOnCheckedChangeListener(new SetTopCheckedListener(this));
        viewAllReceiver.setOnClickListener(new TopicDetailClickListener(this));
        changeName.setOnClickListener(new TopicDetailClickListener(this));
        saveClass.setOnClickListener(new TopicDetailClickListener(this));
        changeWallpaper.setOnClickListener(new TopicDetailClickListener(this));
        topicEmpty.setOnClickListener(new TopicDetailClickListener(this));
        topTopic.setOnClickListener(new TopicDetailClickListener(this));

        // 查看群成员详情
        if (currentTopic.getMemberIds().length > 8) {
            viewAllReceiver.setVisibility(View.VISIBLE);
            viewAllReceiver.setBackgroundResource(DrawableIds.preference_first_item);
            contactGrid.setBackgroundResource(DrawableIds.preference_last_item);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contactGrid.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            contactGrid.setLayoutParams(marginLayoutParams);
        } else {
            viewAllReceiver.setVisibility(View.GONE);
        }

        // Type 100 hides the rename and save-as-group rows, leaving the pin row alone with the
        // single-item background.
        if (currentTopic.type == 100) {
            changeName.setVisibility(View.GONE);
            saveClass.setVisibility(View.GONE);
            topTopic.setBackgroundResource(DrawableIds.ic_preference_single_normal);
        }
        // context must be set before onConnectionChanged below, which passes it to the grid
        // adapter.
        context = container.getContext();
        
        // Type 100 uses the message wording for the title, pin, clear and delete labels, and every
        // other type uses the notification wording.
        if (currentTopic.type == 100) {
            topBar.getTilte().setText(StringResources.topic_msg_detail);
            topText.setText(StringResources.top_msg);
            topicRmpty.setText(StringResources.clear_msg_record);
            deleteButton.setText(StringResources.delete_msg);
            changeNameTitle.setText(StringResources.topic_detail_msg_title);
        } else {
            topBar.getTilte().setText(StringResources.topic_notification_detail);
            topText.setText(StringResources.top_notification);
            topicRmpty.setText(StringResources.clear_notification_record);
            deleteButton.setText(StringResources.delete_notification);
            changeNameTitle.setText(StringResources.topic_detail_notification_title);
        }
        
        // Builds the grid adapter for the first time; later connection changes rebuild it the same
        // way.
        onConnectionChanged(false);

        return detailView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Collects every stored message of the thread for the current user and asks the server to
     * delete them. Each row's message_originate_id goes into the sent list when the row's sender
     * is the user, and into the received list otherwise. The cursor is walked twice: first to
     * count each side so the arrays are sized exactly, then, after a rewind, to fill them. For
     * example, 3 rows from the user and 2 from others give originateMessageIDs of length 3 and
     * terminateMessageIDs of length 2, and a side with no rows stays unset.
     */
    public void requestDeleteMessage3(MessageThread thread) {
		LogUtil.info("kjr", "requestDeleteMessage() MessageListScreen");
		// Without a ready network nothing is queried or sent.
		if (isNetworkReady()) {
			long userId = UserManager.getInstance().getCurrentUser().getUserId();
		
			String sql = "select * from message_table where message_topic_id = ? " + " and userId=? ";
			Cursor c = database.rawQuery(sql, new String[]{thread.threadId + "", userId + ""});
			
			long[] send_msgs = null;
			long[] received_msgs = null;
			
			int receive_count = 0;
			int send_count = 0;
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					long _id = c.getLong(c.getColumnIndex("message_originate_id"));
					long sender_id = c.getLong(c.getColumnIndex("message_sender_id"));
					if (userId == sender_id) {
						send_count++;
					} else {
						receive_count++;
					}
				}
				
				// Rewinds to before the first row, so the second loop's moveToNext starts again at
				// row one.
				c.moveToPosition(-1);
				
				if (send_count > 0) {
					send_msgs = new long[send_count];
				}
				
				if (receive_count > 0) {
					received_msgs = new long[receive_count];
				}
				
				int swid_count = 0;
				int rwid_count = 0;
				
				while (c.moveToNext()) {
					long _id = c.getLong(c.getColumnIndex("message_originate_id"));
					long sender_id = c.getLong(c.getColumnIndex("message_sender_id"));
					if (userId == sender_id) {
						send_msgs[swid_count] = _id;
						swid_count++;
					} else {
						received_msgs[rwid_count] = _id;
						rwid_count++;
					}
				}
				
				// The progress dialog is shown only once there is something to send, and initData
				// dismisses it when the DeleteMessageProtocol reply arrives.
				showProgressById(StringResources.submit_loading_tip, true, true);
			
				DeleteMessageProtocol deletePtl = new DeleteMessageProtocol();
				deletePtl.command = 8475;
				if (send_count > 0) {
					deletePtl.originateMessageIDs = send_msgs;
				}
				
				if (receive_count > 0) {
					deletePtl.terminateMessageIDs = received_msgs;
				}
				
				byte[] reqData = deletePtl.encode();
				if (reqData != null) {
					com.obnolio.microschool.service.ServiceRequest req = new ServiceRequest(1, 0L, reqData);
					engine.sendRequest(req);
				}
			} else {
				// With no rows for this thread and user, only the no_msg_to_delete_tip toast is
				// shown.
				Toast.makeText(context, StringResources.no_msg_to_delete_tip, Toast.LENGTH_SHORT).show();
			}
			// The cursor is closed on both the empty and the non-empty path.
			if (c != null) {
				c.close();
			}
		}
		
	}

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // A fresh adapter rereads the current topic's members, so any connection change redraws
        // the grid whatever isConnected says.
        contactGrid.setAdapter(new TopicContactAdapter2(this, context));
    }

	@Override
    public void initData(Bundle data) {
        // Replies arrive under the "pack" key: either a CreateGroupProtocol from the save-as-group
        // row or a DeleteMessageProtocol from one of the two delete requests.
        Packet pack = (Packet) data.get("pack");
        
        long userId = UserManager.getInstance().getCurrentUser().getUserId();
        
        if (pack instanceof CreateGroupProtocol) {
            CreateGroupProtocol response = (CreateGroupProtocol) pack;
            // errorCode 0 is success; any other code dismisses the progress and shows errorInfo.
            if (response.errorCode == 0) {
               
            	
				String groupId = response.groupId + "";
				String uid = userId + "";
				String sql = "select * from group_table where group_id = ? and userId=? ";
				Cursor c = database.rawQuery(sql, new String[]{groupId, uid});
				
				MessageThread currentTopic = topicManager.getCurrentTopic();
				// Work happens only when group_table has no row for this group id and user; an
				// existing row only logs.
				if ( c.getCount() == 0 ) {
				
					String gName = currentTopic.getTitle(engine.getContext());
					
					String insertSql = "insert into group_table(" +
										"group_id," +
										"group_name," +
										"group_pinyin_name, " +
										"userId, " +
										"del_flag) values (?,?,?,?,?)";
					
					// The group row stores the topic title, its pinyin form from NetworkUtil, the
					// user id and del_flag 0.
					Object[] values = new Object[] {
									response.groupId,
									gName,
									NetworkUtil.toPinyin(gName),
									userId,
									0
									};
					
					database.execSQL(insertSql, values);
					
					ContactGroup group = new ContactGroup(response.groupId, gName, (byte) 1, NetworkUtil.toPinyin(gName));
					
					// For each member id in order, a group_member_table row is written and the
					// cached contact is added to the new ContactGroup.
					for (int i = 0; i < currentTopic.getMemberIds().length; i ++) {
					
						String insertGroupMemebersSql = "insert into group_member_table(" +
								"group_id," +
								"group_member_id," +
								"userId, " +
								"del_flag" +
								")values (?,?,?,?)";
						
						Object[] groupMembersvalues = new Object[] {
							response.groupId,
							currentTopic.getMemberIds()[i],
							userId,
							"0"
							};
						
						database.execSQL(insertGroupMemebersSql, groupMembersvalues);
						
						Contact _con = ContactCache.getInstance().getContactById(currentTopic.getMemberIds()[i]);
						group.members.add(_con);
					}
					
					// The group joins the cached group list only after all its members have been
					// added.
					ContactCache.getInstance().getGroups().add(group);
					
					// The topic row is retargeted at the group: the receiver id becomes the group
					// id with receiver type 1, and its per-member receiver rows are deleted using
					// the same topic id and user.
					ContentValues cv = new ContentValues();
	
					cv.put("topic_name", currentTopic.getTitle(engine.getContext()));
					cv.put("topic_receiver_id", Long.valueOf(response.groupId));
					cv.put("topic_receiver_type", Short.valueOf((short) 1));
					
					String[] args = new String[] {
							currentTopic.threadId + "",
							userId + "",
					};
					
					database.update("topic_table", cv, "topic_id =?  and userId=? ", args);
					
					database.execSQL("delete from topic_receiver_table where topic_id = ?  and userId=? ", args);
					
					// The replacement keeps threadId, created and last time, messages, name and
					// dateGroup, so existing message rows and the pin state still match it.
					GroupMessageThread newTopic = new GroupMessageThread(response.groupId, (short) 1);
					newTopic.threadId = currentTopic.threadId;
					newTopic.createdTime = currentTopic.createdTime;
					newTopic.lastTime = currentTopic.lastTime;
					newTopic.messages = currentTopic.messages;
					newTopic.setName(currentTopic.getTitle(engine.getContext()));
					
					newTopic.dateGroup = currentTopic.dateGroup;
					
					// The old thread is unpinned before it leaves the list, and the new one is
					// pinned afterwards only when it carries dateGroup 5; sorting runs after all
					// these changes.
					topicManager.addTopic(newTopic);
					topicManager.removeTopTopic(currentTopic);
					topicManager.getTopics().remove(currentTopic);
					
					topicManager.updateTopicGroup(newTopic);
					
					if (newTopic.dateGroup == 5) {
						topicManager.setTopTopic(newTopic);
					}
					
					topicManager.sortTopics();
					// Making the new thread current means later reads by this page and its
					// listeners see the group thread.
					topicManager.setCurrentTopic(newTopic);
	
					dismissProgress();
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(StringResources.tip).setMessage(StringResources.topic_save_success)
					.setNegativeButton(StringResources.yes, null).show();
							
				} else {
					LogUtil.debug("TMW", "the group has exit");
				}
				
				c.close();

            } else {
                dismissProgress();
                showAlert(response.errorInfo);
            }
        } else if (pack instanceof DeleteMessageProtocol) {
        	
            DeleteMessageProtocol pro = (DeleteMessageProtocol) pack;
            
            LogUtil.info("kjr","DeleteMessageProtocol handleMessage pro.errorCode=" +
                    (int) pro.errorCode + ", pro.errorInfo=" + pro.errorInfo);
            
            dismissProgress();
            // A non-empty sessionResults is handled as a whole-topic delete: the topic is dropped
            // and the engine returns to screen 2. Otherwise only the topic's messages are cleared
            // and the page stays.
            if (pro.errorCode == 0) {
                MessageThread thread = topicManager.getCurrentTopic();
            	if (pro.sessionResults != null && pro.sessionResults.size() > 0) {
            		topicManager.deleteTopic(thread);
            		
            		Toast.makeText(context,
                			StringResources.tip_delete_msg_success,
                			Toast.LENGTH_SHORT).show();
                    engine.returnToScreen(2, false);
            	} else {
            		topicManager.clearTopicMessages(thread);
            		
            		Toast.makeText(context,
                			StringResources.tip_delete_msg_success,
                			Toast.LENGTH_SHORT).show();
                }
                
            }  else {
            	Toast.makeText(context,
            			StringResources.tip_delete_msg_failed,
            			Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送删除会话的请求
     *
     * @param thread：会话
     */
    public void requestDeleteSession2(MessageThread thread) {
        LogUtil.info("kjr", "requestDeleteSession() TopicScreen");
        // Nothing is sent without a ready network, or when no sync session is stored for this user
        // and thread id.
        if (isNetworkReady()) {
            long userId = UserManager.getInstance().getCurrentUser().getUserId();
            SyncSession session = SyncSessionStore.getInstance().getSession(userId, thread.threadId);
            if (session != null) {
            	showProgressById(StringResources.submit_loading_tip, true, true);
                
            	// The request carries a single SessionDeleteItem, built from the session's index
            	// and type, in its sessions field instead of message id lists.
            	SessionDeleteItem sessionItemArray = new SessionDeleteItem();
                sessionItemArray.sessionID = session.getIndex();
                sessionItemArray.sessionType = session.getType();
                
                SessionDeleteItem[] clearSessions = new SessionDeleteItem[] {
                		sessionItemArray
                };
                
            	DeleteMessageProtocol deletePtl = new DeleteMessageProtocol();
                deletePtl.command = 8475;
                deletePtl.sessions = clearSessions;
                byte[] reqData = deletePtl.encode();
                if (reqData != null) {
                    com.obnolio.microschool.service.ServiceRequest req = new ServiceRequest(1, 0L, reqData);
                    engine.sendRequest(req);
                }
            }
           
        }
    }


    @Override
    public void disconnect() {
        // Simulates the back button, so losing the connection leaves by the same path as
        // BackButtonListener2, which shows screen 10.
        topBar.getLeftBtn().performClick();
    }

    
    
    void showModifyDeniedDialog( View detailView ) {
    	// Type 0 topics get the can-not-modify notice, and any other type opens screen 29.
    	if ( topicManager.getCurrentTopic().type == 0 )
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(detailView.getContext());
            builder1.setTitle(StringResources.tip).setMessage(StringResources.dialog_tip_can_not_modify_class_topic_title).setPositiveButton(StringResources.iknow, new DismissDialogListener6(this)).show();
        }else {
        	engine.showScreen(29);
        }
    }
    
    
    @Override
    public void onDetach2() {
        MessageThread currentTopic = MessageManager2.getInstance().getCurrentTopic();
        // When the current topic's thread id no longer finds a topic, for example after a
        // whole-topic delete, the engine returns to screen 2.
        if (MessageManager2.getInstance().findTopic(currentTopic.threadId) == null) {
            engine.returnToScreen(2, false);
        }
    }
}
