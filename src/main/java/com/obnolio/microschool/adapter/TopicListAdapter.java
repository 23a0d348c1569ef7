package com.obnolio.microschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

import java.util.List;

/**
 * Lists threads in reverse order: position 0 is the last element of items.
 */
public class TopicListAdapter extends BaseAdapter {
    final BaseFragment fragment;
    protected LayoutInflater inflater;
    protected List<MessageThread> items;

    public TopicListAdapter(BaseFragment fragment, Context context, List items) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Reversed index: with 5 items, position 0 gives index 4 and position 4 gives index 0.
        // getItemId returns the position unreversed.
        return items.get(this.items.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        LogUtil.logDebug("JXT", "item" + position);
        // Views are recycled through the tag holder, so a reused view keeps its previous row's
        // values wherever nothing is set below.
        if (convertView == null) {
            holder = new TopicItemHolder(fragment);
            convertView = inflater.inflate(LayoutIds.topic_list_delete_item, null);
            holder.avatar = (ImageView) convertView.findViewById(ViewIds.topic_contact_avatar);
            holder.name = (TextView) convertView.findViewById(ViewIds.topic_contact_name);
            holder.preview = (TextView) convertView.findViewById(ViewIds.topic_contact_preview);
            holder.count = (TextView) convertView.findViewById(ViewIds.topic_contact_count);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.topic_chkbox);
            holder.time = (TextView) convertView.findViewById(ViewIds.topic_contact_time);
            holder.title = (TextView) convertView.findViewById(ViewIds.topic_title);
            holder.titleBar = (LinearLayout) convertView.findViewById(ViewIds.topic_title_bar);
            holder.dateBar = holder.titleBar;
            holder.dateLabel = holder.title;
            holder.timeLabel = holder.time;

            holder.unreadMsg = (TextView) convertView.findViewById(ViewIds.topic_unread_msg);
            convertView.setTag(holder);
        } else {
            holder = (TopicItemHolder) convertView.getTag();
        }
        MessageThread t = this.items.get(this.items.size() - 1 - position);
        final MessageThread thread = t;
        // The preview comes from the thread's last message. Types other than 1, 2, 4 and 8 set no
        // text, and an empty thread clears it.
        if (thread.messages.size() > 0) {
            Message2 m = thread.messages.get(thread.messages.size() - 1);
            if (m.messageType == 1) {
                holder.preview.setText(fragment.processText(m.content));
            } else if (m.messageType == 2) {
                holder.preview.setText(StringResources.picture);
            } else if (m.messageType == 4) {
                holder.preview.setText(StringResources.audio);
            } else if (m.messageType == 8) {
                holder.preview.setText(StringResources.flower);
            }
        } else {
            holder.preview.setText("");
        }
        //单聊
        if (thread.type == 100) {
            ContactCache contactCache = ContactCache.getInstance();
            Contact contact = contactCache.getContactById(thread.targetId);
            // With no cached contact the avatar is not set and the name is blank.
            if (null != contact) {
                int defaultImgRes;
                if (contact instanceof PublicAccount) {
                    defaultImgRes = DrawableIds.pub_account;
                } else
                    defaultImgRes = DrawableIds.avatar_default_mid;
                fragment.loadAvatar(contact, holder.avatar, defaultImgRes);
            }
            holder.name.setText(contact != null ? contact.getDisplayName() : "");
            holder.count.setVisibility(View.GONE);
            //群聊
        } else {
            holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
            holder.name.setText(thread.getTitle(convertView.getContext()));
            holder.count.setVisibility(View.VISIBLE);
            // Group rows show the member count; for example, 3 members gives "(3人)".
            holder.count.setText("(" + thread.getMemberIds().length + "人)");
        }
        if (thread.newCount > 0) {
            holder.unreadMsg.setVisibility(View.VISIBLE);
            holder.unreadMsg.setText(thread.newCount + "");
        } else {
            holder.unreadMsg.setVisibility(View.GONE);
        }
        short groupType = thread.dateGroup;
        // dateGroup 5 is recomputed from lastTime before it is compared with the row above.
        if (thread.dateGroup == 5) {
            thread.computeDateGroup(thread.lastTime);
        }
        MessageThread preThread = null;
        if (position > 0) {
            // size - 1 - position + 1 is the index of the row shown just above this one.
            preThread = this.items.get(this.items.size() - 1 - position + 1);
        }
        // A section title appears on the first row and wherever the date group differs from the
        // row above.
        if (preThread == null) {
            //date as the title
            holder.title.setText(thread.dateGroup + "的对话");
            holder.title.setVisibility(View.VISIBLE);
        } else {
            if (thread.dateGroup == preThread.dateGroup) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setText(thread.dateGroup + "的对话");
                holder.title.setVisibility(View.VISIBLE);

            }
        }
        return convertView;
    }

}
