/*
 * Backs the contact list view with a Vector of ContactItem supplied through setItems, drawing each
 * row according to its item type. A row shows a section title bar only where it starts a new
 * section, unless hideTitles is set, which is what search mode uses. Row taps are forwarded
 * through RowClickListener to the list view's performItemClick, so the list's item click listener
 * handles them. Grouped contacts get member sub-rows with their own click and long-click
 * listeners. findPositionByLetter and getLetters scan the same filtered set of type 1 contacts to
 * drive the letter index.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ContactItemHolder;
import com.obnolio.microschool.message.ContactNotifier;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.PinyinUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class ContactListAdapter3 extends BaseAdapter {
    final ContactFragment owner;
    private LayoutInflater inflater;
    /**
     * When true, getView hides every title bar after all other header decisions have been made.
     */
    private boolean hideTitles;
    /**
     * Starts null and is stored by reference in setItems, so setItems must run before the list
     * asks for a count or a row.
     */
    private Vector<ContactItem> items;

    public ContactListAdapter3(ContactFragment owner, Context context) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the index of the first type 1 contact whose name starts with the given letter,
     * ignoring case, or -1 if there is none. External TeacherContacts are skipped unless
     * clearKickOutFlag() returns true. Example: for "z", a list of "amy" then "Zhang" returns 1.
     */
    public int findPositionByLetter(String letter) {
        int position = -1;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ContactItem item = (ContactItem) it.next();
            if (item.getItemType() == 1) {
                Contact c = (Contact) item;
                if (owner.engine.clearKickOutFlag() || !c.isExternal() || !(c instanceof TeacherContact)) {
                    if (c.getName().length() >= 1 && c.getName().substring(0, 1).equalsIgnoreCase(letter)) {
                        // indexOf searches again from the start and returns the first equal
                        // element, which here is the match just found.
                        position = items.indexOf(item);
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Collects the upper-cased first characters of the same filtered contacts, in list order and
     * without duplicates, using the default locale. Example: "amy", "Bob", "alan" gives ["A",
     * "B"]. Contacts with empty names add nothing.
     */
    public Vector<String> getLetters() {
        Vector<String> letters = new Vector();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ContactItem item = (ContactItem) it.next();
            if (item.getItemType() == 1) {
                Contact c = (Contact) item;
                if (owner.engine.clearKickOutFlag() || !c.isExternal() || !(c instanceof TeacherContact)) {
                    if (c.getName().length() >= 1) {
                        String l = c.getName().substring(0, 1).toUpperCase(Locale.getDefault());
                        if (!letters.contains(l)) {
                            letters.add(l);
                        }
                    }
                }
            }
        }
        return letters;
    }

    public void setItems(Vector<ContactItem> items) {
        this.items = items;
    }

    public void setHideTitles(boolean hideTitles) {
        this.hideTitles = hideTitles;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Every row reports id 0. The click path sends the content layout's view id through
     * RowClickListener instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ContactItemHolder holder;
        // Builds the view holder only for a freshly inflated row. Recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ContactItemHolder(this.owner);
            view = this.inflater.inflate(LayoutIds.contact_list_item, null);
            holder.avatar = (ImageView) view.findViewById(ViewIds.contact_avatar);
            holder.title = (TextView) view.findViewById(ViewIds.contact_name);
            holder.count = (TextView) view.findViewById(ViewIds.contact_signature);
            holder.time = (TextView) view.findViewById(ViewIds.alpha);
            holder.titleBar = (LinearLayout) view.findViewById(ViewIds.list_title);
            holder.preview = (TextView) view.findViewById(ViewIds.new_icon);
            holder.icon = (ImageView) view.findViewById(ViewIds.contact_expand_control_iv);
            holder.unreadLayout = (LinearLayout) view.findViewById(ViewIds.expand_container_ll);
            holder.contentLayout = (RelativeLayout) view.findViewById(ViewIds.list_body);
            view.setTag(holder);
        } else {
            holder = (ContactItemHolder) view.getTag();
        }
        Context context = view.getContext();
        // item is the previous row (null at position 0) and lastItem is the row being drawn.
        // Comparing them decides whether a new section header is needed.
        ContactItem item = null;
        ContactItem lastItem = this.items.get(position);
        if (position > 0) {
            item = this.items.get(position - 1);
        }
        // Resets visibility and listeners on every bind, because a recycled view still carries the
        // previous row's state.
        holder.preview.setVisibility(View.GONE);
        holder.icon.setVisibility(View.INVISIBLE);
        holder.unreadLayout.setVisibility(View.GONE);
        holder.contentLayout.setClickable(true);
        final int currentPos = position;
        final View currentView = view;
        long mItemId = (long) holder.contentLayout.getId();
        // Taps on the inner layout are forwarded to the list, so the item click listener still
        // fires even though the layout is clickable.
        holder.contentLayout.setOnClickListener(new RowClickListener(this, currentView, currentPos, mItemId));
        holder.contentLayout.setOnLongClickListener(new RowLongClickListener(this, currentView));
        if (lastItem.getItemType() == 2) {
            holder.avatar.setImageResource(DrawableIds.new_contact);
            holder.title.setText(StringResources.new_contact);
            holder.count.setVisibility(View.GONE);
            holder.titleBar.setVisibility(View.GONE);
            // The unread badge appears only when the notifier's count is positive. At 0 it stays
            // hidden from the reset above.
            int newItemCount = ContactNotifier.getInstance().getUnreadCount();
            if (newItemCount > 0) {
                holder.preview.setText(new StringBuilder(String.valueOf(newItemCount)).toString());
                holder.preview.setVisibility(View.VISIBLE);
            }
        } else if (lastItem.getItemType() == 4) {
            holder.avatar.setImageResource(DrawableIds.pub_account);
            holder.title.setText(StringResources.pubaccount_txt);
            holder.count.setVisibility(View.GONE);
            holder.titleBar.setVisibility(View.GONE);
        } else if (lastItem.getItemType() == 5) {
            holder.avatar.setImageResource(DrawableIds.custom_group_enfold);
            holder.title.setText(StringResources.group_notification_txt);
            holder.count.setVisibility(View.GONE);
            holder.titleBar.setVisibility(View.GONE);
        } else if (lastItem.getItemType() == 3) {
            Contact c = (Contact) lastItem;
            holder.title.setText(c.getDisplayName());
            holder.count.setVisibility(View.GONE);
            this.owner.loadAvatar(c, holder.avatar, DrawableIds.pub_account);
            // The header appears only on the first row of a run of the same type, and also at
            // position 0.
            if (item == null || item.getItemType() != lastItem.getItemType()) {
                holder.titleBar.setVisibility(View.VISIBLE);
                holder.time.setText(StringResources.address_official_accounts_title);
            } else {
                holder.titleBar.setVisibility(View.GONE);
            }
        } else if (lastItem.getItemType() == 0) {
            ContactGroup group = (ContactGroup) lastItem;
            // Example: a group named "Math" with 12 members is shown as "Math(12", then the person
            // string, then ")".
            holder.title.setText(new StringBuilder(String.valueOf(group.name)).append("(").append(group.members.size()).append(context.getString(StringResources.person)).append(")").toString());
            holder.count.setVisibility(View.GONE);
            holder.avatar.setImageResource(DrawableIds.group_avatar_default_mid);
            if (item == null || item.getItemType() != lastItem.getItemType()) {
                holder.titleBar.setVisibility(View.VISIBLE);
                holder.time.setText(StringResources.my_group);
            } else {
                holder.titleBar.setVisibility(View.GONE);
            }
        } else if (lastItem.getItemType() == 1) {
            Contact c = (Contact) lastItem;
            if (c instanceof ContactGroupItem) {
                // Grouped rows swap in a long-click handler that consumes the event and does
                // nothing, so the row-level long click is not forwarded for them.
                holder.contentLayout.setOnLongClickListener(new EmptyLongClickListener(this));
                ContactGroupItem family = (ContactGroupItem) c;
                holder.title.setText(new StringBuilder(String.valueOf(family.getFamilyName())).append("(").append(family.getMembers().size()).append("人)").toString());
                LogUtil.logDebug("dcc", "position=" + position + ", c instanceof Family " + c.getName() + ", c instanceof Family " + family.getName());
                // Member sub-rows and the expand icon are used only when there are at least two
                // members. Each member is cast to ParentContact.
                if (family.getMembers().size() > 1) {
                    holder.icon.setVisibility(View.VISIBLE);
                    // The container may hold sub-rows from an earlier bind of this recycled view,
                    // so it is cleared before refilling.
                    holder.unreadLayout.removeAllViews();
                    for (int i = 0; i < family.getMembers().size(); i++) {
                        ParentContact mChildren = (ParentContact) family.getMembers().get(i);
                        LinearLayout unreadItem = (LinearLayout) this.inflater.inflate(LayoutIds.contact_list_sub_item, null);
                        ((TextView) unreadItem.findViewById(ViewIds.contact_name)).setText(mChildren.getDisplayName());
                        unreadItem.setOnClickListener(new SubItemClickListener(this, mChildren));
                        // Passes the member index i and the row view, so a long press on a member
                        // records which one before the row's long click fires.
                        unreadItem.setOnLongClickListener(new SubItemLongClickListener(this, i, view));
                        holder.unreadLayout.addView(unreadItem);
                    }
                    if (family.isExpanded()) {
                        holder.icon.setImageResource(DrawableIds.check_btn_expand_hidden);
                        ((LinearLayout.LayoutParams) holder.unreadLayout.getLayoutParams()).bottomMargin = 0;
                        holder.unreadLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon.setImageResource(DrawableIds.check_btn_expand_show);
                        // measure(0, 0) gives the container's natural height. The negative bottom
                        // margin pulls it up by that much while collapsed, and the expanded branch
                        // resets the margin to 0.
                        holder.unreadLayout.measure(0, 0);
                        ((LinearLayout.LayoutParams) holder.unreadLayout.getLayoutParams()).bottomMargin = -holder.unreadLayout.getMeasuredHeight();
                        holder.unreadLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.icon.setVisibility(View.INVISIBLE);
                    holder.unreadLayout.setVisibility(View.GONE);
                }
            } else {
                holder.title.setText(c.getDisplayName());
                holder.icon.setVisibility(View.INVISIBLE);
                holder.unreadLayout.setVisibility(View.GONE);
            }
            // The signature line is shown only for a non-null, non-empty signature.
            if (c.getSignature() == "" || c.getSignature() == null || c.getSignature().length() <= 0) {
                holder.count.setVisibility(View.GONE);
            } else {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(c.getSignature());
            }
            this.owner.loadAvatar(c, holder.avatar, DrawableIds.avatar_default_mid);
            if (item == null || item.getItemType() != lastItem.getItemType()) {
                holder.titleBar.setVisibility(View.VISIBLE);
                holder.time.setText(PinyinUtil.getPinyin(c.getName()));
                // When clearKickOutFlag() is false, an external TeacherContact that starts a
                // section gets the child_teacher header instead of the pinyin header.
                if (!owner.engine.clearKickOutFlag() && c.isExternal() && c instanceof TeacherContact) {
                    holder.time.setText(StringResources.child_teacher);
                }
            } else if (owner.engine.clearKickOutFlag() || !((Contact) item).isExternal() || !c.isExternal() || !(c instanceof TeacherContact)) {
                // Compares against the previous row's pinyin, ignoring case, and repeats the
                // header only when the value changes. The else branch handles the first row after
                // an external teacher, if this contact is not external: it always gets its own
                // header.
                if (owner.engine.clearKickOutFlag() || !((Contact) item).isExternal() || !(item instanceof TeacherContact) || c.isExternal()) {
                    String pin = PinyinUtil.getPinyin(c.getName());
                    if (pin.compareToIgnoreCase(PinyinUtil.getPinyin(((Contact) item).getName())) == 0) {
                        holder.titleBar.setVisibility(View.GONE);
                    } else {
                        holder.titleBar.setVisibility(View.VISIBLE);
                        holder.time.setText(pin);
                    }
                } else {
                    holder.titleBar.setVisibility(View.VISIBLE);
                    holder.time.setText(PinyinUtil.getPinyin(c.getName()));
                }
            } else {
                holder.titleBar.setVisibility(View.GONE);
            }
        }
        // Applied last, so search results show no headers whatever the branches above decided.
        if (this.hideTitles) {
            holder.titleBar.setVisibility(View.GONE);
        }
        return view;
    }
}
