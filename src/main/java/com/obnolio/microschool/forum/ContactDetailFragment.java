/*
 * Builds the detail screen for the contact that the shared ContactCache marks as current.
 * onCreateView picks one of five layouts: public account, type 0 contact, non-school type 1 or 3
 * contact, school parent, or school teacher. Each branch binds views into fields that later
 * helpers such as updateDetailVisibility and updatePersonalPageBackground read, so those helpers
 * depend on the matching branch having run first. Topic-count and flower-count requests go out
 * through engine.sendRequest, and the reply packets come back through initData. initData updates
 * the views, the in-memory ContactCache and the SQLCipher tables, and onDetach clears the current
 * contact.
 */
package com.obnolio.microschool.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.microschool.ColorIds;
import com.obnolio.microschool.DrawableIds;
import com.obnolio.microschool.LayoutIds;
import com.obnolio.microschool.StringResources;
import com.obnolio.microschool.StyleIds;
import com.obnolio.microschool.ViewIds;
import com.obnolio.microschool.cache.AvatarCache;
import com.obnolio.microschool.adapter.BaseFragment;
import com.obnolio.microschool.manager.ForwardManager;
import com.obnolio.microschool.manager.TopicManager;
import com.obnolio.microschool.message.MessageManager2;
import com.obnolio.microschool.message.MessageThread;
import com.obnolio.microschool.model.ContactCache;
import com.obnolio.microschool.model.ParentContact;
import com.obnolio.microschool.model.TeacherContact;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.protocol.AddContactRequest;
import com.obnolio.microschool.protocol.ContactRequest;
import com.obnolio.microschool.protocol.GetFlowerCountPacket;
import com.obnolio.microschool.protocol.Packet;
import com.obnolio.microschool.packet.PersonalPageTopicCountPacket;
import com.obnolio.microschool.service.ServiceRequest;
import com.obnolio.microschool.util.LogUtil;
import com.obnolio.microschool.util.NetworkUtil;
import com.obnolio.microschool.util.image.StorageUtil;
import com.obnolio.microschool.widget.InfoToast;
import com.obnolio.microschool.widget.TopBar;

