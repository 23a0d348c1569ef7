/*
 * Gives other code one place to read the app's generated view ids. Every field is a public static
 * final int copied from the R.id field of the same name, and the class holds nothing else: no
 * methods, no mutable state. Callers can pass a field to findViewById, compare it with
 * View.getId(), or use it as a key, and get exactly what the matching R.id field would give. When
 * the R.id source is not a constant, the first read of any field runs this class's static
 * initializer. That initializer reads every R.id field named here, in declaration order, before
 * the read returns.
 */
package com.obnolio.microschool;

/**
 * View id constants used by the layouts.
 */
public final class ViewIds {

	/**
	 * Unqualified R resolves to com.obnolio.microschool.R because this class is in the same
	 * package. Each field copies the R.id field of the same name, so deleting or renaming that id
	 * in the resources stops this class from compiling until the matching line is changed too. A
	 * field here is a compile-time constant only when its R.id source is one. In that case javac
	 * inlines the value into every caller, and callers must be rebuilt whenever the generated ids
	 * change. It also means the fields can be used as switch case labels only when R.id fields are
	 * final. The value here is an application resource id, which is what View.setTag(int, Object)
	 * requires of its key.
	 */
	public final static int tag_fetch_finished_callback = R.id.tag_fetch_finished_callback;

	/**
	 * The two sides of each line are independent names. The right side must match an R.id field
	 * character for character. The left side is only this class's own identifier, so renaming it
	 * touches no resource, but every caller that reads it must be renamed with it.
	 */
	public final static int mNotifyMsgNum = R.id.mNotifyMsgNum;
	public final static int mNotifyCommentNum = R.id.mNotifyCommentNum;

	/**
	 * Each button id and its text id in these pairs are separate R.id names, so they hold
	 * different values. A lookup with tab_message_btn never returns the view that carries
	 * tab_message_tv, even when one sits inside the other.
	 */
	public final static int tab_message_btn = R.id.tab_message_btn;
	public final static int tab_message_tv = R.id.tab_message_tv;
	public final static int tab_contact_btn = R.id.tab_contact_btn;
	public final static int tab_contact_tv = R.id.tab_contact_tv;
	public final static int tab_class_btn = R.id.tab_class_btn;
	public final static int tab_class_tv = R.id.tab_class_tv;
	/**
	 * Java identifiers and resource names are both case-sensitive. The mixed casing here has to
	 * match the R.id field exactly: a line reading R.id.unreadTopic_iv would name a different
	 * field and fail to compile.
	 */
	public final static int unReadTopic_iv = R.id.unReadTopic_iv;
	public final static int tab_config_btn = R.id.tab_config_btn;
	public final static int tab_config_tv = R.id.tab_config_tv;
	public final static int new_contact_num = R.id.new_contact_num;

	public final static int img_tab_now = R.id.img_tab_now;

	public final static int child_image = R.id.child_image;
	public final static int checked_image_item_iv = R.id.checked_image_item_iv;

	/**
	 * A static int field named main is legal and cannot clash with a main method, because Java
	 * keeps fields and methods in separate namespaces. Callers still read it as ViewIds.main, or
	 * as main after a static import.
	 */
	public final static int main = R.id.main;
	public final static int main_frame = R.id.main_frame;

	public final static int checked_group_item_tv = R.id.checked_group_item_tv;

	public final static int msg_content_list = R.id.msg_content_list;
	public final static int msg_switch_btn = R.id.msg_switch_btn;
	public final static int msg_record_btn = R.id.msg_record_btn;
	public final static int msg_send_edit = R.id.msg_send_edit;
	public final static int msg_send_btn = R.id.msg_send_btn;
	public final static int msg_action_btn = R.id.msg_action_btn;
	public final static int msg_action_grid = R.id.msg_action_grid;
	/**
	 * audio_recording_tip and msg_audio_recording_tip share most of their spelling but are
	 * unrelated to each other as far as this class goes. Each copies its own R.id field, so the
	 * two values differ, and changing one resource id leaves the other untouched.
	 */
	public final static int audio_recording_tip = R.id.audio_recording_tip;
	public final static int msg_audio_recording_tip = R.id.msg_audio_recording_tip;
	public final static int msg_audio_recording_text = R.id.msg_audio_recording_text;
	public final static int msg_audio_recording = R.id.msg_audio_recording;
	public final static int msg_audio_recording_del = R.id.msg_audio_recording_del;
	public final static int pic_from_album = R.id.pic_from_album;
	public final static int pic_from_photo = R.id.pic_from_photo;

	public final static int msg_item_pic = R.id.msg_item_pic;
	public final static int msg_show_pic = R.id.msg_show_pic;
	public final static int message_audio_btn = R.id.message_audio_btn;
	public final static int msg_item = R.id.msg_item;
	public final static int msg_control_area = R.id.msg_control_area;

	/**
	 * The blank lines and groupings in this class only affect how the source reads. A field's
	 * value comes from its R.id source alone, so moving a line into another group, or reordering
	 * the lines, changes no id that any caller sees.
	 */
	public final static int audio_recording_panel = R.id.audio_recording_panel;
	public final static int audio_record_trans_bg = R.id.audio_record_trans_bg;
	public final static int audio_record_icon = R.id.audio_record_icon;
	public final static int audio_voice_level = R.id.audio_voice_level;
	public final static int audio_record_cancel_icon = R.id.audio_record_cancel_icon;
	public final static int audio_record_preview_bg = R.id.audio_record_preview_bg;
	public final static int audio_record_preview_panel = R.id.audio_record_preview_panel;
	public final static int audio_record_preview_time_text = R.id.audio_record_preview_time_text;
	public final static int audio_record_preview_action_panel = R.id.audio_record_preview_action_panel;
	public final static int audio_record_preview_play_btn = R.id.audio_record_preview_play_btn;
	public final static int audio_record_preview_stop_btn = R.id.audio_record_preview_stop_btn;
	public final static int audio_record_preview_play_text = R.id.audio_record_preview_play_text;
	public final static int audio_record_preview_left_btn = R.id.audio_record_preview_left_btn;
	public final static int audio_record_preview_right_btn = R.id.audio_record_preview_right_btn;
	public final static int image_thumb_iv = R.id.image_thumb_iv;

	public final static int message_text_btn = R.id.message_text_btn;
	public final static int message_pic_btn = R.id.message_pic_btn;
	public final static int message_other_btn = R.id.message_other_btn;
	public final static int msg_send_other_item_grid = R.id.msg_send_other_item_grid;
	public final static int mobile_number_rl = R.id.mobile_number_rl;
	public final static int code_ll = R.id.code_ll;
	public final static int series_number_ll = R.id.series_number_ll;
	public final static int series_pwd_ll = R.id.series_pwd_ll;
	public final static int recharge_select_ll = R.id.recharge_select_ll;
	public final static int recharge_card_select_ll = R.id.recharge_card_select_ll;

