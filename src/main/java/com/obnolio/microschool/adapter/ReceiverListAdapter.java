package com.obnolio.microschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.util.PinyinUtil;

import java.util.Vector;

/**
 * Lists contacts with an optional check box per row. An initial-letter header is shown above the
 * first contact of each letter. The contacts vector must not be null, because getCount reads its
 * size directly.
 */
public class ReceiverListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    protected Vector<Contact> contacts;
    
    protected int mode;
    
    final BaseFragment host;
    
    protected CompoundButton.OnCheckedChangeListener checkListener;
    
    protected boolean hideHeaders = false;

    /**
     * The listener is attached to every row's check box. Each box carries its Contact as its tag,
     * so the listener can tell which contact changed.
     */
    public ReceiverListAdapter(BaseFragment host,Context context,  CompoundButton.OnCheckedChangeListener checkListener, Vector contacts) {
		super();
		this.host = host;
		this.inflater = LayoutInflater.from(context);
		this.checkListener = checkListener;
		this.contacts = contacts;
		this.mode = 0;
	}
    
    /**
     * Leaves checkListener null, so binding a row clears any listener on its check box.
     */
    public ReceiverListAdapter(BaseFragment host,Context context, Vector contacts) {
		super();
		this.host = host;
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.mode = 0;
    }

	/**
	 * Mode 0 shows the check boxes. Any other value hides both the check box and the select-state
	 * label.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setContacts(Vector<Contact> contacts) {
		this.contacts = contacts;
	}

	/**
	 * When true, this overrides the letter logic and hides every header.
	 */
	public void setHideHeaders(boolean hideHeaders) {
        this.hideHeaders = hideHeaders;
    }

	public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled, so every bind must set the header visibility again and must not rely on
     * the state left at inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiverViewHolder holder = null;
        if (convertView == null) {
        	
            convertView = inflater.inflate(LayoutIds.reciver_list_item, null);
            
            holder = new ReceiverViewHolder(host);
            holder.avatar = (ImageView) convertView
                    .findViewById(ViewIds.reciver_avatar);
            holder.name = (TextView) convertView.findViewById(ViewIds.reciver_name);
            holder.header = (LinearLayout) convertView.findViewById(ViewIds.list_title);
            holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.is_select);
            holder.alphaLabel = (TextView) convertView.findViewById(ViewIds.alpha);
            holder.header.setVisibility(View.GONE);
            holder.selectState = (TextView)convertView.findViewById(ViewIds.select_state);
            holder.checkBox.setChecked(false);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }
        
        // mode 0 shows the check boxes
        if(mode == 0){
        	holder.checkBox.setVisibility(View.VISIBLE);
        	holder.selectState.setVisibility(View.GONE);
        }else{
        	holder.checkBox.setVisibility(View.GONE);
        	holder.selectState.setVisibility(View.GONE);
        }
        
        Contact contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.header.setVisibility(View.GONE);
        // The tag is read by the listener, so it is reset on each bind. A recycled box would
        // otherwise report the previous contact.
        holder.checkBox.setOnCheckedChangeListener(checkListener);
        holder.checkBox.setTag(contact);
        
        Contact previous = null;
        if (position != 0) {
            previous = contacts.get(position - 1);
        }
        
        host.loadAvatar(contact, holder.avatar, DrawableIds.avatar_default_mid);

        // show the initial letter header when it changes from the previous contact
        if (previous == null) {
            holder.header.setVisibility(View.VISIBLE);
            holder.alphaLabel.setText(PinyinUtil.getInitial(contact.getSortKey()));
        } else {
            String current = PinyinUtil.getInitial(contact.getSortKey());
            String previousAlpha = PinyinUtil.getInitial(previous.getSortKey());
            if (current.compareToIgnoreCase(previousAlpha) == 0) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.alphaLabel.setText(current);
            }
        }
        
        // Applied last so it wins over the letter decision above.
        if (hideHeaders) {
            holder.header.setVisibility(View.GONE);
        }
        
        

        return convertView;
    }
}
