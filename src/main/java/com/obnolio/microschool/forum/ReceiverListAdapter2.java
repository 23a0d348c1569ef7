/*
 * List adapter for the receiver picker. Each row shows one contact from items, either a single
 * contact or a group item whose members appear in a collapsible footer. getView binds the avatar,
 * name, initial-letter header and class summary, and sets each group's checkbox from how many
 * members are selected. Selection state is written back into the model objects. The listeners
 * created here reach the owning ReceiverSelectFragment through owner to update its selected list
 * and its views.
 */
package com.obnolio.microschool.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.adapter.ReceiverViewHolder;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.PinyinUtil;
import com.obnolio.microschool.util.image.ImageLoader2;

import java.util.Vector;

public class ReceiverListAdapter2 extends BaseAdapter {
	
    private LayoutInflater inflater;
    /**
     * Only non-group rows get this listener; group checkboxes have none and follow their members
     * through SubItemCheckListener.
     */
    protected CompoundButton.OnCheckedChangeListener checkedListener;
    
    /**
     * Raw Vector from the constructor; getView casts each element to Contact, so every element has
     * to be one.
     */
    protected Vector<ContactItem> items;
    
    /**
     * 0 shows the row checkboxes and any other value hides them; selectState is hidden at that
     * step and may be shown again later in getView for parents and groups.
     */
    protected int mode;
    /**
     * When true, the initial-letter header is hidden on every row whatever the sort keys are.
     */
    protected boolean hideInitials = false;
    
    final ReceiverSelectFragment owner;
    
    public ReceiverListAdapter2(ReceiverSelectFragment owner, 
    		Context context, CompoundButton.OnCheckedChangeListener checkedListener, Vector items) {
    	this.owner = owner;
        inflater = LayoutInflater.from(context);
        this.checkedListener = checkedListener;
        this.items = items;
        this.mode = 0;
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }
    
    /**
     * Swaps the list without calling notifyDataSetChanged itself.
     */
    public void setItems(Vector<ContactItem> items) {
    	this.items = items;
    }
    