	/**
	 * Short names such as image and name are still this application's ids, because the unqualified
	 * R is the app's own class. findViewById searches only the subtree of the view it is called
	 * on. If that subtree holds several views with the same id, the call returns the first match
	 * it finds, so a caller must search from a parent that contains the intended view.
	 */
	public final static int image = R.id.image;
	public final static int name = R.id.name;
	public final static int tv_progress = R.id.tv_progress;
	/**
	 * progressbar here and progressBar further down are two distinct fields, since Java tells them
	 * apart by case. Each copies a different R.id field, so their values differ, and a caller that
	 * picks the wrong spelling gets the other view or null.
	 */
	public final static int progressbar = R.id.progressbar;
	/**
	 * timePicker here and datePicker in the sorted block below are separate ids, each with its own
	 * R.id field. Passing one where the other is expected makes findViewById return whichever view
	 * carries that id, or null if none does.
	 */
	public final static int timePicker = R.id.timePicker;
	/**
	 * year, month and day are distinct from year_tv, month_tv and day_tv declared elsewhere in
	 * this class. The suffix makes them different R.id names, so the values never match and the
	 * fields cannot be swapped.
	 */
	public final static int year = R.id.year;
	public final static int month = R.id.month;
	public final static int day = R.id.day;
	public final static int contact_group_list = R.id.contact_group_list;

	public final static int reciver_avatar_bg = R.id.reciver_avatar_bg;
	public final static int unselect_contact_rl = R.id.unselect_contact_rl;
	public final static int unselect_contact_list = R.id.unselect_contact_list;
	public final static int reciver_group_list = R.id.reciver_group_list;
	public final static int recive_sel_ok = R.id.recive_sel_ok;
	public final static int recive_sel_tip = R.id.recive_sel_tip;
	public final static int recive_sel_groups_hsv = R.id.recive_sel_groups_hsv;
	public final static int recive_sel_groups_ll = R.id.recive_sel_groups_ll;

	public final static int name_tv = R.id.name_tv;
	public final static int send_btn = R.id.send_btn;
	public final static int unselect_iv = R.id.unselect_iv;

	public final static int confirm_btn = R.id.confirm_btn;

	public final static int search_clear_btn = R.id.search_clear_btn;
	public final static int contact_search_bar = R.id.contact_search_bar;
	public final static int add_contact_btn = R.id.add_contact_btn;
	public final static int friend_remark_btn = R.id.friend_remark_btn;
	public final static int reciver_search_bar = R.id.reciver_search_bar;

	public final static int contact_detail_sex = R.id.contact_detail_sex;
	public final static int contact_detail_my_page_tip = R.id.contact_detail_my_page_tip;
	public final static int contact_detail_sendmsg = R.id.contact_detail_sendmsg;
	public final static int contact_detail_call = R.id.contact_detail_call;

	public final static int bottom_frame = R.id.bottom_frame;
	public final static int photos_btn = R.id.photos_btn;
	public final static int camera_btn = R.id.camera_btn;
	
	public final static int open_way = R.id.open_way;

	public final static int input_name = R.id.input_name;
	public final static int login_btn = R.id.login_btn;
	public final static int btn_backward = R.id.btn_backward;
	public final static int btn_refresh = R.id.btn_refresh;
	public final static int btn_forward = R.id.btn_forward;

	/**
	 * Each field is a plain int and carries no type. The view found with it must still be cast by
	 * the caller, and a wrong cast fails only at run time with a ClassCastException.
	 */
	public final static int splash = R.id.splash;
	public final static int webView = R.id.webView;
	public final static int app_name = R.id.app_name;
	public final static int app_desc = R.id.app_desc;
	public final static int content_ed = R.id.content_ed;
	public final static int send_group_msg_btn = R.id.send_group_msg_btn;
	public final static int headLinear = R.id.headLinear;
	public final static int year_tv = R.id.year_tv;
	public final static int time = R.id.time;

	public final static int thumbnailIv = R.id.thumbnailIv;
	public final static int time_tv = R.id.time_tv;
	public final static int contentLinear = R.id.contentLinear;
	public final static int content_tv = R.id.content_tv;
	public final static int imagesGv = R.id.imagesGv;
	public final static int special_image_iv = R.id.special_image_iv;
	public final static int titleLinear = R.id.titleLinear;

	public final static int operate_ll = R.id.operate_ll;
	public final static int delete_tv = R.id.delete_tv;
	public final static int commentsLv = R.id.commentsLv;
	/**
	 * This is the app's own id named title, read from the package's R class. android.R.id.title is
	 * a different field in the framework's R class, and code that needs the framework view must
	 * name that one explicitly.
	 */
	public final static int title = R.id.title;
	public final static int dot_iv = R.id.dot_iv;

	/**
	 * A field name may start with an uppercase letter in Java. Callers must still use this exact
	 * spelling, because RelativeLayout1 and relativeLayout1 would be two different identifiers.
	 */
	public final static int RelativeLayout1 = R.id.RelativeLayout1;
	public final static int imageView1 = R.id.imageView1;

	public final static int forumList_ll = R.id.forumList_ll;
	public final static int page_fl = R.id.page_fl;
	public final static int reply_ll = R.id.reply_ll;
	public final static int reply_tv = R.id.reply_tv;
	public final static int tip_reply_tv = R.id.tip_reply_tv;
	public final static int right_part_rl = R.id.right_part_rl;

	public final static int reply_comment_pop_window_layout = R.id.reply_comment_pop_window_layout;
	/**
	 * content here is the app's own R.id.content and not android.R.id.content. A lookup with this
	 * field finds only a view that was given this app id. It does not return the framework's root
	 * content view.
	 */
	public final static int content = R.id.content;
	public final static int progress_ll = R.id.progress_ll;

	public final static int pull_to_refresh_text = R.id.pull_to_refresh_text;
	/**
	 * The trailing _1 is part of the resource name. pull_to_refresh_text and
	 * pull_to_refresh_text_1 are two separate ids with their own values, so the two fields reach
	 * two different views.
	 */
	public final static int pull_to_refresh_text_1 = R.id.pull_to_refresh_text_1;
	public final static int pull_to_refresh_progress_no = R.id.pull_to_refresh_progress_no;
	public final static int portrait_ll = R.id.portrait_ll;
	public final static int portrait_iv = R.id.portrait_iv;
	public final static int portrait_tv = R.id.portrait_tv;
	public final static int notice_msg_ll = R.id.notice_msg_ll;
	public final static int notice_msg_avatar_iv = R.id.notice_msg_avatar_iv;
	public final static int notice_msg_tv = R.id.notice_msg_tv;
	public final static int comment_tv = R.id.comment_tv;
	
