/*
 * Lets the user pick message receivers in one of two modes. Mode 0 collects ContactGroups into
 * selectedGroups. Mode 1 collects individual contacts into selectedContacts, with parents that
 * share a child id merged into one ContactGroupItem row. onCreateView wires up the views and the
 * listener classes, which read and write the package-private fields directly, and then enters the
 * start mode. Switching modes while the other mode holds a selection first asks through a
 * confirmation dialog, and onCheckedChanged ends every change with updateConfirmButton to keep the
 * OK button in step.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.microschool.AnimIds;
import com.obnolio.microschool.DimenIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.database.DatabaseHelper;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.model.Contact;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ContactGroup;
import com.obnolio.microschool.model.ContactGroupItem;
import com.obnolio.microschool.model.ContactItem;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.StringUtils;
import com.obnolio.microschool.widget.ExpandAnimation;
import com.obnolio.microschool.widget.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;

public class ReceiverSelectFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	public static final String TAG = ReceiverSelectFragment.class.getCanonicalName();

	ListView receiverListView;
	private ListView unselectedListView;

	TopBar topBar;
	Context context;
	RelativeLayout unselectedContactLayout;
	TextView selectedGroupNameView;
	private TextView selectedTipView;
	CheckBox showSelectedCheckBox;
	/**
	 * Current mode: 0 picks groups into selectedGroups and 1 picks contacts into selectedContacts.
	 * Only these two values have cases in updateConfirmButton and switchMode.
	 */
	int mode;
	private ListView groupsListView; 
	TextView noResultView = null;
	/**
	 * Size of the current mode's selection. onCheckedChanged copies it from the list, and each
	 * mode switch resets it to 0. The tip text is written from it only when a mode is entered.
	 */
	int selectedCount;
	Vector<ContactGroup> selectedGroups;
	/**
	 * Contacts picked in mode 1. The listener classes share it and add and remove entries
	 * directly, using contains checks to avoid duplicates.
	 */
	Vector<Contact> selectedContacts;  
	GroupSelectAdapter groupAdapter;
	ReceiverListAdapter groupListAdapter;
	ReceiverListAdapter2 contactAdapter;
	ContactCache contactManager;
	MessageManager2 messageManager;
	LinearLayout groupContainer;

	private HorizontalScrollView groupScrollView;
	UnselectContactAdapter unselectedAdapter;
	/**
	 * Created on the first showGroupPopup call and reused afterwards, so later calls only show it
	 * again.
	 */
	PopupWindow groupPopupWindow = null;
	private View groupPopupView = null;
	/**
	 * Default size, replaced by the classes_icon_dimen pixel size in onCreateView.
	 */
	int iconSize = 30;

	EditText searchEditText;
	private RelativeLayout searchArea;
	Button clearButton;
	boolean hasUnselectedContacts = false;
	/**
	 * Maps a child id to the ContactGroupItem that collects the ParentContacts sharing it. Each
	 * buildGroupedItems call with a non-empty list clears and refills it.
	 */
	private Map<Long, ContactGroupItem> contactGroupMap = new HashMap<Long, ContactGroupItem>();
	private final int typeOne = 1;
	private final int typeTwo = 2;
	/**
	 * searchContacts leaves out contacts whose contact_type equals this value.
	 */
	private final int typeFour = 4;
	private SQLiteDatabase database ;
	/**
	 * Filled by searchContacts and cleared at the start of every call, so an empty key leaves it
	 * empty.
	 */
	public Vector<ContactItem> searchResults = null;  

	private Button okButton;
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * Plays the right-to-left exit animation on a row view. RemoveAnimationListener receives the
	 * fragment and the row position.
	 */
	void slideOutView(final View view, final int position){

		Animation slideOutAnim;

		slideOutAnim = AnimationUtils.loadAnimation(view.getContext(),
				AnimIds.exit_righttolieft);

		slideOutAnim.setAnimationListener(new RemoveAnimationListener(this, position));		
		view.startAnimation(slideOutAnim);
	}


	/**
	 * Expects item to be a ContactGroupItem, since it is cast without a check. Animates the row's
	 * expand container over 500 ms, and ExpandAnimationListener2 gets the item and the
	 * expand-control icon.
	 */
	void expandContactDetail(final Contact item, final View view) {
		ContactGroupItem cItem = (ContactGroupItem) item;
		final View expandItemLayout = view.findViewById(ViewIds.expand_container_ll);
		ImageView controlImageView = (ImageView) view.findViewById(ViewIds.contact_expand_control_iv);
		Animation.AnimationListener listener = new ExpandAnimationListener2(
				this, cItem, controlImageView);
		ExpandAnimation expandAnimation = new ExpandAnimation(expandItemLayout, 500);
		expandAnimation.setAnimationListener(listener);
		expandItemLayout.startAnimation(expandAnimation);
	}



	/**
	 * Flags are reset before the vector is cleared because the loop walks that vector. The group
	 * chips in groupContainer are removed as well.
	 */
	final void clearSelectedGroups() {
		for (ContactGroup contactGroup : selectedGroups) {
			contactGroup.setSelected(false);
		}
		selectedGroups.clear();
		okButton.setText(StringResources.confirm);
		groupContainer.removeAllViews();
	}

	/**
	 * Same order as clearSelectedGroups: reset each contact's flag, then empty the list.
	 */
	final void clearSelectedContacts() {
		for (Contact contact : selectedContacts) {
			contact.setSelected(false);
		}
		okButton.setText(StringResources.confirm);
		selectedContacts.clear();
	}

	/**
	 * Sets the OK button from the current mode's selection. An empty list shows the plain confirm
	 * text and disables the button. Otherwise the count is formatted into the text and the button
	 * is enabled; for example, 3 contacts in mode 1 give checked_contact_item_count with 3. Mode 1
	 * also shows the show-selected box only while something is picked, and other modes leave the
	 * button unchanged.
	 */
	final void updateConfirmButton() {
		String okText;
		switch (mode) {
		case 0:
			if (selectedGroups.size() <= 0) {
				okText = getString(StringResources.confirm);
				okButton.setEnabled(false);
			} else {
				okText = getString(StringResources.checked_group_item_count,
						selectedGroups.size());
				okButton.setEnabled(true);
			}
			okButton.setText(okText);
			break;
		case 1:
			if (selectedContacts.size() <= 0) {
				showSelectedCheckBox.setVisibility(View.GONE);
				okText = getString(StringResources.confirm);
				okButton.setEnabled(false);
			} else {
				showSelectedCheckBox.setVisibility(View.VISIBLE);
				okText = getString(StringResources.checked_contact_item_count,
						selectedContacts.size());
				okButton.setEnabled(true);
			}
			okButton.setText(okText);
			break;
		default:
			break;
		}

	}

	/**
	 * Clears the selected flag on every cached friend, group and class, but leaves selectedGroups
	 * and selectedContacts as they are.
	 */
	final void clearAllSelection() {
		for (Contact contact : contactManager.getFriends()) {
			contact.setSelected(false);
		}
		for (ContactGroup contactGroup : contactManager.getGroups()) {
			contactGroup.setSelected(false);
		}
		for (ContactGroup contactGroup : contactManager.getClasses()) {
			contactGroup.setSelected(false);
		}
	}

	/**
	 * Order matters: both selection vectors are created before switchMode, which reads them. The
	 * first switch therefore finds them empty, skips the dialog and enters the start mode
	 * directly: group mode for a teacher, contact mode otherwise.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contactManager = ContactCache.getInstance();  
		messageManager = MessageManager2.getInstance();
		database = DatabaseHelper.getDatabase();
		context = container.getContext();
		View view = inflater.inflate(LayoutIds.reciver_list, container, false);
		topBar = (TopBar) view.findViewById(ViewIds.top_bar);
		topBar.setMode(1);
		topBar.getTilte().setText(StringResources.select_group_receivers_txt);
		topBar.getLeftBtn().setOnClickListener(new TopBarBackClickListener(this));

		iconSize = getResources().getDimensionPixelSize(DimenIds.classes_icon_dimen);

		selectedContacts = new Vector<Contact>();
		selectedGroups = new Vector<ContactGroup>();

		searchArea = (RelativeLayout) view.findViewById(ViewIds.contact_search_area);
		searchArea.setVisibility(View.GONE); 
		searchEditText = (EditText) view.findViewById(ViewIds.reciver_search_bar);

		searchResults = new Vector<ContactItem>();

		clearButton = (Button) view.findViewById(ViewIds.search_clear_btn);
		clearButton.setVisibility(View.GONE);

		okButton = (Button) view.findViewById(ViewIds.recive_sel_ok);        
		groupContainer = (LinearLayout) view.findViewById(ViewIds.recive_sel_groups_ll);
		groupScrollView = (HorizontalScrollView) view.findViewById(ViewIds.recive_sel_groups_hsv);

		showSelectedCheckBox = (CheckBox) view.findViewById(ViewIds.open_close_control_cb);

		unselectedContactLayout = (RelativeLayout) view.findViewById(ViewIds.unselect_contact_rl);
		unselectedContactLayout.setOnClickListener(new CheckedSendClickListener(this));

		unselectedListView = (ListView) view.findViewById(ViewIds.unselect_contact_list);
		// An existing adapter is kept when the view is recreated.
		if (unselectedAdapter == null) {
			unselectedAdapter = new UnselectContactAdapter(this,context);
		}

		unselectedListView.setAdapter(unselectedAdapter);
		selectedTipView = (TextView) view.findViewById(ViewIds.recive_sel_tip);
		LogUtil.logMessage("selectedNum=" + selectedCount);
		selectedTipView.setText(view.getContext().getText(StringResources.selected)
				+ "" + selectedCount
				+ view.getContext().getText(StringResources.person));
		okButton.setOnClickListener(new SendClickListener2(this));

		receiverListView = (ListView) view.findViewById(ViewIds.reciver_group_list);      

		// The contact list starts from all friends, grouped by buildGroupedItems.
		contactAdapter = new ReceiverListAdapter2(this,
				container.getContext(), this, buildGroupedItems(contactManager
						.getFriends()));

		groupListAdapter = new ReceiverListAdapter(this,
				container.getContext(),this);

		noResultView = (TextView)view.findViewById(ViewIds.no_search_result_tv);
		searchEditText.addTextChangedListener(new SearchTextWatcher3(this));

		clearButton.setOnClickListener(new ClearSearchClickListener2(this));

		searchEditText.setText(""); 
		if(engine.isTeacher())
		{
			switchMode(0); 
		}
		else
		{
			switchMode(1);
		}
		return view;

	}

	/**
	 * Receives messages 1 and 2 for ReceiverModeHandler. It is that handler, so messages the
	 * handler posts to itself come back here.
	 */
	Handler handler10 = new ReceiverModeHandler(this);

	/**
	 * Merges ParentContacts that share a positive child id into one ContactGroupItem, passes other
	 * contacts through, and sorts the result with NameComparator. An empty input returns an empty
	 * vector without clearing contactGroupMap.
	 */
	public Vector<ContactItem> buildGroupedItems(final Vector<Contact> contacts)
	{
		Vector<ContactItem> data = new Vector<ContactItem>();

		if (contacts.size() > 0) {
			contactGroupMap.clear();
			List<ContactItem> items = new ArrayList<ContactItem>();
			for (Contact item : contacts) {
				if (item instanceof ParentContact) {
					ParentContact child = (ParentContact) item;
					long id = child.getChildId();
					if (id > 0) {
						if (contactGroupMap.containsKey(id)) {
							ContactGroupItem group = contactGroupMap.get(id);
							// A group holding a single member means that member is still listed in
							// items by itself, so it is swapped for the group item. For example,
							// if A is listed for child id 7 and its group holds only A, B with id
							// 7 removes A from items, adds the group, and the group then holds A
							// and B.
							if (group.getMembers().size() == 1) {
								items.remove(group.getMembers().get(0));
								items.add(group);
							}
							group.getMembers().add(child);
							contactGroupMap.put(child.getChildId(), group);
						} else {

							ContactGroupItem group = new ContactGroupItem(child);
							group.getMembers().add(child);
							contactGroupMap.put(child.getChildId(), group);
							items.add(child);
						}
					} else {
						items.add(item);
					}
				} else {
					items.add(item);
				}
			}
			Collections.sort(items, new NameComparator(this));                
			data.addAll(items);
		}

		return data;
	}

	//mode 0--》group  1--》contact
	public void switchMode(int switch_mode) {

		// Entering a mode while the other mode's list is non-empty only opens showConfirmDialog.
		// Otherwise the old selection is cleared, the mode's views are set up and mode is stored.
		// A value other than 0 or 1 does nothing.
		switch(switch_mode)
		{
		case 0:
		{
			if(selectedContacts!=null&&selectedContacts.size()>0)
			{
				showConfirmDialog(switch_mode);
			}
			else
			{
				clearSelectedContacts();
				switchToGroupMode();
				mode  = switch_mode;
			}
		}
		break;
		case 1:
		{
			if(selectedGroups!=null&&selectedGroups.size()>0)
			{
				showConfirmDialog(switch_mode);
			}
			else
			{
				clearSelectedGroups();
				switchToContactMode();
				mode = switch_mode;
			}
		}
		break;
		} 
	}

	/**
	 * Shows the group popup with its top at parent's screen top plus parent's height plus half the
	 * gap between the top bar's height and parent's height. For example, a 64 px button at y=40 in
	 * a 96 px bar gives 40+64+16=120, which is the bar's bottom edge when the button is centred.
	 * Needs groupAdapter, which switchToContactMode creates.
	 */
	public void showGroupPopup(final View parent) { 
		LogUtil.logDebug("dcc", "showClassSelectPopWindow");
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		final int bottomBarHeight = topBar.getHeight(); 
		final int viewHeight = parent.getHeight();  
		final int topMagin = (bottomBarHeight - viewHeight)/2;

		if (groupPopupWindow != null) {

			if (!groupPopupWindow.isShowing()) {

				groupPopupWindow.showAtLocation(parent, Gravity.RIGHT
						| Gravity.TOP, 0, (location[1]) + (viewHeight) + topMagin);
			}
		} else {

			groupPopupView = LayoutInflater.from(engine.getContext()).inflate(LayoutIds.group_select_pop_window_layout,
					null);
			View groupListItem = LayoutInflater.from(engine.getContext())
					.inflate(LayoutIds.reciver_select_group_list_item, null);
			// Measuring the sample row with unspecified specs gives its natural height, which is
			// used below to size the list.
			groupListItem.measure(0, 0);

			if (groupsListView == null) {

				groupsListView = (ListView) groupPopupView
						.findViewById(ViewIds.groups_lv);
				groupsListView.setAdapter(groupAdapter);
				groupsListView
				.setOnItemClickListener(new GroupPopupItemClickListener(this));
				// More than six groups caps the list at six rows of (row height + divider); for
				// example, (80 + 2) × 6 = 492 px. Shorter lists keep wrap-content height, and both
				// cases use the group_select_pop_window_width width.
				if (groupAdapter.getCount() > 6) {

					groupsListView.setLayoutParams(new LayoutParams(
							new WindowManager.LayoutParams(
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT)));
					groupsListView
					.getLayoutParams()
					.width = getResources()
					.getDimensionPixelSize(
							DimenIds.group_select_pop_window_width);

					groupsListView.getLayoutParams().height = (groupListItem
							.getMeasuredHeight() + groupsListView
							.getDividerHeight()) *6;
				} else {

					groupsListView.setLayoutParams(new LayoutParams(
							new WindowManager.LayoutParams(
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT)));
					groupsListView
					.getLayoutParams()
					.width = getResources()
					.getDimensionPixelSize(
							DimenIds.group_select_pop_window_width);
				}

			}

			groupPopupWindow = new PopupWindow(engine.getContext());
			groupPopupWindow.setFocusable(true);
			groupPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			groupPopupWindow.setContentView(groupPopupView);
			groupPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			groupPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			groupPopupWindow
			.setAnimationStyle(StyleIds.popWindowRightInOutStyle);
			groupPopupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP,
					0, (location[1]) + (viewHeight)+topMagin);
		}
	}


	/**
	 * Looks up the current user's contacts, excluding those whose contact_type is typeFour, whose
	 * name or alias contains key or whose pinyin name matches the pattern from
	 * StringUtils.toLikePattern. Single quotes are stripped from key because it is placed inside
	 * quoted LIKE literals. Matches are mapped through contactManager.getContactById and collected
	 * only in mode 1; in mode 0 the rows are walked but nothing is kept.
	 */
	public void searchContacts(String key)
	{
		searchResults.clear();
		if(key==null||key.equals(""))
		{
			return;
		}
		String safeKey = key.replace("'", "");

		long userId = UserManager.getInstance().getCurrentUser().getUserId();
		Cursor cursor = database.query("contact_table", new String[] {
				"contact_id", "contact_name","contact_aliass","contact_pinyin_name","contact_type" }, 
				"contact_type<>"+typeFour +" and "	+"( contact_name like '%"+ safeKey +"%' or contact_aliass like '%" + safeKey + "%' " +
						"or contact_pinyin_name like '%"+ StringUtils.toLikePattern(safeKey,"%") +"%' ) "+
						" and userId="+userId, null, null, null, null ,null);
		cursor.moveToFirst();

		while(cursor.isAfterLast() == false) {

			long id = cursor.getLong(cursor.getColumnIndex("contact_id"));

			Contact item = contactManager.getContactById(id);

			if(mode == 1)
			{
				searchResults.add(item);
			}
			cursor.moveToNext();
		}
		cursor.close();		
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		 
	}

	/**
	 * Leaves the screen by clicking the top bar's left button, so whichever listener the current
	 * mode installed there runs: CancelClickListener4 in group mode, SearchSendClickListener in
	 * contact mode.
	 */
	@Override
	public void disconnect() { 
		topBar.getLeftBtn().performClick();
	}

	AlertDialog confirmDialog;
	/**
	 * Does nothing while a previous dialog is still showing. The text names what will be dropped:
	 * entering mode 0 drops the picked contacts, and entering mode 1 drops the picked groups. The
	 * dialog can't be cancelled with back, so the user must press confirm, which hands switch_mode
	 * to ModeDialogClickListener, or press cancel.
	 */
	public void showConfirmDialog(int switch_mode) {

		if (confirmDialog != null&&confirmDialog.isShowing()){
			return;
		}

		String msg = "";
		switch (switch_mode) {
		case 0:
			msg = getString(StringResources.tip_drop_selected_contact);
			break;
		case 1:
			msg = getString(StringResources.tip_drop_selected_group);
			break;
		}

		confirmDialog = new AlertDialog.Builder(getActivity())
		.setMessage(msg)
		.setPositiveButton(StringResources.confirm,
				new ModeDialogClickListener(this, switch_mode))
				.setNegativeButton(StringResources.cancel,
						new DismissDialogListener4(this)) 
						.setCancelable(false).show();
	}


	/**
	 * Sets up group mode: the left button gets CancelClickListener4, and the group name label and
	 * show-selected box are hidden. The group chips become visible, and the list shows
	 * groupListAdapter with ItemSelectListener. Ends with updateConfirmButton, which disables OK
	 * since the group list was just emptied.
	 */
	public   void switchToGroupMode() {

		topBar.getRightBtn().setVisibility(View.GONE);
		topBar.getTilte().setText(StringResources.select_group_receivers_txt);        
		topBar.getLeftBtn().setOnClickListener(new CancelClickListener4(this));

		mode = 0;


		selectedGroupNameView = (TextView) topBar.findViewById(ViewIds.selected_group_name_tv);
		selectedGroupNameView.setVisibility(View.GONE);

		clearSelectedGroups();

		groupScrollView.setVisibility(View.VISIBLE);

		showSelectedCheckBox.setVisibility(View.GONE);

		selectedCount = 0;
		LogUtil.logMessage("selectedNum" + selectedCount);

		selectedTipView.setText(""+context.getText(StringResources.selected)+selectedCount+context.getText(StringResources.person));


		searchArea.setVisibility(View.GONE); 
		receiverListView.setAdapter(groupListAdapter);
		receiverListView.setOnItemClickListener(new ItemSelectListener(this));  

		if (selectedGroups != null) {
			selectedGroups.removeAllElements();
		}
		updateConfirmButton();
	}

	/**
	 * Sets up contact mode: the right button opens the group popup, and the show-selected box gets
	 * its touch guard and toggle listener. The list shows contactAdapter with
	 * ReceiverItemClickListener.
	 */
	public void switchToContactMode() {

		topBar.getTilte().setText(StringResources.select_contact_receivers_txt);
		topBar.getLeftBtn().setOnClickListener(new SearchSendClickListener(this));

		clearSelectedContacts();
		mode = 1;

		selectedGroupNameView = (TextView) topBar.findViewById(ViewIds.selected_group_name_tv);
		selectedGroupNameView.setVisibility(View.VISIBLE);

		topBar.getRightBtn().setVisibility(View.VISIBLE);
		topBar.getRightBtn().setBackgroundResource(DrawableIds.title_btn_select_group);
		topBar.getRightBtn().setOnClickListener(new SelectButtonClickListener(this));

		groupScrollView.setVisibility(View.GONE);

		showSelectedCheckBox.setVisibility(View.VISIBLE);
		showSelectedCheckBox.setOnTouchListener(new ContactCheckTouchListener(this));
		showSelectedCheckBox.setOnCheckedChangeListener(new GroupCheckedChangeListener(this));

		// groupAdapter is made once and reset to its first entry each time contact mode is
		// entered, so the label shows that entry's name.
		if (groupAdapter == null) {
			groupAdapter = new GroupSelectAdapter(this,engine.getContext());
		}
		groupAdapter.setSelected(0);
		groupAdapter.notifyDataSetChanged();
		selectedGroupNameView.setText(groupAdapter.getSelectedName());

		selectedCount = 0;
		LogUtil.logMessage("selectedNum:" + selectedCount);
		selectedTipView.setText("" + context.getText(StringResources.selected)  + selectedCount
				+ context.getText(StringResources.person));

		receiverListView.setOnItemClickListener(new ReceiverItemClickListener(this));
		receiverListView.setAdapter(contactAdapter);

		searchArea.setVisibility(View.VISIBLE); 
		if (selectedContacts != null)
			selectedContacts.removeAllElements();
		updateConfirmButton();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	/**
	 * Handles the fragment's check boxes, where the box's tag decides what changes. A ContactGroup
	 * goes into selectedGroups, a plain Contact into selectedContacts, and a ContactGroupItem adds
	 * or removes all of its ParentContact members. ContactGroupItem is tested apart because it is
	 * also a Contact and is never stored itself. contains checks keep the lists free of
	 * duplicates, and any other tag only refreshes the OK button.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Recreated if missing so the handler works even before onCreateView has set them up.
		if (selectedGroups == null)
			selectedGroups = new Vector<ContactGroup>();
		if (selectedContacts == null)
			selectedContacts = new Vector<Contact>();

		Object item = buttonView.getTag();
		if (isChecked) { 
			if (item instanceof ContactGroup) { 
				if (!selectedGroups.contains((ContactGroup) item))
					selectedGroups.add((ContactGroup) item);
				selectedCount = selectedGroups.size();
				((ContactGroup) item).setSelected(true);
			} else if (item instanceof Contact
					&& !(item instanceof ContactGroupItem)) {
				if (!selectedContacts.contains((Contact) item))
					selectedContacts.add((Contact) item);
				selectedCount = selectedContacts.size();
				((Contact) item).setSelected(true);
			} else if (item instanceof ContactGroupItem) {
				ContactGroupItem itemGroup = (ContactGroupItem) item;
				for (ParentContact contact : itemGroup.getMembers()) {
					contact.setSelected(true);
					if (!selectedContacts.contains(contact))
						selectedContacts.add(contact);
				}
				selectedCount = selectedContacts.size();
				itemGroup.setSelected(true);
				// The list is redrawn so rows reflect the changed flags.
				contactAdapter.notifyDataSetChanged();
			}
		} 
		else { 
			if (item instanceof ContactGroup) {  
				selectedGroups.remove((ContactGroup) item);   
				selectedCount = selectedGroups.size();
				((ContactGroup) item).setSelected(false);
			} else if (item instanceof Contact
					&& !(item instanceof ContactGroupItem)) {
				((Contact) item).setSelected(false);
				if (selectedContacts.contains((Contact) item))
					selectedContacts.remove((Contact) item);
				selectedCount = selectedContacts.size();
			} else if (item instanceof ContactGroupItem) {
				ContactGroupItem itemGroup = (ContactGroupItem) item;
				for (ParentContact contact : itemGroup.getMembers()) {
					contact.setSelected(false);
					if (selectedContacts.contains(contact))
						selectedContacts.remove(contact);
				}
				selectedCount = selectedContacts.size();
				itemGroup.setSelected(false);
				contactAdapter.notifyDataSetChanged();
			}
		}

		updateConfirmButton();
	}

}
