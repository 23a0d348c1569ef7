/*
 * Feeds the topic detail page's member grid with one cell per member id of the current topic,
 * capped at eight. Each cell shows an avatar and a display name and opens that contact on click.
 * Cells are recycled through a ContactViewHolder kept in the view tag. Member ids are resolved
 * through ContactCache and avatars are loaded by the screen's loadAvatar. Both the count and the
 * contents are read from the manager's current topic on every call, so a redraw follows whichever
 * topic is current at that moment.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ContactViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.PublicAccount;

public class TopicContactAdapter2 extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * Holder of the cell most recently built or recycled in getView; it is reassigned on every
     * call and is not kept per position.
     */
    ContactViewHolder holder = null;


    final TopicDetailScreen2 screen;

    public TopicContactAdapter2(TopicDetailScreen2  screen, Context context) {
        super();
        this.screen = screen;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        int result;
        result = screen.topicManager.getCurrentTopic().getMemberIds().length;
        // Only the first eight members get cells. For example, 12 members give 8 cells, and the
        // screen shows the all-receivers row for the rest.
        if (result > 8) {
            return 8;
        } else {
            return result;
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are never looked up by position; getView reads the member ids directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // New cells are inflated and their holder is stored in the tag, while recycled cells reuse
        // the tag's holder, so the tag must always hold a ContactViewHolder.
        if (convertView == null) {
            holder = new ContactViewHolder(screen);

            view = inflater.inflate(LayoutIds.topic_detail_contact_item, null);
            holder.avatar = (ImageView) view.findViewById(ViewIds.topic_contact_avatar);
            holder.nameLabel = (TextView) view.findViewById(ViewIds.topic_contact_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactViewHolder) view.getTag();
        }


        if (position < screen.topicManager.getCurrentTopic().getMemberIds().length) {
            Contact contact = ContactCache.getInstance().findContactById(screen.topicManager.getCurrentTopic().getMemberIds()[position], true);
            // An id the cache cannot resolve leaves the cell as it was inflated or recycled, with
            // no new text or listener.
            if (contact != null) {
                // Public accounts get the pub_account drawable and every other contact the default
                // avatar, and that drawable is passed to loadAvatar with the cell's image view.
                int avatarId = (contact instanceof PublicAccount) ? DrawableIds.pub_account : DrawableIds.avatar_default_mid;
                screen.loadAvatar(contact, holder.avatar, avatarId);
                holder.nameLabel.setVisibility(View.VISIBLE);
                holder.nameLabel.setText(contact.getDisplayName());
                // A new listener is set on each bind, so a recycled cell opens the contact it now
                // shows.
                view.setOnClickListener(new ContactClickListener2(this, contact));
            }
        }

        return view;
    }
}