	public final static int empty_ll = R.id.empty_ll;
	public final static int no_search_result_tv = R.id.no_search_result_tv;
	public final static int user_info_name = R.id.user_info_name;

	public final static int phone_number_et = R.id.phone_number_et;

	public final static int new_password_et = R.id.new_password_et;

	public final static int pull_to_refresh_image = R.id.pull_to_refresh_image;
	public final static int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
	public final static int text_panel_layout = R.id.text_panel_layout;
	public final static int expandableListView = R.id.expandableListView;
	public final static int group_title = R.id.group_title;
	public final static int group_title_ll = R.id.group_title_ll;
	public final static int group_image = R.id.group_image;
	public final static int group_count = R.id.group_count;
	public final static int listView = R.id.listView;

	public final static int gridView = R.id.gridView;
	public final static int child_checkbox = R.id.child_checkbox;
	public final static int top_bar = R.id.top_bar;
	public final static int title_tv = R.id.title_tv;

	/**
	 * circle and alpha are plain ints copied from R.id fields of those names. Their only use is
	 * identity, through lookup, comparison or as a key. The value itself carries no shape or
	 * transparency setting.
	 */
	public final static int circle = R.id.circle;
	public final static int alpha = R.id.alpha;
	public final static int new_icon = R.id.new_icon;
	public final static int contact_signature = R.id.contact_signature;

	public final static int pull_listview = R.id.pull_listview;

	public final static int contact_name = R.id.contact_name;
	public final static int list_title = R.id.list_title;
	public final static int contact_avatar = R.id.contact_avatar;
	public final static int reciver_avatar = R.id.reciver_avatar;
	public final static int avatar_iv = R.id.avatar_iv;
	public final static int group_title_btn = R.id.group_title_btn;

	public final static int message_avatar = R.id.message_avatar;
	public final static int message_state_me = R.id.message_state_me;
	public final static int message_content_me = R.id.message_content_me;
	public final static int topic_chkbox = R.id.topic_chkbox;
	public final static int topic_contact_avatar = R.id.topic_contact_avatar;
	public final static int topic_contact_name = R.id.topic_contact_name;
	public final static int topic_contact_count = R.id.topic_contact_count;
	public final static int topic_contact_time = R.id.topic_contact_time;
	public final static int delete_group = R.id.delete_group;
	public final static int topic_contact_preview = R.id.topic_contact_preview;

	public final static int favorite_action = R.id.favorite_action;
	public final static int favorite_msg_sort_btn = R.id.favorite_msg_sort_btn;
	public final static int favorite_list_bg = R.id.favorite_list_bg;
	public final static int favorite_list = R.id.favorite_list;
	public final static int favorite_syn_bg = R.id.favorite_syn_bg;
	public final static int favorite_syn_btn = R.id.favorite_syn_btn;
	public final static int favorite_item_bg = R.id.favorite_item_bg;
	public final static int favorite_del_btn = R.id.favorite_del_btn;

	/**
	 * loading_progressbar and loading_progress_bar, declared further down, differ only by an
	 * underscore. They are two separate R.id fields with different values, so each finds its own
	 * view.
	 */
	public final static int loading_progressbar = R.id.loading_progressbar;
	public final static int flower_icon_bg = R.id.flower_icon_bg;
	public final static int flower_time = R.id.flower_time;
	public final static int flower_detail = R.id.flower_detail;
	public final static int list_item_bg = R.id.list_item_bg;
	public final static int contact_child_flower_count = R.id.contact_child_flower_count;
	public final static int flower_detail_list = R.id.flower_detail_list;
	public final static int listview_foot_progress = R.id.listview_foot_progress;
	public final static int listview_foot_more = R.id.listview_foot_more;
	public final static int app_rl = R.id.app_rl;
	public final static int app_icon_iv = R.id.app_icon_iv;
	public final static int app_launch_btn = R.id.app_launch_btn;

	/**
	 * top, bottom, left and right are ordinary static fields of this class, not of any View. After
	 * a static import, a local variable or parameter with the same name in the caller shadows the
	 * field, and the bare name then means the local value.
	 */
	public final static int top = R.id.top;
	public final static int bottom = R.id.bottom;
	public final static int left = R.id.left;
	public final static int right = R.id.right;

	public final static int contact_detail_alias = R.id.contact_detail_alias;
	public final static int phone_number_tv = R.id.phone_number_tv;
	public final static int contact_detail_phone_num = R.id.contact_detail_phone_num;
	public final static int parent_phone_num_rl = R.id.parent_phone_num_rl;
	public final static int custom_dialog_btn_area = R.id.custom_dialog_btn_area;
	public final static int custom_dialog_btn_ok = R.id.custom_dialog_btn_ok;
	public final static int custom_dialog_btn_cancel = R.id.custom_dialog_btn_cancel;

	public final static int group_name = R.id.group_name;

	public final static int show_round_pic = R.id.show_round_pic;
	/**
	 * A view that was never given an id returns View.NO_ID from getId(). Generated resource ids
	 * never equal that value, so a comparison such as getId() == ViewIds.unReadCnt_tv is false for
	 * such a view.
	 */
	public final static int unReadCnt_tv = R.id.unReadCnt_tv;
	public final static int parent_personal_page_rl = R.id.parent_personal_page_rl;
	public final static int teacher_personal_page_rl = R.id.teacher_personal_page_rl;
	public final static int input_phonenum = R.id.input_phonenum;
	public final static int loading_tip = R.id.loading_tip;
	public final static int loading_progress_bar = R.id.loading_progress_bar;
	public final static int loading_percent_tv = R.id.loading_percent_tv;
	public final static int input_phonenum_tip = R.id.input_phonenum_tip;

	public final static int phone_number_edit_ll = R.id.phone_number_edit_ll;
	public final static int phone_number_edit_text = R.id.phone_number_edit_text;
	public final static int phone_number_edit_tv = R.id.phone_number_edit_tv;
	/**
	 * The double underscore in pwd_edit__ll and pwd_edit__tv is part of both names. A single
	 * underscore would name a different identifier and would not compile unless an R.id field with
	 * that spelling exists.
	 */
	public final static int pwd_edit__ll = R.id.pwd_edit__ll;
	public final static int pwd_edit_text = R.id.pwd_edit_text;
	public final static int pwd_edit__tv = R.id.pwd_edit__tv;
	public final static int syncDataLayout = R.id.syncDataLayout;

	public final static int phone_number_clear_iv = R.id.phone_number_clear_iv;
	public final static int pwd_clear_iv = R.id.pwd_clear_iv;
	public final static int forget_pwd = R.id.forget_pwd;
	public final static int contact_input_et = R.id.contact_input_et;
	public final static int contact_input_tv = R.id.contact_input_tv;

	public final static int input_phonenum_start_find = R.id.input_phonenum_start_find;
	public final static int page_ll = R.id.page_ll;
	public final static int guide_pager = R.id.guide_pager;
	public final static int new_contact_list = R.id.new_contact_list;