    public void setHideInitials(boolean hide) {
        this.hideInitials = hide;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {

        View row_view = convertView;
        ReceiverViewHolder holder = null;

        // Child views are looked up once per inflated row and kept in the holder stored as the
        // tag. Everything below is rebound on every call because a reused row keeps state from
        // another position.
        if (row_view == null) {
            row_view = inflater.inflate(LayoutIds.reciver_list_item, null);

            holder = new ReceiverViewHolder(owner);
            holder.avatar = (ImageView) row_view.findViewById(ViewIds.reciver_avatar);
            holder.name = (TextView) row_view.findViewById(ViewIds.reciver_name);
            holder.header = (LinearLayout) row_view.findViewById(ViewIds.list_title);
            holder.checkBox = (CheckBox) row_view.findViewById(ViewIds.is_select);
            holder.alphaLabel = (TextView) row_view.findViewById(ViewIds.alpha);
            holder.header.setVisibility(View.GONE);
            holder.selectState = (TextView) row_view.findViewById(ViewIds.select_state);
            holder.checkBox.setChecked(false);
            holder.icon = (ImageView) row_view.findViewById(ViewIds.contact_expand_control_iv);
            holder.footer = (LinearLayout) row_view.findViewById(ViewIds.expand_container_ll);
            holder.panel = (RelativeLayout) row_view.findViewById(ViewIds.list_body);
            row_view.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) row_view.getTag();
        }
        
        
        if (mode == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.selectState.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.selectState.setVisibility(View.GONE);
        }
        
        // The panel's own view id, not a per-item id, is what the row click reports as the item
        // id.
        final long tempId = holder.panel.getId();
        final View tempView = row_view;
        holder.panel.setOnClickListener(new ItemRowClickListener(this, tempView, position, tempId));
        
        final Contact receiver = (Contact) items.get(position);        
        final CheckBox groupCheckBox = holder.checkBox;
        // Group rows consume long presses and show the group name followed by the member count in
        // parentheses.
        if (receiver instanceof ContactGroupItem) {
        	holder.panel.setOnLongClickListener(new ItemRowLongClickListener(this));
        	ContactGroupItem group = (ContactGroupItem) receiver;
        	holder.name.setText(group.getGroupName() + "(" + group.getMembers().size() + "人)");
        	
        	// Only groups with two or more members get the expand icon and a footer of member
        	// rows. The footer is emptied first so a reused row does not keep another group's
        	// members.
        	if (group.getMembers().size() > 1) {
        		holder.icon.setVisibility(View.VISIBLE);
        		holder.footer.removeAllViews();
        		for (int i = 0; i < group.getMembers().size(); i++) {
        			final ParentContact receiver2 = group.getMembers().get(i);
            		LinearLayout subItemView = (LinearLayout) inflater.inflate(
            				LayoutIds.receiver_list_sub_item, null);
            		TextView subName = (TextView) subItemView.findViewById(
            				ViewIds.contact_name);
            		CheckBox subCheckBox = (CheckBox) subItemView.findViewById(
            				ViewIds.is_select_sub);
                    subName.setText(receiver2.getName());
                    // The member checkbox is set from the model before its listener is attached,
                    // so binding does not fire that listener.
                    if (receiver2.isSelected()) {
                    	subCheckBox.setChecked(true);
                    } else {
                    	subCheckBox.setChecked(false);
                    }
                    subCheckBox.setOnCheckedChangeListener(
                    		new SubItemCheckListener(this, receiver2, group, groupCheckBox));
                    subItemView.setOnClickListener(new SubItemClickListener2(this, subCheckBox));
                    holder.footer.addView(subItemView);
            	}
        		
        		// Expanded groups show the footer with a zero bottom margin. Collapsed groups
        		// measure the footer and set its bottom margin to minus its height (a 120 px
        		// footer gets -120) as well as hiding it.
        		if (group.isExpanded()) {
        			holder.icon.setImageResource(DrawableIds.check_btn_expand_hidden);
        			((LinearLayout.LayoutParams)holder.footer.getLayoutParams()).bottomMargin = 0;
        			holder.footer.setVisibility(View.VISIBLE);
        		} else {
        			holder.icon.setImageResource(DrawableIds.check_btn_expand_show);
        			holder.footer.measure(0, 0);
        			((LinearLayout.LayoutParams)holder.footer.getLayoutParams()).bottomMargin = -holder.footer.getMeasuredHeight();
        			holder.footer.setVisibility(View.GONE);
        		}
        	} else {
        		holder.icon.setVisibility(View.INVISIBLE);
        		holder.footer.setVisibility(View.GONE);
        	}
        	// With no listener attached, the checked and enabled changes made to a group checkbox
        	// later in getView trigger no callback.
        	groupCheckBox.setOnCheckedChangeListener(null);
        } else {
        	holder.name.setText(receiver.getName());
        	holder.icon.setVisibility(View.INVISIBLE);
        	holder.footer.setVisibility(View.GONE);
        	// Non-group rows hide the expand controls and take the shared checked listener.
        	groupCheckBox.setOnCheckedChangeListener(checkedListener);
        }
        // Set on every row, but the icon is visible only for groups with more than one member.
        holder.icon.setOnClickListener(new GroupExpandClickListener(this, receiver, row_view));
        
        holder.header.setVisibility(View.GONE);

        // The contact is stored on the checkbox so listeners can read it from the button that
        // changed.
        holder.checkBox.setTag(receiver);
        // The previous row's contact decides whether this row starts a new initial-letter section.
        Contact previousReceiver = null;
        if (position != 0) {
            previousReceiver = (Contact) this.items.get(position - 1);
        }
        // A new loader is made on each bind to fetch the avatar at the owner's thumbnail size,
        // passing a default avatar drawable.
        new ImageLoader2(owner.engine.getContext())
                .load(NetworkUtil.buildAvatarUrl(true, receiver.getAvatarUrl()), holder.avatar,
                		owner.thumbSize, owner.thumbSize, DrawableIds.avatar_default_mid);

        // The first row always shows a header. Later rows show one only when their initial differs
        // from the previous row's, ignoring case; initials A, A, B put headers on rows 0 and 2.
        if (previousReceiver == null) {
            holder.header.setVisibility(View.VISIBLE);
            holder.alphaLabel.setText(PinyinUtil.getInitial(receiver.getSortKey()));
        } else {
            String currentInitial = PinyinUtil.getInitial(receiver.getSortKey());
            String previousInitial = PinyinUtil.getInitial(previousReceiver.getSortKey());

            if (currentInitial.compareToIgnoreCase(previousInitial) == 0) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.alphaLabel.setText(currentInitial);
            }
        }
        
        if (hideInitials) {
            holder.header.setVisibility(View.GONE);
        }
        