import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactDetailFragment extends BaseFragment  {
	
	/**
	 * Tag under which this screen shows every ContactPageFragment it opens.
	 */
	public static final String TAG = ContactDetailFragment.class.getCanonicalName();
	
	/**
	 * Sign row of the public account, type 0 and non-school layouts; the parent and teacher
	 * layouts leave it unset.
	 */
	private RelativeLayout signLayout;
	private LinearLayout sendMsgLayout;
	private LinearLayout callLayout;
	
	private ImageView avatarView;
	private ImageView teacherFlagView;
	
	private RelativeLayout personalPageLayout;
	private RelativeLayout phoneNumLayout;
	private LinearLayout flowersLayout;
	
	private LinearLayout honorArea;
	
	private ImageView sexView;
	private ImageView childAvatarView;
	
	private TextView myPageTipView;
	
	/**
	 * Inflater and container from onCreateView, kept so that later rows can be inflated against
	 * the same parent.
	 */
	private LayoutInflater inflater;
	private ViewGroup container;
	
	private View rootView;
	
	/**
	 * Database taken from DatabaseHelper in onCreateView; initData uses it to find and flag a
	 * removed contact's rows.
	 */
	private SQLiteDatabase db;
	
	
	EditText remarkEdit;
	private Button addContactButton;
	
	TextView nameView;
	TextView aliasView;
	TextView signView;
	TextView phoneNumView;
	/**
	 * Extra row appended after a school parent's class list; clicking it opens ChildInfoFragment.
	 */
	private View childInfoLastItemView;
	TextView childNameView;
	TextView birthdayView;
	private TextView signLabelView;
	
	TextView flowerCountView;
	/**
	 * Inflated anew on each showContactPopup call.
	 */
	private View popupView = null;

	Dialog dialog;
	/**
	 * Created on the first showContactPopup call and reused after that; the dismiss listeners
	 * check it for null before use.
	 */
	PopupWindow popupWindow = null;
	/**
	 * listItemView and teacherSignView are inflated only in the teacher layout of onCreateView.
	 */
	private View listItemView = null;
	private View teacherSignView = null;
	
	Context context;
	
	/**
	 * ContactCache singleton, assigned in onCreateView; every helper reads the current contact
	 * through it.
	 */
	com.obnolio.microschool.model.ContactCache contactManager;
	

	
	/**
	 * Set true only when the type 0 layout is built.
	 */
	private boolean isNewContact = false;
	
	/**
	 * Chooses the background of the personal page row. It changes something only for a non-school
	 * contact of type 1 or 3. With an empty sign, the row gets the single-item background because
	 * no sign row sits above it. Otherwise it gets the last-item background. Public accounts, type
	 * 0 contacts and school contacts return without changes.
	 */
	private void updatePersonalPageBackground(int flag) {
		com.obnolio.microschool.model.Contact contact = contactManager.getCurrentContact();
		if (contact instanceof com.obnolio.microschool.model.PublicAccount) {
			return;
		}
		
		if (contact.getType() == 0) {
			return;
			
		}else if (contact.getType() == 1 || contact.getType() == 3) {
			if (contact.isSchoolContact()) {
				return;
			}else {
				if (isEmpty(contact.getSign())) {
					personalPageLayout.setBackgroundResource(DrawableIds.preference_single_item);
				} else {
					personalPageLayout.setBackgroundResource(DrawableIds.preference_last_item);
				}
			}
		}
		
		if (contact.getType() == 1) {
			if (contact.isSchoolContact()) {
				if (contact instanceof com.obnolio.microschool.model.ParentContact) {
					return;
					
				}else if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
				}
			}
		}
	}
	
	/**
	 * Inflates the action popup for the given contact and wires its three buttons, then shows it
	 * at the bottom of the activity window. The delete button is shown for a non-school contact.
	 * It is hidden for a school teacher, school parent or public account. The later PublicAccount
	 * check hides it for every public account, whatever its school flag.
	 */
	private void showContactPopup(com.obnolio.microschool.model.Contact contact) {
		LayoutInflater inflater = LayoutInflater.from(engine.getActivity());
		popupView = inflater.inflate(LayoutIds.contact_detail_pop_window, null);
		Button friendRemark = (Button)popupView.findViewById(ViewIds.friend_remark_btn);
		Button deleteFriendBtn = (Button)popupView.findViewById(ViewIds.delete_friend_btn);
		Button cancelBtn = (Button)popupView.findViewById(ViewIds.cancel_btn);
		
		if (!contact.isSchoolContact()) {
			deleteFriendBtn.setVisibility(View.VISIBLE);
		}else {
			if (contact instanceof com.obnolio.microschool.model.TeacherContact
					|| contact instanceof com.obnolio.microschool.model.ParentContact
					|| contact instanceof com.obnolio.microschool.model.PublicAccount) {
				deleteFriendBtn.setVisibility(View.GONE);
			}
		}

		// Wired to the package-level listener class that takes this fragment, not to the inner
		// class of the same name.
		friendRemark.setOnClickListener(new com.obnolio.microschool.forum.ContactDismissClickListener(this));
		
		if (contact instanceof com.obnolio.microschool.model.PublicAccount) {
			deleteFriendBtn.setVisibility(View.GONE);
		}

		deleteFriendBtn.setOnClickListener(
				new com.obnolio.microschool.forum.ContactDeleteConfirmClickListener(this, contact));

		cancelBtn.setOnClickListener(new ContactDialogDismissListener());
		// The window is focusable (last constructor argument true). The non-null background
		// drawable is what lets a PopupWindow of this kind close on an outside touch or a back
		// press.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(StyleIds.popuStyle);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Anchored to the decor view with bottom gravity and zero offsets, so the popup spans the
		// full width along the bottom edge.
		popupWindow.showAtLocation(engine.getActivity()
				.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	// 供独立的监听器类调用，与同名内部类的行为一致
	void openContactDetail(com.obnolio.microschool.model.Contact contact) {
		showContactPopup(contact);
	}

	/**
	 * Shows a new ContactPageFragment for the given contact under TAG, the same way the personal
	 * page listeners do.
	 */
	void changeContact(com.obnolio.microschool.model.Contact contact) {
		new ContactPageFragment(contact).show(getFragmentManager(), TAG);
	}

	/**
	 * The user id, as a decimal string, becomes the file key that shareImage uses to build the
	 * avatar paths.
	 */
	void editParent(long userId, String name) {
		shareImage(name, String.valueOf(userId));
	}

	/**
	 * Opens the avatar view for the current contact. It stops with a toast when NetworkUtil
	 * reports no SD card. Otherwise it derives the full avatar path from subFile and the thumbnail
	 * path from that full path. It stores both paths, the current contact's id and a
	 * public-account flag in the AvatarCache singleton, and only then asks the engine to switch
	 * view. The contact id comes from ContactCache, not from subFile.
	 */
	private void shareImage(String text, String subFile) {
		if (!NetworkUtil.isSdcardAvailable()) {
			Toast.makeText(engine.getActivity(),
					getString(StringResources.tip_sdcard_cannot_use),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		com.obnolio.microschool.model.Contact contact = contactManager.getCurrentContact();

		String fullPathFile = NetworkUtil.getAvatarPath(false, subFile);
		String microFile = NetworkUtil.getThumbnailPath(fullPathFile);

		AvatarCache.getInstance().setThumbnailPath(microFile);
		AvatarCache.getInstance().setImagePath(fullPathFile);

		AvatarCache.getInstance().setContactId(contact.getId());
		// The flag is written in both branches, so no earlier contact's value is carried over in
		// the singleton.
		if (contact instanceof com.obnolio.microschool.model.PublicAccount) {
			AvatarCache.getInstance().setPublicAccount(true);
		} else {
			AvatarCache.getInstance().setPublicAccount(false);
		}

		engine.showView(80);

	}

	/**
	 * Prepares forwarding to the given contact. It requires mounted external storage and enough
	 * free space, and each failure ends with its own toast. On success, it fills the
	 * ForwardManager singleton with the contact's id, alias, avatar and a type of 2 before
	 * switching view.
	 */
	private void sendContactFile(com.obnolio.microschool.model.Contact contact) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			long freeSpace = StorageUtil
					.getAvailableSize(Environment.getExternalStorageDirectory());
			// at least 20 MB of free external storage is required
			if (freeSpace < 0x1400000) {
				Toast.makeText(
						engine.getActivity(),
						getString(StringResources.tip_sdcard_nomore_space_personal),
						Toast.LENGTH_SHORT).show();
				return;
			}
			ForwardManager paramManager = ForwardManager
					.getInstance();
			paramManager.setContactId(contact.getId());
			paramManager.setContactAlias(contact.getAlias());
			paramManager.setAvatar(contact.getAvatar());
			paramManager.setType(2);
			engine.showView(71);
		} else {
			Toast.makeText(engine.getActivity(),
					getString(StringResources.tip_sdcard_cannot_use_2),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Refreshes the sign rows first, then the topic count. When the network is ready, the count is
	 * requested remotely and filled in later by initData. Offline, the locally stored count from
	 * TopicManager is shown at once. The null check covers layouts that bind no tip view.
	 */
	private void refreshPersonalPageCount() {
		updateDetailVisibility();
		if (isNetworkReady()) {
			requestPersonalPageTopicCount();

		} else {
			int flag = TopicManager.getInstance().getTopicCount(contactManager.getCurrentContact().getId());
			updatePersonalPageBackground(flag);
			if (myPageTipView != null) {
				myPageTipView.setText(getString(StringResources.personal_page_count, flag));
			}
		}
	}

	/**
	 * Shows or hides the sign row. It acts only for a non-school contact of type 1 or 3. An empty
	 * sign hides the row; otherwise the sign text is filled in and the row gets the first-item
	 * background, so that it joins the personal page row below. Public accounts, type 0 contacts
	 * and school contacts of type 1 or 3 return before any change.
	 */
	private void updateDetailVisibility() {
		com.obnolio.microschool.model.Contact contact = contactManager.getCurrentContact();

		// 老师有手机号，则个人签名，手机号显示在一栏，否则，单独显示
		if (contact instanceof com.obnolio.microschool.model.PublicAccount) {
			return;
		}
		
		if (contact.getType() == 0) {
			return;
		}
		
		if (contact.getType() == 1 || contact.getType() == 3) {
			if (contact.isSchoolContact()) {
				return;
			}else {
				if (isEmpty(contact.getSign())) {
					signLayout.setVisibility(View.GONE);
				} else {
					signView.setText(contact.getSign());
					
					signLayout.setBackgroundResource(DrawableIds.preference_first_item);
				}
			}
		}

		if (contact.getType() == 1) {
			if (contact.isSchoolContact()) {
				if (contact instanceof com.obnolio.microschool.model.ParentContact) {
					return;
					
				}else if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
					// This block reads listItemView and teacherSignView, which only the teacher
					// layout inflates.
					TeacherContact tmpContact = (TeacherContact) contact;
					String phoneNum = tmpContact.getPhoneNumber();
					if (phoneNum == null || phoneNum.equalsIgnoreCase("")) {
						// 没有手机号的老师
						RelativeLayout teacherSignRL = (RelativeLayout)teacherSignView.findViewById(ViewIds.contact_detail_teacher_sign_bg);
						
						listItemView.setVisibility(View.GONE);
						if (isEmpty(contact.getSign())) {
							teacherSignView.setVisibility(View.GONE);
						} else {
							signView.setText(contact.getSign());
							teacherSignView.setVisibility(View.VISIBLE);
							teacherSignRL.setBackgroundResource(DrawableIds.ic_preference_normal);
						}
					} else {
						// 有手机号的老师
						RelativeLayout listItemRL = (RelativeLayout)listItemView.findViewById(ViewIds.list_item_bg);
						listItemRL.setBackgroundResource(DrawableIds.ic_preference_normal);
						
						TextView classInfoTitle = (TextView)listItemView.findViewById(ViewIds.class_info_title);
						TextView classInfoView = (TextView)listItemView.findViewById(ViewIds.class_info);
						classInfoTitle.setText(StringResources.phone_number);
						classInfoView.setText(phoneNum);
						
						listItemView.setVisibility(View.VISIBLE);
						if (isEmpty(contact.getSign())) {
							teacherSignView.setVisibility(View.GONE);
						} else {
							signView.setText(contact.getSign());
							
							teacherSignView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends a topic-count request for the current contact. The reply arrives in initData as a
	 * PersonalPageTopicCountPacket. If toBytes returns null, nothing is sent and the tip text
	 * keeps its previous value.
	 */
	private void requestPersonalPageTopicCount() {
		LogUtil.logDebug("dcc", "getPersonalPageTopicCountRemote");
		PersonalPageTopicCountPacket packet = new PersonalPageTopicCountPacket();
		packet.command = 4697;
		packet.userId = contactManager.getCurrentContact().getId();
		byte[] data = packet.toBytes();
		if (data != null) {
			ServiceRequest request = new ServiceRequest(
					1, 0L, data);
			engine.sendRequest(request);
		}
	}

	/**
	 * Opens the dialer with the contact's number filled in; ACTION_DIAL does not place the call
	 * itself. callLayout exists only in the school parent and teacher layouts, so the current
	 * contact is a TeacherContact or a ParentContact whenever this listener is reached.
	 */
	class ContactCallClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			com.obnolio.microschool.model.Contact contact = contactManager.getCurrentContact();
			if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
				TeacherContact tContact = (TeacherContact) contact;
				String tel = tContact.getPhoneNumber();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + tel));
				startActivity(intent);
			}else {
				ParentContact pContact = (ParentContact) contact;
				String tel = pContact.getPhoneNumber();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + tel));
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * Opens the action popup for the stored contact. It is wired to the public account's top-bar
	 * button.
	 */
	class ContactDeleteClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactDeleteClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			showContactPopup(contact);
		}
		
	}
	
	/**
	 * Closes the popup if it is open. When the network is not ready, it shows an alert with a
	 * single confirm button.
	 */
	class ContactDeleteConfirmClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactDeleteConfirmClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			if (!isNetworkReady()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(engine.getActivity());
				builder.setTitle(getString(StringResources.tip))
						.setMessage(StringResources.pls_enable)
						.setNeutralButton(getString(StringResources.confirm), null)
						.show();
				return;
			}
		}
		
	}

	/**
	 * Shows an alert with a single confirm button when the network is not ready; otherwise it does
	 * nothing.
	 */
	class ContactVerifyClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactVerifyClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			if (!isNetworkReady()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(engine.getActivity());

				builder.setTitle(getString(StringResources.tip))
						.setMessage(StringResources.pls_enable)
						.setNegativeButton(getString(StringResources.confirm), null)
						.show();
				return;
			}
		}
		
	}

	/**
	 * Opens the chat thread with the current contact and switches view. An existing thread is
	 * looked up by contact id and the thread key 100. If none exists, a new one is built with the
	 * alias as its title and both timestamps set to now. The same key 100 is used when initData
	 * drops the thread after a delete.
	 */
	public void openChat() {
		com.obnolio.microschool.model.Contact contact = contactManager.getCurrentContact();
		MessageThread thread = MessageManager2.getInstance().getThread(
				contact.getId(), (short) 100);
		if (thread == null) {
			thread = new MessageThread(contact.getId(), (short) 100);
			thread.setTitle(contact.getAlias());
			thread.createdTime = new Date(System.currentTimeMillis());
			thread.lastTime = new Date(System.currentTimeMillis());
		}
		MessageManager2.getInstance().openThread(thread);
		engine.showView(10);
	}

	/**
	 * Opens the action popup; it is wired to the school parent's top-bar button.
	 */
	class ContactDetailOpenClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactDetailOpenClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			showContactPopup(contact);
		}
		
	}
	
	/**
	 * Opens the action popup; it is wired to the school teacher's top-bar button.
	 */
	class TeacherDetailOpenClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public TeacherDetailOpenClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			showContactPopup(contact);
		}
		
	}
	
	/**
	 * Re-runs the sign-row and topic-count refresh when clicked.
	 */
	class ContactRefreshListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			refreshPersonalPageCount();
		}
		
	}
	
	/**
	 * Opens the personal page fragment for the stored contact; it is wired to the non-school
	 * layout's personal page row.
	 */
	class ContactRefreshClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactRefreshClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			ContactPageFragment pageFragment = new ContactPageFragment(contact);
			pageFragment.show(getFragmentManager(), TAG);
		}
	}
	
	/**
	 * Leaves the screen through the activity's back handling. It is wired to the left top-bar
	 * button of the type 0 and non-school layouts.
	 */
	class ContactReloadListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
		
	}
	
	/**
	 * Opens the action popup; it is wired to the non-school layout's top-bar button.
	 */
	class ContactEditClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactEditClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			showContactPopup(contact);
		}
		
	}
	
	/**
	 * Opens the personal page fragment; it is wired to the school parent's personal page row.
	 */
	class ContactDetailFragmentPageListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactDetailFragmentPageListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			ContactPageFragment pageFragment = new ContactPageFragment(contact);
			pageFragment.show(getFragmentManager(), TAG);
		}
		
	}
	
	/**
	 * Goes back through the activity. The send-message rows use the package-level class of this
	 * name instead.
	 */
	class ContactBackPressListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
		
	}
	
	/**
	 * Opens the personal page fragment; it is wired to the teacher's personal page row.
	 */
	class ContactSwitchClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactSwitchClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			ContactPageFragment pageFragment = new ContactPageFragment(contact);
			pageFragment.show(getFragmentManager(), TAG);
		}
		
	}
	
	/**
	 * Closes the popup when it is showing; the null check covers clicks before the popup was ever
	 * created.
	 */
	class ContactDismissClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		
	}
	
	/**
	 * Wired to the popup's cancel button; it closes the popup only when the popup is showing.
	 */
	class ContactDialogDismissListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		
	}
	
	/**
	 * Back button of the public account layout.
	 */
	class ContactDetailClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
		
	}
	
	/**
	 * Opens the avatar view keyed by the stored contact's id; it is wired to the non-school
	 * layout's avatar.
	 */
	class ContactInfoDetailClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactInfoDetailClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			shareImage("", String.valueOf(contact.getId()));
		}
		
	}
	
	/**
	 * Shows ChildInfoFragment under its own tag; it is wired to the last row of the child's class
	 * list.
	 */
	class ContactInfoOpenClickListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			ChildInfoFragment infoFragment = new ChildInfoFragment();
			infoFragment.show(getFragmentManager(), ChildInfoFragment.TAG);
		}
		
	}
	
	/**
	 * Opens the avatar view keyed by the teacher's id.
	 */
	class TeacherAvatarClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public TeacherAvatarClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			shareImage("", String.valueOf(contact.getId()));
		}
		
	}
	
	/**
	 * Opens the avatar view keyed by the public account's id.
	 */
	class ContactInfoClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactInfoClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			shareImage("", String.valueOf(contact.getId()));
		}
		
	}
	
	/**
	 * Opens the avatar view keyed by the parent's id, because the child's avatar is loaded from
	 * the parent contact.
	 */
	class ChildAvatarClickListener implements OnClickListener {
		
		private ParentContact contact;
		
		public ChildAvatarClickListener(ParentContact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			shareImage("", String.valueOf(contact.getId()));
		}
		
	}

	/**
	 * Builds the view tree for the current contact. It expects ContactCache to hold a current
	 * contact; a contact that matches none of the branches leaves rootView null. Each branch
	 * inflates its own layout, sets up the top bar and binds the fields that the shared code after
	 * the branches and the refresh helpers rely on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container's context is kept for the dialogs in initData and for the color lookups in
		// the class list.
		this.context = container.getContext();
	
		this.contactManager = com.obnolio.microschool.model.ContactCache.getInstance();
		com.obnolio.microschool.model.Contact contact = this.contactManager.getCurrentContact();
		View rootView = null;
		this.inflater = inflater;
		this.container = container;

		db = com.obnolio.microschool.database.DatabaseHelper.getDatabase();

		// Public accounts are checked before the type, so one is never built with the type 0 or
		// school layouts.
		if (contact instanceof com.obnolio.microschool.model.PublicAccount) {
			rootView = inflater.inflate(
					LayoutIds.contact_detail_pubaccount, container, false);
			TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);
			bar.setMode(1);
			bar.getTilte().setText(StringResources.contact_detail);

			Button rightBtn = bar.getRightBtn();

			rightBtn.setBackgroundResource(DrawableIds.title_btn_contact_detail);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new ContactDeleteClickListener(contact));

			Button backBtn = bar.getLeftBtn();
			backBtn.setOnClickListener(new ContactDetailClickListener());

			com.obnolio.microschool.model.PublicAccount publicAccount = (com.obnolio.microschool.model.PublicAccount) contact;
			avatarView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_avatar_pubAccount);
			avatarView.setOnClickListener(new ContactInfoClickListener(contact));
			loadAvatar(contact, avatarView, DrawableIds.pub_account_2x);

			nameView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_name_pubAccount);
			nameView.setText(publicAccount
					.getName());

			signView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_sign_pubAccount);
			signLayout = (RelativeLayout) rootView
					.findViewById(ViewIds.contact_detail_sign_rl);
			signView.setText(publicAccount
					.getSign());

			sendMsgLayout = (LinearLayout) rootView
					.findViewById(ViewIds.contact_detail_pubAccount_sendmsg);
		} else if (contact.getType() == 0) {
			isNewContact = true;
			rootView = inflater.inflate(
					LayoutIds.contact_detail_new_contact, container, false);

			TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);
			bar.setMode(1);
			bar.getTilte().setText(StringResources.contact_detail);

			Button rightBtn = bar.getRightBtn();
			rightBtn.setVisibility(View.GONE);

			Button homeBtn = bar.getLeftBtn();
			homeBtn.setOnClickListener(new ContactReloadListener());

			nameView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_new_name);
			nameView.setText(contact
					.getName());

			sexView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_new_sex);
			// Sex 2 shows the female icon and 1 the male icon. Any other value makes the icon
			// INVISIBLE, which keeps its space in the layout instead of collapsing it.
			if (contact.getSex() == 2
					|| contact.getSex() == 1) {
				sexView.setImageResource((contact
						.getSex() == 2) ? DrawableIds.female
						: DrawableIds.male);
				sexView.setVisibility(View.VISIBLE);
			} else {
				sexView.setVisibility(View.INVISIBLE);
			}

			signLabelView = (TextView) rootView.findViewById(
					ViewIds.contact_detail_new_sign_label);
			teacherFlagView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_new_teacher_flag);

			avatarView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_new_avatar);
			avatarView.setVisibility(View.VISIBLE);
			avatarView.setOnClickListener(new ContactInfoViewClickListener(contact));

			signView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_new_sign);
			signLayout = (RelativeLayout) rootView.findViewById(ViewIds.contact_detail_sign_rl);
			View divider = rootView.findViewById(ViewIds.divider_view);

			signView.setText(contact
					.getSign());

			if (contact instanceof com.obnolio.microschool.model.ParentContact) {
				teacherFlagView.setVisibility(View.GONE);
				signLabelView
						.setText(StringResources.declaration_self_txt);
			} else if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
				teacherFlagView.setVisibility(View.VISIBLE);
				signLabelView.setText(StringResources.signature);
			}

			loadAvatar(contact, avatarView, DrawableIds.avatar_default_mid);
			addContactButton = (Button) rootView
					.findViewById(ViewIds.contact_detail_simple_add_new_contact);
			addContactButton.setOnClickListener(new com.obnolio.microschool.forum.ContactVerifyClickListener(this, contact));
		} else if ((contact.getType() == 1 || contact.getType() == 3)
				&& !contact.isSchoolContact()) {
			rootView = inflater.inflate(
					LayoutIds.contact_detail_simple, container, false);
			TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);
			bar.setMode(1);
			bar.getTilte().setText(StringResources.contact_detail);

			Button rightBtn = bar.getRightBtn();
			rightBtn.setBackgroundResource(DrawableIds.title_btn_contact_detail);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new ContactEditClickListener(contact));

			Button homeBtn = bar.getLeftBtn();
			homeBtn.setOnClickListener(new ContactReloadListener());

			nameView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_simple_name);
			nameView.setText(contact
					.getName());

			sexView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_simple_sex);

			signLabelView = (TextView) rootView.findViewById(
					ViewIds.contact_detail_new_sign_label);
			if (contact.getSex() == 2
					|| contact.getSex() == 1) {
				sexView.setImageResource((contact
						.getSex() == 2) ? DrawableIds.female
						: DrawableIds.male);
				sexView.setVisibility(View.VISIBLE);
			} else {
				sexView.setVisibility(View.INVISIBLE);
			}

			teacherFlagView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_simple_teacher_flag);

			avatarView = (ImageView) rootView
					.findViewById(ViewIds.contact_detail_simple_avatar);
			avatarView.setOnClickListener(new ContactInfoDetailClickListener(contact));

			personalPageLayout = (RelativeLayout) rootView.findViewById(ViewIds.personal_page_rl);
			myPageTipView = (TextView)rootView.findViewById(ViewIds.contact_detail_my_page_tip);

			if (contact instanceof com.obnolio.microschool.model.ParentContact) {
				teacherFlagView.setVisibility(View.GONE);
				signLabelView
						.setText(StringResources.declaration_self_txt);
				// These lines override the visibility set from getSex above: a parent always hides
				// the sex icon and a teacher always shows it.
				sexView.setVisibility(View.INVISIBLE);

			} else if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
				teacherFlagView.setVisibility(View.VISIBLE);
				signLabelView.setText(StringResources.signature);
				sexView.setVisibility(View.VISIBLE);
			}
			loadAvatar(contact, avatarView, DrawableIds.avatar_default_mid);

			aliasView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_simple_alias);
			TextView aliasView2 = (TextView) rootView
					.findViewById(ViewIds.contact_detail_simple_alias_title);
			// A null or empty alias hides both the alias value and its title.
			if (contact.getAlias() != null
					&& !contact.getAlias().equals("")) {
				aliasView.setText(contact
						.getAlias());
			} else {
				aliasView.setVisibility(View.GONE);
				aliasView2.setVisibility(View.GONE);
			}
			signLayout = (RelativeLayout) rootView.findViewById(ViewIds.contact_detail_sign_rl);
			signView = (TextView) rootView
					.findViewById(ViewIds.contact_detail_simple_sign);
			sendMsgLayout = (LinearLayout) rootView
					.findViewById(ViewIds.contact_detail_simple_send_msg);
			
			// Must come after signLayout, signView, personalPageLayout and myPageTipView are
			// bound, because updateDetailVisibility and updatePersonalPageBackground write to
			// them.
			refreshPersonalPageCount();
			personalPageLayout.setOnClickListener(new ContactRefreshClickListener(contact));
		} else if (contact.getType() == 1 && contact
				.isSchoolContact()) {
			if (contact instanceof com.obnolio.microschool.model.ParentContact) {
				rootView = inflater.inflate(LayoutIds.contact_detail,
						container, false);
				TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);
				bar.setMode(1);
				bar.getTilte().setText(StringResources.contact_detail);

				Button rightBtn = bar.getRightBtn();
				rightBtn.setBackgroundResource(DrawableIds.title_btn_contact_detail);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(new ContactDetailOpenClickListener(contact));

				Button homeBtn = bar.getLeftBtn();
				homeBtn.setOnClickListener(new ContactDetailFragmentBackListener());

				com.obnolio.microschool.model.ParentContact parentContact = (com.obnolio.microschool.model.ParentContact) contact;
				nameView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_name);
				nameView.setText(parentContact
						.getName());

				aliasView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_alias);
				aliasView.setText(parentContact
						.getAlias());

				sexView = (ImageView) rootView
						.findViewById(ViewIds.contact_detail_sex);
				// The sex icon here reflects the child's sex, not the parent's.
				if (parentContact.getChildSex() == 2
						|| parentContact.getChildSex() == 1) {
					sexView.setImageResource((parentContact
							.getChildSex() == 2) ? DrawableIds.female
							: DrawableIds.male);
					sexView.setVisibility(View.VISIBLE);
				} else {
					sexView.setVisibility(View.INVISIBLE);
				}
				signLabelView = (TextView) rootView.findViewById(
						ViewIds.contact_detail_new_sign_label);
				phoneNumView = (TextView) rootView.findViewById(ViewIds.contact_detail_phone_num);
				phoneNumView.setText(
						parentContact.getPhoneNumber());

				signView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_sign);
				// Held in a local variable, so the signLayout field stays unset for this layout.
				RelativeLayout signLayout1 = (RelativeLayout)rootView.findViewById(ViewIds.contact_detail_sign_rl);
				if (isEmpty(parentContact.getSign())) {
					signLayout1.setVisibility(View.GONE);
				}else {
					signView.setText(parentContact.getSign());
					
				}
			
				// 添加论坛我的页面控件
				TextView myPageTV = (TextView)rootView.findViewById(ViewIds.forum_home_tv);
				myPageTV.setText(StringResources.personal_page_txt);
				personalPageLayout = (RelativeLayout)rootView.findViewById(ViewIds.parent_personal_page_rl);
				myPageTipView = (TextView)personalPageLayout.findViewById(ViewIds.contact_detail_my_page_tip);
				// 添加手机号的布局
				phoneNumLayout = (RelativeLayout) rootView.findViewById(ViewIds.parent_phone_num_rl);

				// 绑定点击事件
				refreshPersonalPageCount();
				personalPageLayout.setOnClickListener(new ContactDetailFragmentPageListener(contact));
				
				childAvatarView = (ImageView) rootView
						.findViewById(ViewIds.contact_detail_avatar_child);
				childAvatarView.setOnClickListener(new ChildAvatarClickListener(parentContact));
				loadAvatar(contact, childAvatarView, DrawableIds.avatar_default_mid);

				childNameView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_name_child);
				childNameView.setText(parentContact
						.getChildName());

				RelativeLayout birthdayRL = (RelativeLayout) rootView.findViewById(ViewIds.contact_detail_child_birthday_rl);
				birthdayView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_child_birthday);
				if (isEmpty(parentContact.getChildBirthday())) {
					birthdayRL.setVisibility(View.GONE);
				}else {
					birthdayView.setText(parentContact.getChildBirthday());
				}

				LinearLayout infoView = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_child_info_list);
				// One row per class string. When a string contains a dash, the text before the
				// first dash becomes the main line and the text after it the sub line. For
				// example, "A-B" gives "A" and "B", and "A-B-C" gives "A" and "B". The limit of -1
				// keeps trailing empty parts, so "A-" still yields two elements and tmp[1] is the
				// empty string.
				for (int i = 0; i < parentContact.classInfos.size(); i++) {
					View item = inflater.inflate(LayoutIds.contact_detail_list_item,
							container, false);
					TextView classInfoTitle = (TextView) item
							.findViewById(ViewIds.class_info_title);
					TextView classInfoTV = (TextView) item
							.findViewById(ViewIds.class_info);
					TextView classSubInfoTV = (TextView) item
							.findViewById(ViewIds.class_info_2);
					
					classInfoTV.setTextColor(context.getResources().getColorStateList(
							ColorIds.grey));
					
					if (parentContact.classInfos.get(i) != null &&
							parentContact.classInfos.get(i).indexOf("-") >= 0) {
						String[] tmp = parentContact.classInfos.get(i).split("-", -1);
						classInfoTV.setText(tmp[0]);
						classSubInfoTV.setText(tmp[1]);
						classSubInfoTV.setVisibility(View.VISIBLE);
					}else {
						classInfoTV.setText(parentContact.classInfos.get(i));
					}
					// Only the last class row gets the last-item background; with an empty list,
					// no row is added.
					if ((i == (parentContact.classInfos.size() - 1))) {
						item.findViewById(ViewIds.list_item_bg)
							.setBackgroundResource(DrawableIds.preference_last_item);
					}
					
					infoView.addView(item);
				}
				 
				// 添加班级列表的最后一项
				childInfoLastItemView = (View)inflater
						.inflate(LayoutIds.contact_detail_child_info_last_item, container, false);
				// The margin is set in pixels, because layout params values are raw pixels. It
				// separates the extra row from the class list.
				MarginLayoutParams params = (MarginLayoutParams) childInfoLastItemView.getLayoutParams();
				params.topMargin = 20;
				childInfoLastItemView.setLayoutParams(params);
				infoView.addView(childInfoLastItemView);

				sendMsgLayout = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_sendmsg);
				callLayout = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_call);
				flowersLayout = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_flowers);
				flowerCountView = (TextView) rootView
						.findViewById(ViewIds.contact_child_flower_count);
				childInfoLastItemView.setOnClickListener(new ContactInfoOpenClickListener());
				flowersLayout.setOnClickListener(new ContactAddMenuClickListener(this));
				
				// Requests the parent's flower count. The reply arrives in initData, which stores
				// it on the contact and writes it into flowerCountView.
				GetFlowerCountPacket getFlowersNum = new GetFlowerCountPacket();
				getFlowersNum.command = 8459;
				getFlowersNum.parentID = parentContact.getId();
				byte[] data;
				data = getFlowersNum.toBytes();
				ServiceRequest request2 = new ServiceRequest(1, 0L, data);
				engine.sendRequest(request2);
			} else if (contact instanceof com.obnolio.microschool.model.TeacherContact) {
				rootView = inflater.inflate(LayoutIds.contact_detail_teacher,
						container, false);
				TopBar bar = (TopBar) rootView.findViewById(ViewIds.top_bar);
				bar.setMode(1);
				bar.getTilte().setText(StringResources.contact_detail);

				Button rightBtn = bar.getRightBtn();
				rightBtn.setBackgroundResource(DrawableIds.title_btn_contact_detail);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(new TeacherDetailOpenClickListener(contact));

				Button homeBtn = bar.getLeftBtn();
				homeBtn.setOnClickListener(new ContactDetailFragmentBackListener());

				TeacherContact teacherContact = (TeacherContact) contact;
				avatarView = (ImageView) rootView
						.findViewById(ViewIds.contact_detail_avatar_teacher);
				avatarView.setOnClickListener(new TeacherAvatarClickListener(contact));
				loadAvatar(contact, avatarView, DrawableIds.avatar_default_mid);

				nameView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_name_teacher);
				nameView.setText(teacherContact
						.getName());

				sexView = (ImageView) rootView
						.findViewById(ViewIds.contact_detail_sex_teacher);
				if (teacherContact.getSex() == 2
						|| teacherContact.getSex() == 1) {
					sexView.setImageResource((teacherContact
							.getSex() == 2) ? DrawableIds.female
							: DrawableIds.male);
					sexView.setVisibility(View.VISIBLE);
				} else {
					sexView.setVisibility(View.INVISIBLE);
				}

				aliasView = (TextView) rootView
						.findViewById(ViewIds.contact_detail_alias_teacher);
				aliasView.setText(teacherContact
						.getAlias());

				honorArea = (LinearLayout)rootView.findViewById(ViewIds.contact_detail_teacher_honor_area);
				
				// The honor area is shown only for a non-null, non-empty honor.
				String str = teacherContact.getHonor();
				if (str != null && !(str.equalsIgnoreCase(""))) {
					honorArea.setVisibility(View.VISIBLE);
					TextView honorTV = (TextView)rootView.findViewById(ViewIds.contact_detail_teacher_honor);
					honorTV.setText(teacherContact.getHonor());

				}else {
					honorArea.setVisibility(View.GONE);
				}

				LinearLayout infoView = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_teacher_info_list);
				
				// Rows are added to infoView in display order: personal page, then the phone row,
				// then the sign card, then one row per subject.
				View myPage = inflater.inflate(LayoutIds.contact_detail_teacher_info_my_page, container, false);
				personalPageLayout = (RelativeLayout) myPage.findViewById(ViewIds.teacher_personal_page_rl);
				myPageTipView = (TextView)myPage.findViewById(ViewIds.contact_detail_my_page_tip);
				TextView topicCountTextView = (TextView)myPage.findViewById(ViewIds.forum_home_tv);
				topicCountTextView.setText(StringResources.personal_page_txt);
				// 绑定点击事件
				personalPageLayout.setOnClickListener(new ContactSwitchClickListener(contact));
				// 将该层次添加到基础的UIView中
				infoView.addView(myPage);
				
				listItemView = inflater.inflate(LayoutIds.contact_detail_list_item,
						container, false);
				infoView.addView(listItemView);
				
				teacherSignView = inflater.inflate(LayoutIds.contact_detail_teacher_info_sign, container, false);
				infoView.addView(teacherSignView);
				
				signView = (TextView)teacherSignView.findViewById(ViewIds.contact_detail_teacher_sign);
				signView.setText(teacherContact.getSign());
				
				// Runs after listItemView and teacherSignView have been inflated and added, since
				// the refresh helpers may write to them.
				refreshPersonalPageCount();
				for (int i = 0; i < teacherContact.subjects.size(); i++) {
					View item = inflater.inflate(LayoutIds.contact_detail_list_item,
							container, false);
					TextView classInfoTitle = (TextView) item
							.findViewById(ViewIds.class_info_title);
					TextView classInfoTV = (TextView) item
							.findViewById(ViewIds.class_info);

					classInfoTV.setText(teacherContact.subjects.get(i));

					// The last subject row gets the last-item background.
					if ((i == (teacherContact.subjects.size() - 1))) {
						item.findViewById(ViewIds.list_item_bg)
							.setBackgroundResource(DrawableIds.preference_last_item);
					}
					infoView.addView(item);
				}

				sendMsgLayout = (LinearLayout) rootView
						.findViewById(ViewIds.contact_detail_teacher_sendmsg);
				callLayout = (LinearLayout) rootView.findViewById(
						ViewIds.contact_detail_teacher_call);
				// The call row is shown only when the teacher has a non-empty phone number.
				if (teacherContact.getPhoneNumber() != null &&
						!(teacherContact.getPhoneNumber().equalsIgnoreCase(""))) {
					callLayout.setVisibility(View.VISIBLE);
				}else {
					callLayout.setVisibility(View.GONE);
				}
			}
		}
		// The null checks cover layouts without these rows: the type 0 layout binds neither row,
		// and the public account and non-school layouts bind no call row.
		if (sendMsgLayout != null) {
			sendMsgLayout.setOnClickListener(new com.obnolio.microschool.forum.ContactBackPressListener(this));
		}

		if (callLayout != null) {
			callLayout.setOnClickListener(new ContactCallClickListener());
		}
		this.rootView = rootView;
		onConnectionChanged(true);
		return rootView;
	}

	/**
	 * Handles reply packets passed in the bundle under the key "pack", choosing the branch by
	 * packet type.
	 */
	@Override
	public void initData(Bundle bundle) {
		Packet packet = (Packet) bundle.get("pack");
		long userId = UserManager.getInstance().getCurrentUser().getUserId();

		// Flower count reply. It is requested only from the school parent layout, so the current
		// contact is cast to ParentContact, and flowerCountView is bound there.
		if (packet instanceof GetFlowerCountPacket) {
			ParentContact tmp = (ParentContact) contactManager.getCurrentContact();
			tmp.flowerCount = ((GetFlowerCountPacket) packet).totalCount;
			this.flowerCountView.setText("" + tmp.flowerCount);
			dismissProgress();
		} else if (packet instanceof AddContactRequest) {
			dismissProgress();
			AddContactRequest addContactResponse = (AddContactRequest) packet;
			if (addContactResponse.errorCode == 0) {
				if (contactManager.getCurrentContact().needsVerify()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle(StringResources.tip)
						.setMessage(
								StringResources.wait_contact_verify)
						.setNegativeButton(StringResources.confirm, null);
					builder.show();
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle(StringResources.tip).
						setMessage(
								StringResources.add_contact_success)
						.setNegativeButton(StringResources.confirm, null);
					builder.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle(StringResources.tip)
					.setMessage(addContactResponse.errorInfo)
					.setNegativeButton(StringResources.confirm, null);
				builder.show();
			}

		} else if (packet instanceof ContactRequest) {
			ContactRequest removeContactResponse = (ContactRequest) packet;

			if (removeContactResponse.errorCode == 0) {
				// Maps the server contact id to the local contact_id for the signed-in user.
				Cursor cursor = db.rawQuery(
						"select * from contact_table where contact_server_id = ? and userId=? ",
						new String[] { "" + removeContactResponse.contactId,
								userId + "" });

				// When no row matches, nothing is removed and the first cursor is closed at the
				// end. Otherwise that cursor is closed here, and the group cursor is the one
				// closed after the block.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					long contactId = cursor.getLong(cursor
							.getColumnIndex("contact_id"));
					cursor.close();

					cursor = db
							.rawQuery(
									"select * from group_member_table where group_member_id =?  and userId=?  and del_flag=?",
									new String[] { contactId + "", userId + "",
											0 + "" });
					// On an empty group result, isAfterLast is true at once, so the loop body
					// never runs.
					cursor.moveToFirst();
					com.obnolio.microschool.model.Contact m_contact;
					while (!cursor.isAfterLast()) {
						long groupId = cursor.getLong(cursor
								.getColumnIndex("group_id"));

						// Only groups with a live membership row (del_flag 0) are visited. The
						// contact is removed from each of those groups' member lists.
						contactManager.getGroup(groupId).members.remove(contactManager.getContact(contactId));

						cursor.moveToNext();
					}

					// The contact gets flag 1, is dropped from the contact list and is saved
					// through updateContact.
					m_contact = contactManager.getContact(contactId);
					if (m_contact != null) {
						m_contact.setFlag(1);
						contactManager.getContacts().remove(m_contact);
						contactManager.updateContact(m_contact);
					}
					MessageThread mThread = MessageManager2.getInstance().getThread(contactId,
							(short) 100);
					if (null != mThread) {
						// The thread's unread count is subtracted from the global total before the
						// thread is removed, so the badge refresh sees the reduced total.
						if (mThread.unread > 0) {
							MessageManager2.getInstance().removeUnread(mThread.unread);
							engine.refreshUnreadCount();
						}
						MessageManager2.getInstance().removeThread(mThread);
					}
					// Rows are marked with del_flag 1 rather than deleted. This matches the
					// del_flag 0 filter used in the group query above.
					db.execSQL(
							"update group_member_table set del_flag=?  where group_member_id = ? and userId=? ",
							new String[] { 1 + "", contactId + "", userId + "" });
					db.execSQL(
							"update contact_table set del_flag=? where contact_id=? and userId=? ",
							new String[] { 1 + "", contactId + "", userId + "" });
					db.execSQL(
							"update teacher_info_table set del_flag=? where contact_id=? and userId=? ",
							new String[] { 1 + "", contactId + "", userId + "" });
					db.execSQL(
							"update parent_info_table set del_flag=? where contact_id=? and userId=? ",
							new String[] { 1 + "", contactId + "", userId + "" });
				}
				cursor.close();

				dismissProgress();

				new AlertDialog.Builder(engine.getActivity())
					.setTitle(getString(StringResources.tip))
					.setMessage(StringResources.contact_delete_ok)
					.setPositiveButton(getString(StringResources.confirm),
							new ContactDialogCancelListener()).show();
			} else {
				// A failed delete only shows the server's errorInfo as a toast, and the screen
				// stays open.
				dismissProgress();
				InfoToast
						.makeText(context, removeContactResponse.errorInfo, Toast.LENGTH_SHORT).show();
			}
		} else if (packet instanceof PersonalPageTopicCountPacket) {
			PersonalPageTopicCountPacket pPacket = (PersonalPageTopicCountPacket) packet;
			int flag = 0;
			if (pPacket.errorCode == 0) {
				flag = pPacket.topicCount;
				LogUtil.logDebug("dcc", "topic count = " + flag);
			} else {
				flag = TopicManager.getInstance()
						.getTopicCount(contactManager.getCurrentContact().getId());
			}
			updatePersonalPageBackground(flag);
			if (myPageTipView != null) {
				myPageTipView.setText(getString(StringResources.personal_page_count, flag));
			}
		}

	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	/**
	 * When the current chat thread can no longer be found in MessageManager2, for example after
	 * initData removed it for a deleted contact, the engine state is updated.
	 */
	@Override
	public void onDetach2() {
		MessageThread mThread = MessageManager2.getInstance().getCurrentThread();
		if (null != mThread) {
			if (MessageManager2.getInstance().findThread(mThread.threadId) == null) {
				engine.setState(2, false);
			}
		}
	}

	/**
	 * Clears the current contact before detaching, so any later getCurrentContact call in these
	 * helpers returns null.
	 */
	@Override
	public void onDetach() {
		ContactCache.getInstance().setCurrentContact(null);
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Re-runs the sign-row and topic-count refresh when clicked.
	 */
	class ContactRefreshButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			refreshPersonalPageCount();
		}
		
	}
	
	/**
	 * Confirm button of the delete-success dialog; it leaves the screen whose contact no longer
	 * exists.
	 */
	class ContactDialogCancelListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			getActivity().onBackPressed();
		}
		
	}
	
	/**
	 * Back button of the school parent and teacher layouts.
	 */
	class ContactDetailFragmentBackListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
		
	}
	
	/**
	 * Opens the avatar view keyed by the type 0 contact's id.
	 */
	class ContactInfoViewClickListener implements OnClickListener {
		
		private com.obnolio.microschool.model.Contact contact;
		
		public ContactInfoViewClickListener(com.obnolio.microschool.model.Contact contact) {
			this.contact = contact;
		}
		
		@Override
		public void onClick(View v) {
			shareImage("", String.valueOf(contact.getId()));
		}
		
	}
}