	public final static int message_content_layout = R.id.message_content_layout;

	public final static int message_content = R.id.message_content;
	public final static int message_receive_time = R.id.message_receive_time;
	public final static int message_receive_time_me = R.id.message_receive_time_me;
	public final static int message_avatar_me = R.id.message_avatar_me;

	public final static int message_contact_avatar_me = R.id.message_contact_avatar_me;
	public final static int message_content_rl_me = R.id.message_content_rl_me;
	public final static int message_content_layout_me = R.id.message_content_layout_me;

	public final static int message_content_rl = R.id.message_content_rl;

	public final static int message_contact_avatar = R.id.message_contact_avatar;
	public final static int message_content_layout_ll = R.id.message_content_layout_ll;
	public final static int message_edit_bg = R.id.message_edit_bg;

	public final static int contact_detail_avatar_pubAccount = R.id.contact_detail_avatar_pubAccount;
	public final static int contact_detail_name_pubAccount = R.id.contact_detail_name_pubAccount;
	public final static int contact_detail_sign_pubAccount = R.id.contact_detail_sign_pubAccount;
	public final static int contact_detail_simple_add_new_contact = R.id.contact_detail_simple_add_new_contact;
	public final static int contact_detail_pubAccount_sendmsg = R.id.contact_detail_pubAccount_sendmsg;

	public final static int img_class = R.id.img_class;

	public final static int class_info_tv = R.id.class_info_tv;

	public final static int change_pwd_rl = R.id.change_pwd_rl;

	public final static int topic_title = R.id.topic_title;
	public final static int contact_group_lv = R.id.contact_group_lv;
	public final static int contact_group_member_list = R.id.contact_group_member_list;

	public final static int input_tip_tv = R.id.input_tip_tv;
	public final static int action_bar = R.id.action_bar;
	public final static int favorite_sel_all_btn = R.id.favorite_sel_all_btn;
	public final static int action = R.id.action;
	public final static int msg_remind_time_setting_rl = R.id.msg_remind_time_setting_rl;

	public final static int expand_container_ll = R.id.expand_container_ll;

	public final static int main_bottom = R.id.main_bottom;
	public final static int topic_delete_list = R.id.topic_delete_list;

	public final static int topic_detail_all_receivers_tv = R.id.topic_detail_all_receivers_tv;

	public final static int contact_detail_honor_pic = R.id.contact_detail_honor_pic;

	public final static int topic_detail_topic_save = R.id.topic_detail_topic_save;

	public final static int contact_expand_control_iv = R.id.contact_expand_control_iv;
	public final static int open_close_control_cb = R.id.open_close_control_cb;

	public final static int foot_more_tv = R.id.foot_more_tv;
	public final static int select_state = R.id.select_state;

	public final static int group_tip_ll = R.id.group_tip_ll;
	public final static int group_tip_tv = R.id.group_tip_tv;
	public final static int group_tip_close_btn = R.id.group_tip_close_btn;

	/**
	 * static final and final static mean the same in Java. The modifier order used from here on,
	 * like the space indentation a few lines below, has no effect on the field or its value.
	 */
	public static final int input_group_name = R.id.input_group_name;

	public static final int class_info_title = R.id.class_info_title;
	public static final int class_info = R.id.class_info;

	public static final int contact_grid_view = R.id.contact_grid_view;

    public static final int img_contact = R.id.img_contact;
    public static final int img_message = R.id.img_message;
    public static final int img_config = R.id.img_config;
	
	public static final int input_tip_detail_tv = R.id.input_tip_detail_tv;

	public static final int act_subjects_tv = R.id.act_subjects_tv;
	public static final int act_subject_rl = R.id.act_subject_rl;
	public static final int act_classes_tv = R.id.act_classes_tv;
	public static final int act_teachers_tv = R.id.act_teachers_tv;
	public static final int act_teachers_rl = R.id.act_teachers_rl;
	public static final int act_school_rl = R.id.act_school_rl;
	public static final int act_school_tv = R.id.act_school_tv;
	public static final int btn_chg_teacher_info = R.id.btn_chg_teacher_info;