        // Group checkbox rule: all members selected gives checked and enabled, some but not all
        // gives unchecked and disabled, and none gives unchecked and enabled, clearing the group
        // flag in the last two cases. For groups the result depends only on member counts, so both
        // outer branches behave alike; 2 of 3 selected disables the box.
        if (receiver.isSelected()) {
        	if (receiver instanceof ContactGroupItem) {
        		ContactGroupItem group = (ContactGroupItem) receiver;
        		int cur_sel_sub = 0;
        		for (ParentContact sub : group.getMembers()) {
        			if (sub.isSelected()) {
        				cur_sel_sub++;
        			}
        		}
        		if (cur_sel_sub == group.getMembers().size()) {
        			holder.checkBox.setEnabled(true);
        			holder.checkBox.setChecked(true);
        		} else if (cur_sel_sub >= 1) {
        			receiver.setSelected(false);
        			holder.checkBox.setChecked(false);
        			holder.checkBox.setEnabled(false);
        		} else {
        			receiver.setSelected(false);
        			holder.checkBox.setChecked(false);
        			holder.checkBox.setEnabled(true);
        		}
        	} else {
        		// Non-group rows mirror their own selected flag and are always enabled.
        		holder.checkBox.setEnabled(true);
        		holder.checkBox.setChecked(true);
        	}
        } else {
        	if (receiver instanceof ContactGroupItem) {
        		ContactGroupItem group = (ContactGroupItem) receiver;
        		int cur_sel_sub = 0;
        		for (ParentContact sub : group.getMembers()) {
        			if (sub.isSelected()) {
        				cur_sel_sub++;
        			}
        		}
        		if (cur_sel_sub == group.getMembers().size()) {
        			holder.checkBox.setEnabled(true);
        			holder.checkBox.setChecked(true);
        		} else if (cur_sel_sub >= 1) {
        			receiver.setSelected(false);
        			holder.checkBox.setChecked(false);
        			holder.checkBox.setEnabled(false);
        		} else {
        			receiver.setSelected(false);
        			holder.checkBox.setChecked(false);
        			holder.checkBox.setEnabled(true);
        		}
        	} else {
        		holder.checkBox.setEnabled(true);
        		holder.checkBox.setChecked(false);
        	}
        }
        
        // Class summary: teachers show none, while parents, and groups through their first member,
        // show the text between the first and second dash of their class strings.
        if (receiver instanceof TeacherContact) {
            holder.selectState.setVisibility(View.GONE);
        } else if (receiver instanceof ParentContact || receiver instanceof ContactGroupItem){
        	ParentContact parent = null;
        	if (receiver instanceof ParentContact) {
        		parent = (ParentContact) receiver;
        	} else if (receiver instanceof ContactGroupItem) {
        		// A group row describes its first member, which requires the member list to be
        		// non-empty.
        		parent = ((ContactGroupItem)receiver).getMembers().get(0);
        	}
        	holder.selectState.setVisibility(View.VISIBLE);
        	// The label is filled only when the first class string exists and contains a dash;
        	// otherwise it is hidden.
        	if (parent.classes.get(0) != null && parent.classes.get(0).indexOf("-") >= 0) {
        		String selectState = "";
        		// With two dashed classes, each name over five characters is cut to five plus an
        		// ellipsis and the two are stacked on separate lines; "G1-Mathematics" shows
        		// "Mathe...".
        		if (parent.classes.size() >= 2
        				&& parent.classes.get(0).indexOf("-") >= 0
        				&& parent.classes.get(1).indexOf("-") >= 0) {
        			String[] classInfo1 = parent.classes.get(0).split("-", -1);
        			String class1 = classInfo1[1];
        			String[] classInfo2 = parent.classes.get(1).split("-", -1);
        			String class2 = classInfo2[1];
        			if (class1 != null && class1.length() > 5) {
        				class1 = class1.substring(0, 5);
        				class1 += "...";
        			}
        			
        			if (class2 != null && class2.length() > 5) {
        				class2 = class2.substring(0, 5);
        				class2 += "...";
        			}
        			selectState = class1 + "\n" + class2;
        			
        		} else if (parent.classes.size() == 1) {
        			String[] classInfo = parent.classes.get(0).split("-", -1);
        			
        			selectState = classInfo[1];
        			if (selectState != null && selectState.length() > 10) {
        				selectState = selectState.substring(0, 10);
        				selectState = selectState.substring(0, 5) + "\n" + selectState.substring(5) + "...";
        			} else if (selectState != null && selectState.length() > 5) {
        				selectState = selectState.substring(0);
        				selectState = selectState.substring(0, 5) + "\n" + selectState.substring(5);
        			}
        		}
        		// With two or more classes where the second has no dash, neither branch runs and
        		// the label shows an empty string.
        		holder.selectState.setText(selectState);
        	} else {
        		holder.selectState.setVisibility(View.GONE);
        	}
        }else {
        	//不是老师也不是家长，返回不知道是什么的时候，也不会显示
            holder.selectState.setVisibility(View.GONE);
        }
        return row_view;
    }

}
