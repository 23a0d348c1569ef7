package com.obnolio.microschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.message.Message2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.PublicAccount;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.RichTextTitleParser;

import java.util.List;
import java.util.Vector;

/**
 * Shows message threads newest-stored-last as top row. Row 0 is the last element of messages. The
 * list must not be null.
 */
public class TopicListAdapter2 extends BaseAdapter {

    protected LayoutInflater inflater;

    protected List<MessageThread> messages;
    
    final BaseFragment host;

    public TopicListAdapter2(BaseFragment host, Context context, List messages) {
		super();
		this.host = host;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}
    
    public void setMessages(Vector<MessageThread> messages) {
		this.messages = messages;
	}
    
    public int getCount() {
        return messages.size();
    }

    // the list shows the threads in reverse order of storage
    public Object getItem(int position) {
    	return messages.get((messages.size() - 1) - position);
    }

    /**
     * The id is the display position, not the thread's storage index.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	LogUtil.logDebug("JXT", "item" + position);
        TopicItemHolder holder = null;
        if (convertView == null) {
            holder = new TopicItemHolder(host);
        	
            convertView = inflater.inflate(LayoutIds.topic_list_item, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(ViewIds.topic_contact_avatar);
            holder.name = (TextView) convertView.findViewById(ViewIds.topic_contact_name);
            holder.count = (TextView) convertView.findViewById(ViewIds.topic_contact_count);
            holder.preview = (TextView) convertView.findViewById(ViewIds.topic_contact_preview);
            holder.time = (TextView) convertView.findViewById(ViewIds.topic_contact_time);
            holder.title = (TextView) convertView.findViewById(ViewIds.topic_title);
            holder.titleBar = (LinearLayout) convertView.findViewById(ViewIds.topic_title_bar);
            holder.groupLayout = holder.titleBar;
            holder.groupTitle = holder.title;
            holder.unread = (TextView) convertView.findViewById(ViewIds.topic_unread_msg);
            
            convertView.setTag(holder);
        } else {
            holder = (TopicItemHolder) convertView.getTag();
        }
        
        // Same reversed mapping as getItem.
        MessageThread messageThread = messages.get( (messages.size() - 1) - position);
        if(messageThread != null){
        	if(messageThread.messages.size() > 0){
	        	// The preview always comes from the thread's last stored message.
	        	Message2 message = messageThread.messages.get(messageThread.messages.size() - 1);
	
	        	// preview text depends on the message type of the last message
	        	if(message.messageType == 1 || message.messageType == 2048){
	        		holder.preview.setText(host.processText(message.content));
	        	}else if(message.messageType == 32){
	        		holder.preview.setText(RichTextTitleParser.parseTitle(message.content));
	        	}else if(message.messageType == 2){
	        		holder.preview.setText(StringResources.picture);
	        	}else if(message.messageType == 4){
	        		holder.preview.setText(StringResources.audio);
	        	}else if(message.messageType == 8){
	        		holder.preview.setText(StringResources.flower);
	        	}
        	}else{
        		holder.preview.setText("");
        	}
        	
        	// type 100 is a thread with a single contact
        	if(messageThread.type == 100){
        		Contact contact = ContactCache.getInstance().findContactById(messageThread.targetId,true);
        		
        		if(contact != null){
        			int defaultAvatar;
        			// Public accounts get their own fallback image while the avatar loads or is
        			// missing.
        			if(contact instanceof PublicAccount) {
        				defaultAvatar = DrawableIds.pub_account;
        			}else {
        				defaultAvatar = DrawableIds.avatar_default_mid;
        			}
        			host.loadAvatar(contact, holder.avatar, defaultAvatar);
                    holder.name.setText(contact.getName());
        		}else{
        			holder.name.setText("");
        			holder.avatar.setImageResource(DrawableIds.avatar_default_mid);
        		}
        		holder.count.setVisibility(View.GONE);
        		
        	}else{
        		// Non-100 threads use the group avatar, a title from the thread, and "(N人)", where
        		// N is the number of member ids.
        		holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
                holder.name.setText(messageThread.getTitle(convertView.getContext()));
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText("(" + messageThread.getMemberIds().length + "人)");
        	}
        	
        	int newCount = messageThread.newCount;
        	if (newCount > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(newCount));
            } else {
                holder.unread.setVisibility(View.GONE);
            }
        	
        	
        	// Zero-pads hours and minutes, so 9:05 becomes "09:05". The Date getters use the
        	// device's local time zone.
        	String time = (messageThread.lastTime.getHours() > 9 ? "" : "0") + messageThread.lastTime.getHours() + ":" + (messageThread.lastTime.getMinutes() > 9 ? "" : "0") + messageThread.lastTime.getMinutes();
          
        	short dateGroup = messageThread.dateGroup;
        	// A stored group of 5 is recomputed from lastTime before formatting. 1 shows only the
        	// time, 2 and 3 prefix it with a day label, and 4 shows month and day. Month is
        	// zero-based, so it is shifted by 1.
        	if(messageThread.dateGroup == 5){
        		dateGroup = messageThread.computeDateGroup(messageThread.lastTime);
        	}
        	
        	if (dateGroup == 1) {
                holder.time.setText(time);
            } else if (dateGroup == 4) {
                holder.time.setText((messageThread.lastTime.getMonth() + 1) + "月"
                        + messageThread.lastTime.getDate() + "日");
            } else if (dateGroup == 2) {
                holder.time.setText("昨天 " + time);
            } else if (dateGroup == 3) {
                holder.time.setText("前天 " + time);
            }
        	
        	MessageThread preMessageThread = null;
        	
	        // The row above sits one storage index higher, because the order is reversed. Row 0
	        // has no predecessor and always shows the title.
	        if(position > 0){
	        	preMessageThread =  messages.get((messages.size() - 1) - position + 1); 
	        }
	        
	        if (preMessageThread == null ) {
	            holder.title.setText(messageThread.dateGroup + "的对话");
	            holder.title.setVisibility(View.VISIBLE);
	        } else if (messageThread.dateGroup != preMessageThread.dateGroup) {
	            holder.title.setText(messageThread.dateGroup + "的对话");
	            holder.title.setVisibility(View.VISIBLE);
	        }else{
	        	holder.title.setVisibility(View.GONE);
	        }
        }
        
        

        return convertView;
    }

}