	/**
	 * From here to the end, the fields run in character-code order of their names. For example,
	 * authorIconIv comes before author_tv because an uppercase letter sorts before an underscore.
	 * A new field can be placed by that rule, though its position changes nothing at run time.
	 */
	public final static int about_icon_more = R.id.about_icon_more;
	public final static int about_item = R.id.about_item;
	public final static int about_item_detail = R.id.about_item_detail;
	public final static int about_law = R.id.about_law;
	public final static int about_list = R.id.about_list;
	public final static int about_list_box = R.id.about_list_box;
	public final static int about_version = R.id.about_version;
	public final static int act_classes_lable = R.id.act_classes_lable;
	public final static int act_classes_rl = R.id.act_classes_rl;
	public final static int act_school_lable = R.id.act_school_lable;
	public final static int act_subjects_lable = R.id.act_subjects_lable;
	public final static int act_teachers_lable = R.id.act_teachers_lable;
	public final static int action_icon = R.id.action_icon;
	public final static int action_list_btn = R.id.action_list_btn;
	public final static int ad_iv = R.id.ad_iv;
	/**
	 * Each name in this block must be kept exactly as R.id spells it. Any change on the right side
	 * alone breaks the build until the resource is renamed to match.
	 */
	public final static int add_contact_comfirm_btn = R.id.add_contact_comfirm_btn;
	public final static int add_contact_to_group_btn = R.id.add_contact_to_group_btn;
	public final static int addon_msg_item = R.id.addon_msg_item;
	public final static int adjust_view_1 = R.id.adjust_view_1;
	public final static int adjust_view_2 = R.id.adjust_view_2;
	public final static int all_contact_grid_view = R.id.all_contact_grid_view;
	public final static int all_day_remind_rl = R.id.all_day_remind_rl;
	public final static int app_ll = R.id.app_ll;
	public final static int app_name_tv = R.id.app_name_tv;
	public final static int arrow_iv = R.id.arrow_iv;
	public final static int authorIconIv = R.id.authorIconIv;
	public final static int author_tv = R.id.author_tv;
	public final static int avatar_camera_btn = R.id.avatar_camera_btn;
	public final static int avatar_cancel_btn = R.id.avatar_cancel_btn;
	public final static int avatar_photos_btn = R.id.avatar_photos_btn;
	public final static int btn_cancel = R.id.btn_cancel;
	public final static int btn_ok = R.id.btn_ok;
	public final static int bucket_lv = R.id.bucket_lv;
	public final static int cancel_btn = R.id.cancel_btn;
	public final static int change_mobile_rl = R.id.change_mobile_rl;
	public final static int check_version_item = R.id.check_version_item;
	public final static int check_version_item_detail = R.id.check_version_item_detail;
	public final static int child_class_info = R.id.child_class_info;
	public final static int child_class_info_2 = R.id.child_class_info_2;
	public final static int child_class_info_bg = R.id.child_class_info_bg;
	public final static int child_class_info_title = R.id.child_class_info_title;
	public final static int chk_version_rl = R.id.chk_version_rl;
	public final static int class_info_2 = R.id.class_info_2;
	public final static int class_info_ll = R.id.class_info_ll;
	public final static int clear_cache_logout_hint_tv = R.id.clear_cache_logout_hint_tv;
	public final static int clear_cache_logout_rl = R.id.clear_cache_logout_rl;
	/**
	 * A one-word field such as clip or exit is still only an id copied from R.id. It holds no
	 * action, state or behaviour of its own.
	 */
	public final static int clip = R.id.clip;
	public final static int code_et = R.id.code_et;
	public final static int comment_iv = R.id.comment_iv;
	public final static int comments_head_iv = R.id.comments_head_iv;
	public final static int comments_layout = R.id.comments_layout;
	public final static int confirm_password_et = R.id.confirm_password_et;
	public final static int contact_avatar_bg = R.id.contact_avatar_bg;
	public final static int contact_detail_alias_teacher = R.id.contact_detail_alias_teacher;
	public final static int contact_detail_alias_title = R.id.contact_detail_alias_title;
	public final static int contact_detail_avatar_child = R.id.contact_detail_avatar_child;
	public final static int contact_detail_avatar_teacher = R.id.contact_detail_avatar_teacher;
	public final static int contact_detail_child_birthday = R.id.contact_detail_child_birthday;
	public final static int contact_detail_child_birthday_rl = R.id.contact_detail_child_birthday_rl;
	public final static int contact_detail_child_info = R.id.contact_detail_child_info;
	public final static int contact_detail_child_info_last_item = R.id.contact_detail_child_info_last_item;
	public final static int contact_detail_child_info_list = R.id.contact_detail_child_info_list;
	public final static int contact_detail_flowers = R.id.contact_detail_flowers;
	public final static int contact_detail_honor = R.id.contact_detail_honor;
	public final static int contact_detail_honor_icon = R.id.contact_detail_honor_icon;
	public final static int contact_detail_honor_title = R.id.contact_detail_honor_title;
	public final static int contact_detail_list_icon_more = R.id.contact_detail_list_icon_more;
	public final static int contact_detail_name = R.id.contact_detail_name;
	public final static int contact_detail_name_child = R.id.contact_detail_name_child;
	public final static int contact_detail_name_child_title = R.id.contact_detail_name_child_title;
	public final static int contact_detail_name_teacher = R.id.contact_detail_name_teacher;
	public final static int contact_detail_new_avatar = R.id.contact_detail_new_avatar;
	public final static int contact_detail_new_name = R.id.contact_detail_new_name;
	public final static int contact_detail_new_sex = R.id.contact_detail_new_sex;
	public final static int contact_detail_new_sign = R.id.contact_detail_new_sign;
	public final static int contact_detail_new_sign_label = R.id.contact_detail_new_sign_label;
	public final static int contact_detail_new_teacher_flag = R.id.contact_detail_new_teacher_flag;
	public final static int contact_detail_sex_teacher = R.id.contact_detail_sex_teacher;
	public final static int contact_detail_sign = R.id.contact_detail_sign;
	public final static int contact_detail_sign_rl = R.id.contact_detail_sign_rl;
	public final static int contact_detail_simple_alias = R.id.contact_detail_simple_alias;
	public final static int contact_detail_simple_alias_title = R.id.contact_detail_simple_alias_title;
	public final static int contact_detail_simple_avatar = R.id.contact_detail_simple_avatar;
	public final static int contact_detail_simple_name = R.id.contact_detail_simple_name;
	public final static int contact_detail_simple_send_msg = R.id.contact_detail_simple_send_msg;
	public final static int contact_detail_simple_sex = R.id.contact_detail_simple_sex;
	public final static int contact_detail_simple_sign = R.id.contact_detail_simple_sign;
	public final static int contact_detail_simple_teacher_flag = R.id.contact_detail_simple_teacher_flag;
	public final static int contact_detail_teacher_call = R.id.contact_detail_teacher_call;
	public final static int contact_detail_teacher_flag = R.id.contact_detail_teacher_flag;
	public final static int contact_detail_teacher_honor = R.id.contact_detail_teacher_honor;
	public final static int contact_detail_teacher_honor_area = R.id.contact_detail_teacher_honor_area;
	public final static int contact_detail_teacher_honor_list = R.id.contact_detail_teacher_honor_list;
	public final static int contact_detail_teacher_info_list = R.id.contact_detail_teacher_info_list;
	public final static int contact_detail_teacher_sendmsg = R.id.contact_detail_teacher_sendmsg;
	public final static int contact_detail_teacher_sign = R.id.contact_detail_teacher_sign;
	public final static int contact_detail_teacher_sign_bg = R.id.contact_detail_teacher_sign_bg;
	public final static int contact_name_tv = R.id.contact_name_tv;
	public final static int contact_pubaccount_lv = R.id.contact_pubaccount_lv;
	public final static int contact_search_area = R.id.contact_search_area;
	public final static int control_content_tv = R.id.control_content_tv;
	/**
	 * Distinct names in R.id are given distinct values. Two case labels built from different
	 * fields of this class therefore never collide in a switch on getId(), where that use is
	 * allowed.
	 */
	public final static int datePicker = R.id.datePicker;
	public final static int day_tv = R.id.day_tv;
	public final static int delete_btn = R.id.delete_btn;
	public final static int delete_friend_btn = R.id.delete_friend_btn;
	public final static int delete_iv = R.id.delete_iv;
	public final static int dialog_header = R.id.dialog_header;
	public final static int divider_line = R.id.divider_line;
	public final static int divider_view = R.id.divider_view;
	public final static int dotGroup = R.id.dotGroup;
	public final static int empty_description_tv = R.id.empty_description_tv;
	public final static int end_time_setting_rl = R.id.end_time_setting_rl;
	public final static int exit = R.id.exit;
	public final static int expiry_date_tv = R.id.expiry_date_tv;
	public final static int favorite_add_tip = R.id.favorite_add_tip;
	public final static int favorite_icon = R.id.favorite_icon;
	public final static int favorite_icon_more = R.id.favorite_icon_more;
	public final static int favorite_msg_action = R.id.favorite_msg_action;
	public final static int favorite_msg_del_btn = R.id.favorite_msg_del_btn;
	public final static int favorite_msg_list = R.id.favorite_msg_list;
	public final static int favorite_name = R.id.favorite_name;
	public final static int favorite_no_msg = R.id.favorite_no_msg;
	public final static int favorite_sort_btn = R.id.favorite_sort_btn;
	public final static int feadback_input_et = R.id.feadback_input_et;
	public final static int filter_msg_chkbox = R.id.filter_msg_chkbox;
	public final static int filter_msg_hint_tv = R.id.filter_msg_hint_tv;
	public final static int filter_msg_rl = R.id.filter_msg_rl;
	public final static int filter_rg = R.id.filter_rg;
	public final static int find_pwd_tv = R.id.find_pwd_tv;
	public final static int font_size_big_rb = R.id.font_size_big_rb;
	public final static int font_size_big_rl = R.id.font_size_big_rl;
	public final static int font_size_middle_rb = R.id.font_size_middle_rb;
	public final static int font_size_middle_rl = R.id.font_size_middle_rl;
	public final static int font_size_name_iv = R.id.font_size_name_iv;
	public final static int font_size_name_tv = R.id.font_size_name_tv;
	public final static int font_size_setting_rl = R.id.font_size_setting_rl;
	public final static int font_size_small_rb = R.id.font_size_small_rb;
	public final static int font_size_small_rl = R.id.font_size_small_rl;
	public final static int footer_content_tv = R.id.footer_content_tv;
	public final static int forumList_sv = R.id.forumList_sv;
	public final static int forum_home_tv = R.id.forum_home_tv;
	public final static int forum_item_rl = R.id.forum_item_rl;
	public final static int forum_iv = R.id.forum_iv;
	public final static int forum_name_tv = R.id.forum_name_tv;
	public final static int forum_reply_rl = R.id.forum_reply_rl;
	public final static int framelayout = R.id.framelayout;
	public final static int function_btn_layout = R.id.function_btn_layout;
	public final static int get_code_ll = R.id.get_code_ll;
	public final static int gl_modify_avatar_bottom = R.id.gl_modify_avatar_bottom;
	public final static int group_all_receivers_btn = R.id.group_all_receivers_btn;
	public final static int group_all_receivers_text = R.id.group_all_receivers_text;
	public final static int group_layout = R.id.group_layout;
	public final static int groups_lv = R.id.groups_lv;
	public final static int head_contentLayout = R.id.head_contentLayout;
	public final static int header_bg_iv = R.id.header_bg_iv;
	public final static int icon_iv = R.id.icon_iv;
	public final static int identity_tv = R.id.identity_tv;
	public final static int image_iv = R.id.image_iv;
	public final static int image_pager = R.id.image_pager;
	public final static int input_cancel = R.id.input_cancel;
	public final static int input_ed = R.id.input_ed;
	public final static int input_editext = R.id.input_editext;
	public final static int input_ok = R.id.input_ok;
	public final static int input_signature = R.id.input_signature;
	public final static int input_tip = R.id.input_tip;
	public final static int input_tip_noting_ll = R.id.input_tip_noting_ll;
	public final static int is_select = R.id.is_select;
	public final static int is_select_sub = R.id.is_select_sub;
	public final static int is_top = R.id.is_top;
	public final static int lastspeaker_iv = R.id.lastspeaker_iv;
	public final static int layer1_rl = R.id.layer1_rl;
	public final static int layer2_rl = R.id.layer2_rl;
	public final static int left_btn = R.id.left_btn;
	public final static int letter_list_view = R.id.letter_list_view;
	public final static int linearLayout1 = R.id.linearLayout1;
	public final static int list_body = R.id.list_body;
	public final static int look_my_phone_chkbox = R.id.look_my_phone_chkbox;
	public final static int look_my_phone_setting_rl = R.id.look_my_phone_setting_rl;
	public final static int look_my_phone_tv = R.id.look_my_phone_tv;
	public final static int lxc_card_recharge_rl = R.id.lxc_card_recharge_rl;
	public final static int message_auido_len = R.id.message_auido_len;
	public final static int message_rich_text_ll = R.id.message_rich_text_ll;
	public final static int message_rich_text_ll_me = R.id.message_rich_text_ll_me;
	public final static int message_state = R.id.message_state;
	public final static int message_state_list = R.id.message_state_list;
	public final static int message_time_area = R.id.message_time_area;
	public final static int message_time_area_me = R.id.message_time_area_me;
	public final static int message_tip_text_rl = R.id.message_tip_text_rl;
	public final static int message_tip_tv = R.id.message_tip_tv;
	public final static int mobile_card_recharge_rl = R.id.mobile_card_recharge_rl;
	public final static int mobile_card_value_expire_date_tv = R.id.mobile_card_value_expire_date_tv;
	public final static int mobile_card_value_ll = R.id.mobile_card_value_ll;
	public final static int mobile_card_value_ll_tv = R.id.mobile_card_value_ll_tv;
	public final static int modify_avatar_cancel = R.id.modify_avatar_cancel;
	public final static int modify_avatar_save = R.id.modify_avatar_save;
	public final static int month_tv = R.id.month_tv;
	public final static int moreCommentFooterLL = R.id.moreCommentFooterLL;
	public final static int net_disconnect_iv = R.id.net_disconnect_iv;
	public final static int net_disconnect_tip_rl = R.id.net_disconnect_tip_rl;
	public final static int net_disconnect_tv = R.id.net_disconnect_tv;
	public final static int newVersionNum = R.id.newVersionNum;
	public final static int new_contact_avatar = R.id.new_contact_avatar;
	public final static int new_contact_name = R.id.new_contact_name;
	public final static int new_contact_state = R.id.new_contact_state;
	public final static int new_contact_teacher_flag = R.id.new_contact_teacher_flag;
	public final static int new_contact_verify = R.id.new_contact_verify;
	public final static int new_data_toast_message = R.id.new_data_toast_message;
	public final static int no_avatar_iv = R.id.no_avatar_iv;
	public final static int no_avatar_tip_rl = R.id.no_avatar_tip_rl;
	public final static int no_avatar_to_set_btn = R.id.no_avatar_to_set_btn;
	public final static int no_today_msg = R.id.no_today_msg;
	public final static int old_password_et = R.id.old_password_et;
	public final static int operateLinear = R.id.operateLinear;
	public final static int other_person_tone_selected_iv = R.id.other_person_tone_selected_iv;
	public final static int other_person_tone_selected_tv = R.id.other_person_tone_selected_tv;
	public final static int other_person_tone_setting_rl = R.id.other_person_tone_setting_rl;
	public final static int personal_page_rl = R.id.personal_page_rl;
	public final static int phone_number_setting_rl = R.id.phone_number_setting_rl;
	public final static int photo_iv = R.id.photo_iv;
	public final static int photo_sel_hsv = R.id.photo_sel_hsv;
	public final static int photo_sel_ll = R.id.photo_sel_ll;
	public final static int photo_sel_ok = R.id.photo_sel_ok;
	public final static int photoes_grid = R.id.photoes_grid;
	public final static int pop_layout = R.id.pop_layout;
	public final static int pop_menu = R.id.pop_menu;
	public final static int pop_menu_item_batchdel = R.id.pop_menu_item_batchdel;
	public final static int pop_menu_item_favorite = R.id.pop_menu_item_favorite;
	public final static int pop_menu_item_msg = R.id.pop_menu_item_msg;
	public final static int pop_menu_item_msg_iv = R.id.pop_menu_item_msg_iv;
	public final static int pop_menu_item_msg_tv = R.id.pop_menu_item_msg_tv;
	public final static int pop_menu_item_speakmode = R.id.pop_menu_item_speakmode;
	public final static int pop_menu_mode_icon = R.id.pop_menu_mode_icon;
	public final static int pop_menu_mode_text = R.id.pop_menu_mode_text;
	/**
	 * progressBar is the case-different twin of progressbar above. The two are separate fields and
	 * separate resource ids, so each finds a different view.
	 */
	public final static int progressBar = R.id.progressBar;
	public final static int progress_indicator = R.id.progress_indicator;
	public final static int quick_reply_message_btn = R.id.quick_reply_message_btn;
	public final static int rang_time_remind_rl = R.id.rang_time_remind_rl;
	public final static int receive_msg_remind_rl = R.id.receive_msg_remind_rl;
	public final static int reciver_name = R.id.reciver_name;
	public final static int refresh_btn = R.id.refresh_btn;
	public final static int refresh_rl = R.id.refresh_rl;
	public final static int remind_time_chkbox = R.id.remind_time_chkbox;
	public final static int remind_time_end_iv = R.id.remind_time_end_iv;
	public final static int remind_time_end_tv = R.id.remind_time_end_tv;
	public final static int remind_time_start_iv = R.id.remind_time_start_iv;
	public final static int remind_time_start_tv = R.id.remind_time_start_tv;
	public final static int replied_iv = R.id.replied_iv;
	public final static int replyContentType_ll = R.id.replyContentType_ll;
	public final static int right_btn = R.id.right_btn;
	public final static int save_btn = R.id.save_btn;
	public final static int search_by_phone_chkbox = R.id.search_by_phone_chkbox;
	public final static int search_by_phone_rl = R.id.search_by_phone_rl;
	public final static int search_by_phone_tv = R.id.search_by_phone_tv;
	public final static int search_layout = R.id.search_layout;
	public final static int select_control_ll = R.id.select_control_ll;
	public final static int selected_group_name_tv = R.id.selected_group_name_tv;
	public final static int series_number_et = R.id.series_number_et;
	public final static int series_number_tv = R.id.series_number_tv;
	public final static int series_pwd_et = R.id.series_pwd_et;
	public final static int series_pwd_tv = R.id.series_pwd_tv;
	public final static int service_content_tv = R.id.service_content_tv;
	public final static int service_select_ll = R.id.service_select_ll;
	public final static int service_select_spinner = R.id.service_select_spinner;
	public final static int service_select_tv = R.id.service_select_tv;
	public final static int set_avatar_btn = R.id.set_avatar_btn;
	public final static int setting_about_btn = R.id.setting_about_btn;
	public final static int setting_account_info_btn = R.id.setting_account_info_btn;
	public final static int setting_account_validity = R.id.setting_account_validity;
	public final static int setting_child_info_btn = R.id.setting_child_info_btn;
	public final static int setting_class_info_btn = R.id.setting_class_info_btn;
	public final static int setting_exit_btn = R.id.setting_exit_btn;
	public final static int setting_feedback_btn = R.id.setting_feedback_btn;
	public final static int setting_general_btn = R.id.setting_general_btn;
	public final static int setting_item_more_icon1 = R.id.setting_item_more_icon1;
	/**
	 * setting_item_more_icon11 sits between icon1 and icon2 because names are ordered character by
	 * character, not by numeric value: "icon1" comes before "icon11", which comes before "icon2".
	 */
	public final static int setting_item_more_icon11 = R.id.setting_item_more_icon11;
	public final static int setting_item_more_icon2 = R.id.setting_item_more_icon2;
	public final static int setting_item_more_icon3 = R.id.setting_item_more_icon3;
	public final static int setting_item_more_icon4 = R.id.setting_item_more_icon4;
	public final static int setting_list_about_box = R.id.setting_list_about_box;
	public final static int setting_list_account_box = R.id.setting_list_account_box;
	public final static int setting_list_myinfo_box = R.id.setting_list_myinfo_box;
	public final static int setting_list_tools_box = R.id.setting_list_tools_box;
	public final static int setting_my_account_btn = R.id.setting_my_account_btn;
	public final static int setting_my_info_btn = R.id.setting_my_info_btn;
	public final static int setting_my_info_tv = R.id.setting_my_info_tv;
	public final static int setting_my_page_btn = R.id.setting_my_page_btn;
	public final static int setting_my_page_tip = R.id.setting_my_page_tip;
	public final static int setting_my_phone_number = R.id.setting_my_phone_number;
	public final static int setting_privacy_btn = R.id.setting_privacy_btn;
	public final static int setting_user_avatar = R.id.setting_user_avatar;
	public final static int setting_user_child_name_tv = R.id.setting_user_child_name_tv;
	public final static int show_pic = R.id.show_pic;
	public final static int show_pic_me = R.id.show_pic_me;
	public final static int show_round_pic_me = R.id.show_round_pic_me;
	public final static int speaker_mode_iv = R.id.speaker_mode_iv;
	public final static int src_pic = R.id.src_pic;
	public final static int start_time_setting_rl = R.id.start_time_setting_rl;
	public final static int state_list_item = R.id.state_list_item;
	public final static int state_list_item_iv = R.id.state_list_item_iv;
	public final static int student_parent_tone_selected_iv = R.id.student_parent_tone_selected_iv;
	public final static int student_parent_tone_selected_tv = R.id.student_parent_tone_selected_tv;
	public final static int student_parent_tone_setting_rl = R.id.student_parent_tone_setting_rl;
	public final static int subscribe_ll = R.id.subscribe_ll;
	public final static int teach_info_ll = R.id.teach_info_ll;
	public final static int textView1 = R.id.textView1;
	public final static int tip_divider = R.id.tip_divider;
	public final static int tip_tv = R.id.tip_tv;
	public final static int title_additional = R.id.title_additional;
	public final static int title_ll = R.id.title_ll;
	public final static int today_no_msg_hint = R.id.today_no_msg_hint;
	public final static int today_send_msg = R.id.today_send_msg;
	public final static int today_tilte = R.id.today_tilte;
	public final static int tone_listview = R.id.tone_listview;
	public final static int tone_rb = R.id.tone_rb;
	public final static int tone_select_setting_rl = R.id.tone_select_setting_rl;
	public final static int tone_selected_tv = R.id.tone_selected_tv;
	public final static int tone_tv = R.id.tone_tv;
	public final static int tong_select_im = R.id.tong_select_im;
	public final static int topic_action_icon = R.id.topic_action_icon;
	public final static int topic_action_tip = R.id.topic_action_tip;
	public final static int topic_action_title = R.id.topic_action_title;
	public final static int topic_contact_avatar_rl = R.id.topic_contact_avatar_rl;
	public final static int topic_content_tv = R.id.topic_content_tv;
	public final static int topic_detail_all_receivers_btn = R.id.topic_detail_all_receivers_btn;
	public final static int topic_detail_delete_topic = R.id.topic_detail_delete_topic;
	public final static int topic_detail_icon1 = R.id.topic_detail_icon1;
	public final static int topic_detail_icon2 = R.id.topic_detail_icon2;
	public final static int topic_detail_send_msg = R.id.topic_detail_send_msg;
	public final static int topic_detail_send_msg_frame = R.id.topic_detail_send_msg_frame;
	public final static int topic_detail_set_top = R.id.topic_detail_set_top;
	public final static int topic_detail_topic_empty_btn = R.id.topic_detail_topic_empty_btn;
	public final static int topic_detail_topic_empty_tv = R.id.topic_detail_topic_empty_tv;
	public final static int topic_detail_topic_save_btn = R.id.topic_detail_topic_save_btn;
	public final static int topic_detail_topic_set_bg_btn = R.id.topic_detail_topic_set_bg_btn;
	public final static int topic_detail_topic_title = R.id.topic_detail_topic_title;
	public final static int topic_detail_topic_title_btn = R.id.topic_detail_topic_title_btn;
	public final static int topic_detail_topic_title_tv = R.id.topic_detail_topic_title_tv;
	public final static int topic_detail_topic_top_btn = R.id.topic_detail_topic_top_btn;
	public final static int topic_detail_topic_top_tv = R.id.topic_detail_topic_top_tv;
	public final static int topic_list = R.id.topic_list;
	public final static int topic_search_area = R.id.topic_search_area;
	public final static int topic_search_bar = R.id.topic_search_bar;
	public final static int topic_title_bar = R.id.topic_title_bar;
	public final static int topic_unread_msg = R.id.topic_unread_msg;
	public final static int tv_pull_to_refresh_time = R.id.tv_pull_to_refresh_time;
	public final static int uploadImagesGv = R.id.uploadImagesGv;
	public final static int user_id_rl = R.id.user_id_rl;
	public final static int user_id_tv = R.id.user_id_tv;
	public final static int user_info_addon_box = R.id.user_info_addon_box;
	public final static int user_info_addon_btn = R.id.user_info_addon_btn;
	public final static int user_info_avatar = R.id.user_info_avatar;
	public final static int user_info_avatar_box = R.id.user_info_avatar_box;
	public final static int user_info_avatar_btn = R.id.user_info_avatar_btn;
	public final static int user_info_birthday = R.id.user_info_birthday;
	public final static int user_info_birthday_box = R.id.user_info_birthday_box;
	public final static int user_info_birthday_btn = R.id.user_info_birthday_btn;
	public final static int user_info_change_child_info_btn = R.id.user_info_change_child_info_btn;
	public final static int user_info_child_avatar = R.id.user_info_child_avatar;
	public final static int user_info_child_avatar_box = R.id.user_info_child_avatar_box;
	public final static int user_info_child_avatar_btn = R.id.user_info_child_avatar_btn;
	public final static int user_info_child_birthday = R.id.user_info_child_birthday;
	public final static int user_info_child_birthday_btn = R.id.user_info_child_birthday_btn;
	public final static int user_info_child_box = R.id.user_info_child_box;
	public final static int user_info_child_btn = R.id.user_info_child_btn;
	public final static int user_info_child_class_box = R.id.user_info_child_class_box;
	public final static int user_info_child_name = R.id.user_info_child_name;
	public final static int user_info_child_name_btn = R.id.user_info_child_name_btn;
	public final static int user_info_child_sex = R.id.user_info_child_sex;
	public final static int user_info_child_sex_btn = R.id.user_info_child_sex_btn;
	public final static int user_info_child_signature_btn = R.id.user_info_child_signature_btn;
	public final static int user_info_child_signature_title_tv = R.id.user_info_child_signature_title_tv;
	public final static int user_info_child_signature_tv = R.id.user_info_child_signature_tv;
	public final static int user_info_flower_num = R.id.user_info_flower_num;
	public final static int user_info_level = R.id.user_info_level;
	public final static int user_info_level_box = R.id.user_info_level_box;
	public final static int user_info_level_btn = R.id.user_info_level_btn;
	public final static int user_info_more_icon1 = R.id.user_info_more_icon1;
	public final static int user_info_more_icon2 = R.id.user_info_more_icon2;
	public final static int user_info_more_icon3 = R.id.user_info_more_icon3;
	/**
	 * The same character ordering puts user_info_more_icon33 after icon3 and before icon4.
	 * icon_birthday and icon_sex follow icon6, because the digit 6 has a lower character code than
	 * an underscore.
	 */
	public final static int user_info_more_icon33 = R.id.user_info_more_icon33;
	public final static int user_info_more_icon4 = R.id.user_info_more_icon4;
	public final static int user_info_more_icon5 = R.id.user_info_more_icon5;
	public final static int user_info_more_icon6 = R.id.user_info_more_icon6;
	public final static int user_info_more_icon_birthday = R.id.user_info_more_icon_birthday;
	public final static int user_info_more_icon_sex = R.id.user_info_more_icon_sex;
	public final static int user_info_name_btn = R.id.user_info_name_btn;
	public final static int user_info_sex = R.id.user_info_sex;
	public final static int user_info_sex_btn = R.id.user_info_sex_btn;
	public final static int user_info_sign = R.id.user_info_sign;
	public final static int user_info_sign_btn = R.id.user_info_sign_btn;
	public final static int user_info_sign_title_tv = R.id.user_info_sign_title_tv;
	public final static int verify_info_chkbox = R.id.verify_info_chkbox;
	public final static int verify_info_rl = R.id.verify_info_rl;
	public final static int verison_icon = R.id.verison_icon;
	public final static int version_item = R.id.version_item;
	public final static int version_item_detail = R.id.version_item_detail;
	public final static int version_rl = R.id.version_rl;
	public final static int version_update_context = R.id.version_update_context;
	public final static int welcome_item = R.id.welcome_item;
	public final static int welcome_item_detail = R.id.welcome_item_detail;
	public final static int welcome_rl = R.id.welcome_rl;
	/**
	 * ymd_wheel is the last field. Since the class body ends here, every id the rest of the
	 * program reads through this class has to appear among these declarations.
	 */
	public final static int ymd_wheel = R.id.ymd_wheel;

}
