/*
 * Holds a flat table of named int identifiers as public static final fields, with no methods and
 * no instance state, so callers only ever read values. Most fields are given their number in their
 * own declaration, while the rest are blank finals that the static block at the bottom assigns
 * when the class is initialized. Across both groups the numbers rise by one in the order the
 * fields are declared, from 2130837504 for albums_bg to 2130837939 for wheel_val. The one number
 * in that span that no field holds is 2130837659. Adding, removing or renumbering a field means
 * keeping that sequence, and choosing which group the field belongs to, because the two groups
 * compile differently.
 */
package com.obnolio.microschool;

/**
 * Declared final, so it cannot be subclassed. There is no declared constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 */
public final class DrawableIds {
	/**
	 * A constant variable, because a literal initializes it. javac copies 2130837504 into every
	 * class that reads albums_bg, so those classes keep the old number until they are recompiled
	 * after a change here. It is also legal as a switch case label or an annotation value.
	 */
	public final static int albums_bg = 2130837504;
	public final static int albums_icon_bg = 2130837505;
	/**
	 * Blank final: it has no initializer, so the static block must assign it exactly once, or
	 * compilation fails. amp1 through amp7 receive 2130837506 to 2130837512 there. That fills the
	 * gap between albums_icon_bg (2130837505) and app_icon (2130837513).
	 */
	public final static int amp1;
	public final static int amp2;
	public final static int amp3;
	public final static int amp4;
	public final static int amp5;
	public final static int amp6;
	public final static int amp7;
	/**
	 * 微校的app图标
	 */
	public final static int app_icon = 2130837513;
	public final static int app_icon_parent = 2130837514;
	/**
	 * Assigned 2130837515 in the static block, between app_icon_parent (2130837514) and
	 * app_icon_teacher (2130837516). As a blank final it is not a constant expression, so a switch
	 * case label that names it will not compile.
	 */
	public final static int app_icon_parent_large;
	public final static int app_icon_teacher = 2130837516;
	public final static int app_icon_teacher_large;
	/**
	 * 照相按钮
	 */
	public final static int app_panel_camera_icon;
	/**
	 * Initialized here to 2130837519. Its neighbours app_panel_camera_icon and app_panel_pic_icon
	 * get 2130837518 and 2130837520 from the static block, so the two ways of assigning interleave
	 * within one run of numbers.
	 */
	public final static int app_panel_notification_icon = 2130837519;
	public final static int app_panel_pic_icon;
	public final static int app_panel_score_icon = 2130837521;
	public final static int app_panel_sms_icon = 2130837522;
	/**
	 * 删除按钮的图片，一个是正常的，一个是按下后的图片
	 */
	public static final int audio_delete_normal = 2130837523;
	/**
	 * Modifier order varies in this class between public static final and public final static.
	 * Java treats both the same, so the order carries no meaning and needs no keeping in step.
	 */
	public static final int audio_delete_press = 2130837524;
	/**
	 * The four play_frame fields hold the consecutive numbers 2130837525 to 2130837528 in the
	 * order they are declared, after audio_delete_press at 2130837524.
	 */
	public static final int audio_play_frame0 = 2130837525;
	public static final int audio_play_frame1 = 2130837526;
	public static final int audio_play_frame2 = 2130837527;
	public static final int audio_play_frame3 = 2130837528;
	public static final int audio_play_normal = 2130837529;
	public static final int audio_play_press = 2130837530;
	public final static int avatar_default = 2130837531;
	/**
	 * avatar_default_big and avatar_default_mid are blank finals set to 2130837532 and 2130837533.
	 * That places them between avatar_default (2130837531) and avatar_default_small (2130837534),
	 * whose values are written inline.
	 */
	public final static int avatar_default_big;
	public final static int avatar_default_mid;
	public final static int avatar_default_small = 2130837534;
	public final static int avatar_mask_big = 2130837535;
	public final static int avatar_mask_mid = 2130837536;
	public final static int bottom_shadow_bg = 2130837537;
	public final static int btn_check_off = 2130837538;
	public final static int btn_check_on = 2130837539;
	public final static int btn_msg_send_blue_normal = 2130837540;
	public final static int btn_msg_send_blue_normal1 = 2130837541;
	public final static int btn_msg_send_blue_pressed = 2130837542;
	public final static int btn_msg_send_blue_pressed1 = 2130837543;
	public static final int btn_msg_send_normal = 2130837544;
	public static final int btn_msg_send_pressed = 2130837545;
	public final static int btn_select_group_bg = 2130837546;
	public final static int btn_send_v2 = 2130837547;
	public final static int btn_standart_blue_disabled = 2130837548;
	public final static int btn_standart_blue_normal = 2130837549;
	public final static int btn_standart_blue_pressed = 2130837550;
	public final static int btn_style_alert_dialog_background = 2130837551;
	public final static int btn_style_alert_dialog_button = 2130837552;
	/**
	 * The static block sets this field to 2130837553 and its pressed partner to 2130837554.
	 * btn_style_alert_dialog_cancel stays inline at 2130837555, and cancel_normal is assigned
	 * 2130837556.
	 */
	public final static int btn_style_alert_dialog_button_normal;
	public final static int btn_style_alert_dialog_button_pressed;
	public final static int btn_style_alert_dialog_cancel = 2130837555;
	public final static int btn_style_alert_dialog_cancel_normal;
	public final static int btn_style_green = 2130837557;
	public final static int btn_style_one_focused = 2130837558;
	public final static int btn_style_one_normal = 2130837559;
	public final static int btn_style_one_pressed = 2130837560;
	public final static int btn_style_two_focused = 2130837561;
	public final static int btn_style_two_normal = 2130837562;
	public final static int btn_style_two_pressed = 2130837563;
	public final static int btn_style_white = 2130837564;
	public final static int btn_text_color_selector = 2130837565;
	public final static int button_selector = 2130837566;
	public final static int button_syte = 2130837567;
	public final static int cancel_btn_normal = 2130837568;
	public static final int cancel_btn_pressed = 2130837569;
	public final static int certification = 2130837570;
	public final static int chatting_setmode_keyboard_btn_normal = 2130837571;
	public final static int chatting_setmode_keyboard_btn_pressed = 2130837572;
	public final static int chatting_setmode_voice_btn_normal = 2130837573;
	public final static int chatting_setmode_voice_btn_pressed = 2130837574;
	/**
	 * check_btn_expand_hidden and check_btn_expand_show get 2130837575 and 2130837576 in the
	 * static block. check_btn_hidden then continues inline at 2130837577.
	 */
	public final static int check_btn_expand_hidden;
	public final static int check_btn_expand_show;
	public final static int check_btn_hidden = 2130837577;
	public final static int check_btn_show = 2130837578;
	public final static int check_off = 2130837579;
	public final static int check_on = 2130837580;
	public final static int checkbox = 2130837581;
	public final static int checkbox_list = 2130837582;
	public final static int checkbox_open_close_contact = 2130837583;
	public final static int checkbox_open_close_control = 2130837584;
	public final static int circle = 2130837585;
	/**
	 * Assigned 2130837586 in the static block, one below class_forum_icon (2130837587).
	 */
	public static final int class_forum_bg;
	public static final int class_forum_icon = 2130837587;
	public final static int comment_list_bg = 2130837588;
	public final static int comment_list_item_author_selector = 2130837589;
	public final static int confirm_dialog_bg = 2130837590;
	public final static int contact_select_group = 2130837591;
	public final static int contact_select_person = 2130837592;
	public final static int contact_title_bg = 2130837593;
	/**
	 * Gets 2130837594 from the static block, which sits just below dailog at 2130837595.
	 */
	public final static int custom_group_enfold;
	public static final int dailog = 2130837595;
	public static final int dailog_me = 2130837596;
	/**
	 * Set to 2130837597 in the static block, between dailog_me (2130837596) and default_btn_blue
	 * (2130837598). The default_btn variants that follow are all initialized inline.
	 */
	public final static int default_btn;
	public final static int default_btn_blue = 2130837598;
	public final static int default_btn_blue_normal = 2130837599;
	public final static int default_btn_blue_pressed = 2130837600;
	public final static int default_btn_blue_standard = 2130837601;
	public final static int default_btn_nor = 2130837602;
	public final static int default_btn_normal = 2130837603;
	public final static int default_btn_press = 2130837604;
	public final static int default_btn_pressed = 2130837605;
	public final static int default_btn_red = 2130837606;
	public final static int default_btn_red_normal = 2130837607;
	public final static int default_btn_red_press = 2130837608;
	public final static int default_btn_small = 2130837609;
	public final static int default_btn_small_normal = 2130837610;
	public final static int default_btn_small_press = 2130837611;
	public final static int default_edit = 2130837612;
	public final static int default_edit_focused = 2130837613;
	public final static int default_edit_normal = 2130837614;
	/**
	 * 下拉箭头。
	 */
	public final static int down_arrow_icon = 2130837615;
	/**
	 * Assigned 2130837616 in the static block. error_icon (2130837617) follows inline, and female
	 * takes 2130837618 from the static block.
	 */
	public final static int drawable_arrow;
	public final static int error_icon = 2130837617;
	public static final int female;
	public static final int find = 2130837619;
	public final static int forum_coment_list_bg = 2130837620;
	public static final int forum_comment_btn = 2130837621;
	public static final int forum_comment_btn_normal = 2130837622;
	public static final int forum_comment_btn_pressed = 2130837623;
	public final static int forum_comment_head_divider = 2130837624;
	public final static int forum_comment_ico = 2130837625;
	/**
	 * forum_content_enfold and forum_content_expand take 2130837626 and 2130837627 in the static
	 * block, just before forum_del_topic_btn at 2130837628.
	 */
	public static final int forum_content_enfold;
	public static final int forum_content_expand;
	public static final int forum_del_topic_btn = 2130837628;
	public static final int forum_del_topic_btn_normal = 2130837629;
	public static final int forum_del_topic_btn_pressed = 2130837630;
	public final static int forum_footer_bg_white = 2130837631;
	public static final int forum_homepage_avatar_bg = 2130837632;
	/**
	 * Static-block value 2130837633, between forum_homepage_avatar_bg (2130837632) and
	 * forum_notice_topic (2130837634).
	 */
	public static final int forum_homepage_default_bg;
	public static final int forum_notice_topic = 2130837634;
	public final static int forum_post_photo_btn_normal = 2130837635;
	public final static int forum_post_photo_btn_pressed = 2130837636;
	public final static int forum_right_content_bg = 2130837637;
	public final static int forum_topic_list_item_bg = 2130837638;
	public static final int found_attandence_icon = 2130837639;
	/**
	 * found_location_icon and friends_sends_pictures_no get 2130837640 and 2130837641 from the
	 * static block, after found_attandence_icon at 2130837639.
	 */
	public static final int found_location_icon;
	public static final int friends_sends_pictures_no;
	public static final int friends_sends_pictures_select_icon_selected = 2130837642;
	public static final int friends_sends_pictures_select_icon_unselected = 2130837643;
	public final static int gridview_selector = 2130837644;
	public final static int group_avatar_defaul_small = 2130837645;
	/**
	 * Set to 2130837646 in the static block. The name is taken as it stands beside
	 * group_avatar_defaul_small (2130837645).
	 */
	public final static int group_avatar_default_mid;
	public static final int group_indicator = 2130837647;
	public final static int group_title_bg = 2130837648;
	/**
	 * Assigned 2130837649, one above group_title_bg (2130837648) and one below
	 * groupinfo_add_btn_normal (2130837650).
	 */
	public final static int groupinfo_add_btn;
	public final static int groupinfo_add_btn_normal = 2130837650;
	public final static int groupinfo_add_btn_pressed = 2130837651;
	public final static int groupinfo_del_btn = 2130837652;
	public final static int groupinfo_del_btn_normal = 2130837653;
	public final static int groupinfo_del_btn_pressed = 2130837654;
	/**
	 * Static-block value 2130837655, after groupinfo_del_btn_pressed (2130837654) and before
	 * groupinfo_minus_btn_normal (2130837656).
	 */
	public final static int groupinfo_delete_btn;
	public final static int groupinfo_minus_btn_normal = 2130837656;
	public final static int groupinfo_minus_btn_pressed = 2130837657;
	/**
	 * hyaline holds 2130837658, and the next field, ic_preference_first_normal, takes 2130837660.
	 * So 2130837659 is the one number in this class's run that no field holds. Code that walks the
	 * values by adding one must not assume every number in between is present.
	 */
	public static final int hyaline = 2130837658;
	/**
	 * The first, last, plain and single ic_preference normal fields are blank finals set to
	 * 2130837660, 2130837662, 2130837664 and 2130837668. Their pressed partners are initialized
	 * inline, so each normal/pressed pair is still adjacent.
	 */
	public final static int ic_preference_first_normal;
	public final static int ic_preference_first_pressed = 2130837661;
	public final static int ic_preference_last_normal;
	public final static int ic_preference_last_pressed = 2130837663;
	public final static int ic_preference_normal;
	public final static int ic_preference_pressed = 2130837665;
	/**
	 * The single2 pair is written inline as 2130837666 and 2130837667, between
	 * ic_preference_pressed (2130837665) and ic_preference_single_normal (2130837668).
	 */
	public final static int ic_preference_single2_normal = 2130837666;
	public final static int ic_preference_single2_pressed = 2130837667;
	public final static int ic_preference_single_normal;
	public final static int ic_preference_single_pressed = 2130837669;
	public final static int icon_class = 2130837670;
	/**
	 * Assigned 2130837671 in the static block, between icon_class (2130837670) and icon_unread
	 * (2130837672).
	 */
	public static final int icon_flower;
	public final static int icon_unread = 2130837672;
	public final static int icon_unread_new = 2130837673;
	// 图片浏览，缩放
	public final static int image_default;
	public final static int image_default_2x;
	public final static int list_checked = 2130837676;
	/**
	 * list_close_arrow and list_open_arrow receive 2130837677 and 2130837682 in the static block,
	 * with the inline list_* fields filling 2130837678 to 2130837681 between them.
	 */
	public final static int list_close_arrow;
	public final static int list_del = 2130837678;
	public final static int list_disabled = 2130837679;
	public final static int list_divider_line = 2130837680;
	public final static int list_divider_line2 = 2130837681;
	public final static int list_open_arrow;
	public final static int list_unchecked = 2130837683;
	public final static int listview_selector = 2130837684;
	public static final int login_header = 2130837685;
	/**
	 * Static-block value 2130837686, between login_header (2130837685) and message_in_normal
	 * (2130837687).
	 */
	public static final int male;
	public static final int message_in_normal = 2130837687;
	public static final int message_in_pressed = 2130837688;
	public static final int message_out_normal = 2130837689;
	public static final int message_out_pressed = 2130837690;
	public final static int mmfooter_bg_white = 2130837691;
	/**
	 * 右侧的箭头.
	 */
	public final static int more_right_icon = 2130837692;
	public final static int msg_audio_btn_normal = 2130837693;
	public final static int msg_audio_btn_press = 2130837694;
	public final static int msg_audio_del_btn = 2130837695;
	public final static int msg_audio_icon = 2130837696;
	// 播放语音
	public final static int msg_audio_play = 2130837697;
	/**
	 * Frames 1 and 2 are inline at 2130837698 and 2130837699, but frame 3 is a blank final given
	 * 2130837700. Only the first two can appear in switch case labels.
	 */
	public static final int msg_audio_play_frame1 = 2130837698;
	public static final int msg_audio_play_frame2 = 2130837699;
	public static final int msg_audio_play_frame3;
	/**
	 * The me-frames mirror that split: frames 1 and 2 are inline at 2130837701 and 2130837702, and
	 * frame 3 gets 2130837703 from the static block.
	 */
	public static final int msg_audio_play_me_frame1 = 2130837701;
	public static final int msg_audio_play_me_frame2 = 2130837702;
	public static final int msg_audio_play_me_frame3;
	public final static int msg_control_divider_line = 2130837704;
	public static final int msg_dailog_me_normal = 2130837705;
	/**
	 * Set to 2130837706 in the static block. msg_dailog_press likewise gets 2130837708, so each
	 * press field sits just above its inline normal field.
	 */
	public static final int msg_dailog_me_press;
	public static final int msg_dailog_normal = 2130837707;
	public static final int msg_dailog_press;
	public final static int msg_flower_btn = 2130837709;
	public final static int msg_flower_btn_normal = 2130837710;
	public final static int msg_flower_btn_press = 2130837711;
	/**
	 * Assigned 2130837712, after msg_flower_btn_press (2130837711) and before msg_in_bg_selector
	 * (2130837713).
	 */
	public static final int msg_icon_flower;
	public static final int msg_in_bg_selector = 2130837713;
	public final static int msg_other_btn_normal = 2130837714;
	public final static int msg_other_btn_press = 2130837715;
	public static final int msg_out_bg_selector = 2130837716;
	public final static int msg_pic_btn_normal = 2130837717;
	public final static int msg_pic_btn_press = 2130837718;
	public final static int msg_quick_reply_btn = 2130837719;
	public final static int msg_quick_reply_btn_pressed = 2130837720;
	/**
	 * 发送动画的第一帧
	 */
	public final static int msg_send_action = 2130837721;
	public static final int msg_send_audio = 2130837722;
	public static final int msg_send_audio_recording = 2130837723;
	public static final int msg_send_cancel_btn = 2130837724;
	public static final int msg_send_cancel_large_btn = 2130837725;
	/**
	 * 取消录音按钮
	 */
	public final static int msg_send_cancel_normal = 2130837726;
	public final static int msg_send_cancel_normal_large = 2130837727;
	public final static int msg_send_cancel_press = 2130837728;
	public final static int msg_send_cancel_press_large = 2130837729;
	public static final int msg_send_confirm_btn = 2130837730;
	/**
	 * 发送按钮
	 */
	public final static int msg_send_confirm_normal = 2130837731;
	public final static int msg_send_confirm_press = 2130837732;
	/**
	 * Static-block value 2130837733, just above msg_send_confirm_press at 2130837732.
	 */
	public final static int msg_send_fail;
	public final static int msg_send_other = 2130837734;
	public final static int msg_send_panel_bg = 2130837735;
	public final static int msg_send_pic = 2130837736;
	public final static int msg_send_record_audio = 2130837737;
	public static final int msg_send_record_audio_v2 = 2130837738;
	/**
	 * msg_send_success, msg_send_switch_audio and msg_send_switch_text take 2130837739, 2130837740
	 * and 2130837741 in the static block. msg_send_text resumes inline at 2130837742.
	 */
	public final static int msg_send_success;
	public final static int msg_send_switch_audio;
	public final static int msg_send_switch_text;
	public final static int msg_send_text = 2130837742;
	/**
	 * @name 短消息使用的资源
	 */
	public final static int msg_state_sending;
	public final static int msg_tabbaar_audio_normal = 2130837744;
	public final static int msg_tabbaar_audio_press = 2130837745;
	public final static int msg_tabbaar_img_normal = 2130837746;
	public final static int msg_tabbaar_img_press = 2130837747;
	public final static int msg_tabbaar_other_normal = 2130837748;
	public final static int msg_tabbaar_other_press = 2130837749;
	public final static int msg_tabbaar_text_normal = 2130837750;
	public final static int msg_tabbaar_text_press = 2130837751;
	public final static int msg_tabbar_audio = 2130837752;
	public final static int msg_tabbar_bg = 2130837753;
	public final static int msg_tabbar_other = 2130837754;
	public final static int msg_tabbar_pic = 2130837755;
	public final static int msg_tabbar_text = 2130837756;
	public final static int msg_text_btn_normal = 2130837757;
	public final static int msg_text_btn_press = 2130837758;
	public static final int msg_thumb_break = 2130837759;
	/**
	 * The two voice-break fields get 2130837760 and 2130837761. They are followed by
	 * multi_classes_info_icon (2130837762) and new_contact (2130837763), also from the static
	 * block.
	 */
	public final static int msg_voice_msg_in_break;
	public final static int msg_voice_msg_out_break;
	public final static int multi_classes_info_icon;
	public static final int new_contact;
	public static final int new_data_toast = 2130837764;
	/**
	 * notify_icon is 2130837765, then page_indicator and page_indicator_focused are 2130837766 and
	 * 2130837767. All three come from the static block, with new_data_toast at 2130837764 inline
	 * before them.
	 */
	public final static int notify_icon;
	public final static int page_indicator;
	public final static int page_indicator_focused;
	public final static int page_search_bar_edit_bg = 2130837768;
	public static final int pictures_select_icon = 2130837769;
	public static final int point_frame0 = 2130837770;
	public static final int point_frame1 = 2130837771;
	public final static int pop_item_batchdel = 2130837772;
	public final static int pop_item_favorite = 2130837773;
	public final static int pop_item_msg = 2130837774;
	public final static int pop_item_speakmode = 2130837775;
	public final static int pop_menu_bg = 2130837776;
	public final static int pop_menu_icon_batchdel = 2130837777;
	public final static int pop_menu_icon_favorite = 2130837778;
	/**
	 * The four pop_menu_icon blank finals run 2130837779 to 2130837782, after
	 * pop_menu_icon_favorite (2130837778).
	 */
	public static final int pop_menu_icon_headsetmode;
	public static final int pop_menu_icon_msg;
	public static final int pop_menu_icon_msg_notification;
	public static final int pop_menu_icon_speakmode;
	public final static int pop_menu_item_normal = 2130837783;
	public final static int pop_menu_item_normal2 = 2130837784;
	public final static int pop_menu_item_press = 2130837785;
	public final static int pop_menu_large_bg = 2130837786;
	public final static int pop_up_menu_bg = 2130837787;
	/**
	 * Static-block value 2130837788, one above pop_up_menu_bg (2130837787).
	 */
	public static final int post_image_btn;
	/**
	 * preference_first_item, preference_item, preference_last_item and preference_single_item get
	 * 2130837789 to 2130837792 in the static block. preference_single_item_2 is the inline
	 * exception at 2130837793.
	 */
	public final static int preference_first_item;
	public final static int preference_item;
	public final static int preference_last_item;
	public final static int preference_single_item;
	public final static int preference_single_item_2 = 2130837793;
	public final static int profile_msg = 2130837794;
	public final static int profile_tel = 2130837795;
	public static final int progressbar = 2130837796;
	/**
	 * pub_account, pub_account_2x and pub_account_4x take 2130837797 to 2130837799 from the static
	 * block, between progressbar (2130837796) and quick_reply_message_btn (2130837800).
	 */
	public final static int pub_account;
	public final static int pub_account_2x;
	public static final int pub_account_4x;
	public final static int quick_reply_message_btn = 2130837800;
	public static final int rcd_cancel_icon = 2130837801;
	public final static int record_preview_bg = 2130837802;
	public final static int record_preview_lefe_btn = 2130837803;
	public final static int record_preview_lefe_btn_press = 2130837804;
	public final static int record_preview_left_button = 2130837805;
	public final static int record_preview_play = 2130837806;
	public final static int record_preview_play_btn = 2130837807;
	public final static int record_preview_play_press = 2130837808;
	public final static int record_preview_right_btn = 2130837809;
	public final static int record_preview_right_btn_press = 2130837810;
	public final static int record_preview_right_button = 2130837811;
	public final static int record_preview_stop = 2130837812;
	public final static int record_preview_stop_btn = 2130837813;
	public final static int record_preview_stop_press = 2130837814;
	public final static int recording = 2130837815;
	public final static int recording_normal = 2130837816;
	public final static int recording_press = 2130837817;
	/**
	 * Assigned 2130837818, one below rect_transparent (2130837819).
	 */
	public final static int rect_gray;
	public final static int rect_transparent = 2130837819;
	/**
	 * reply_type_1, reply_type_2 and reply_type_3 are blank finals at 2130837820, 2130837822 and
	 * 2130837824. Each _s partner is inline one above them, so the numbers alternate between the
	 * two groups.
	 */
	public final static int reply_type_1;
	public final static int reply_type_1_s = 2130837821;
	public final static int reply_type_2;
	public final static int reply_type_2_s = 2130837823;
	public final static int reply_type_3;
	public final static int reply_type_3_s = 2130837825;
	public final static int round_rect_btn_bg = 2130837826;
	public final static int round_rect_grey = 2130837827;
	public final static int round_rect_trans_grey = 2130837828;
	public final static int round_rect_white = 2130837829;
	public final static int round_rect_white_bg = 2130837830;
	public final static int round_rect_white_black_frame = 2130837831;
	public final static int search_bar_edit_bg = 2130837832;
	public final static int search_bar_edit_normal = 2130837833;
	public final static int search_bar_edit_pressed = 2130837834;
	public final static int search_bar_icon_normal = 2130837835;
	public final static int search_clear = 2130837836;
	public final static int search_clear_normal = 2130837837;
	public final static int search_clear_pressed = 2130837838;
	public final static int select_group_item_bg = 2130837839;
	public final static int send_btn_bg = 2130837840;//发送按钮bg
	public static final int send_msg = 2130837841;
	public static final int send_notification = 2130837842;
	public final static int service_select_spinner = 2130837843;
	public final static int signature_bg = 2130837844;
	public static final int sound = 2130837845;//左边播放动画
	public static final int sound_me = 2130837846;//右边播放动画
	public final static int speaker_mode_off = 2130837847;
	/**
	 * splash_parent and splash_teacher receive 2130837848 and 2130837849, between speaker_mode_off
	 * (2130837847) and sync_data (2130837850).
	 */
	public static final int splash_parent;
	public static final int splash_teacher;
	public final static int sync_data = 2130837850;
	public final static int tab_bg = 2130837851;
	/**
	 * The eight tab_*_highlight and tab_*_normal fields are all blank finals, numbered 2130837852
	 * to 2130837859 in the order they are declared, after tab_bg at 2130837851.
	 */
	public final static int tab_class_highlight;
	public final static int tab_class_normal;
	public final static int tab_config_highlight;
	public final static int tab_config_normal;
	public final static int tab_contact_highlight;
	public final static int tab_contact_normal;
	public final static int tab_message_highlight;
	public final static int tab_message_normal;
	public final static int teacher_flag = 2130837860;
	public final static int text_send_btn_title_selector = 2130837861;
	/**
	 * Each title_btn field without a suffix here is a blank final, while most of its _normal and
	 * _pressed partners are inline. For example, title_btn_add_contact gets 2130837862 and its
	 * partners get 2130837863 and 2130837864.
	 */
	public final static int title_btn_add_contact;
	public final static int title_btn_add_contact_normal = 2130837863;
	public final static int title_btn_add_contact_pressed = 2130837864;
	public final static int title_btn_add_kind;
	public final static int title_btn_add_kind_normal = 2130837866;
	public final static int title_btn_add_kind_pressed = 2130837867;
	public final static int title_btn_back = 2130837868;
	public final static int title_btn_confirm;
	public final static int title_btn_confirm_normal = 2130837870;
	public final static int title_btn_confirm_pressed = 2130837871;
	/**
	 * title_btn_contact_detail (2130837872) and title_btn_del (2130837873) are adjacent blank
	 * finals, since no inline field lies between them.
	 */
	public final static int title_btn_contact_detail;
	public final static int title_btn_del;
	public final static int title_btn_del_normal = 2130837874;
	public final static int title_btn_del_pressed = 2130837875;
	public final static int title_btn_edit;
	public final static int title_btn_edit_normal = 2130837877;
	public final static int title_btn_edit_pressed = 2130837878;
	public final static int title_btn_menu_normal = 2130837879;
	public final static int title_btn_msg_detail_group_normal = 2130837880;
	public final static int title_btn_msg_detail_normal = 2130837881;
	public final static int title_btn_on_back_normal = 2130837882;
	public final static int title_btn_on_back_pressed = 2130837883;
	public final static int title_btn_publish;
	public final static int title_btn_publish_normal = 2130837885;
	public final static int title_btn_publish_pressed = 2130837886;
	public final static int title_btn_right = 2130837887;
	public final static int title_btn_select_group;
	public final static int title_btn_select_group_normal = 2130837889;
	public final static int title_btn_select_group_pressed = 2130837890;
	public final static int title_btn_sync_contact;
	public final static int title_btn_sync_contact_normal = 2130837892;
	public final static int title_btn_sync_contact_pressed = 2130837893;
	public final static int title_btn_topic_contact_detail_normal = 2130837894;
	public final static int title_btn_topic_contact_detail_pressed = 2130837895;
	public final static int title_btn_topic_detail;
	public final static int title_btn_topic_detail_normal = 2130837897;
	public final static int title_btn_topic_detail_pressed = 2130837898;
	public final static int toggle_btn = 2130837899;
	public final static int toggle_off = 2130837900;
	public final static int toggle_on = 2130837901;
	public final static int top_bar_back_btn = 2130837902;
	public final static int top_bar_bg = 2130837903;
	public final static int top_bar_btn = 2130837904;
	public final static int top_title_back_focused = 2130837905;
	public final static int top_title_back_normal = 2130837906;
	public final static int top_title_back_pressed = 2130837907;
	public static final int top_title_btn_focused = 2130837908;
	public final static int top_title_btn_normal = 2130837909;
	public final static int top_title_btn_pressed = 2130837910;
	public final static int topbar_bg = 2130837911;
	/**
	 * topbar_function_normal and topbar_function_pressed get 2130837912 and 2130837913 from the
	 * static block, after topbar_bg at 2130837911.
	 */
	public final static int topbar_function_normal;
	public final static int topbar_function_pressed;
	public final static int transparent_list_selector = 2130837914;
	public final static int type_select_btn_nor = 2130837915;
	public final static int type_select_btn_pressed = 2130837916;
	/**
	 * Assigned 2130837917 in the static block, just before the six inline anim fields numbered
	 * 2130837918 to 2130837923.
	 */
	public final static int update_package_download;
	public final static int update_package_download_anim0 = 2130837918;
	public final static int update_package_download_anim1 = 2130837919;
	public final static int update_package_download_anim2 = 2130837920;
	public final static int update_package_download_anim3 = 2130837921;
	public final static int update_package_download_anim4 = 2130837922;
	public final static int update_package_download_anim5 = 2130837923;
	public static final int voice_rcd_btn_nor = 2130837924;
	/**
	 * The two _v2 fields get 2130837925 and 2130837927, each one above its inline counterpart
	 * without the suffix.
	 */
	public static final int voice_rcd_btn_nor_v2;
	public static final int voice_rcd_btn_pressed = 2130837926;
	public static final int voice_rcd_btn_pressed_v2;
	public static final int voice_rcd_hint = 2130837928;
	public final static int web_control_btn_back_disable = 2130837929;
	public final static int web_control_btn_back_enable = 2130837930;
	public final static int web_control_btn_back_selector = 2130837931;
	public final static int web_control_btn_forward_disable = 2130837932;
	public final static int web_control_btn_forward_enable = 2130837933;
	public final static int web_control_btn_forward_selector = 2130837934;
	public final static int web_control_btn_refresh_normal = 2130837935;
	public final static int web_control_btn_refresh_pressed = 2130837936;
	public final static int web_control_btn_refresh_selector = 2130837937;
	/**
	 * wheel_bg and wheel_val hold the two highest numbers in the class, 2130837938 and 2130837939,
	 * both assigned in the static block.
	 */
	public static final int wheel_bg;
	public static final int wheel_val;

	static {
		// Runs once, when the class is initialized, and only stores literals, so it reads no
		// field. Each blank final above is assigned exactly once, and the values climb in the same
		// order as the declarations. Other classes read these fields as live field accesses, which
		// triggers this initialization, unlike the constant variables, whose numbers are copied in
		// at compile time.
		amp1 = 2130837506;
		amp2 = 2130837507;
		amp3 = 2130837508;
		amp4 = 2130837509;
		amp5 = 2130837510;
		amp6 = 2130837511;
		amp7 = 2130837512;
		app_icon_parent_large = 2130837515;
		app_icon_teacher_large = 2130837517;
		// Moving a value from here into its declaration turns that field into a constant variable.
		// Callers can then use it in switch labels, but they must be recompiled to see any later
		// change. Moving it the other way makes any such switch label fail to compile.
		app_panel_camera_icon = 2130837518;
		app_panel_pic_icon = 2130837520;
		avatar_default_big = 2130837532;
		avatar_default_mid = 2130837533;
		btn_style_alert_dialog_button_normal = 2130837553;
		btn_style_alert_dialog_button_pressed = 2130837554;
		btn_style_alert_dialog_cancel_normal = 2130837556;
		check_btn_expand_hidden = 2130837575;
		check_btn_expand_show = 2130837576;
		class_forum_bg = 2130837586;
		custom_group_enfold = 2130837594;
		default_btn = 2130837597;
		drawable_arrow = 2130837616;
		female = 2130837618;
		forum_content_enfold = 2130837626;
		forum_content_expand = 2130837627;
		forum_homepage_default_bg = 2130837633;
		found_location_icon = 2130837640;
		friends_sends_pictures_no = 2130837641;
		group_avatar_default_mid = 2130837646;
		groupinfo_add_btn = 2130837649;
		groupinfo_delete_btn = 2130837655;
		// These four ic_preference numbers skip by two (2130837660, 2130837662, 2130837664,
		// 2130837668) because the inline pressed and single2 fields take the numbers in between.
		ic_preference_first_normal = 2130837660;
		ic_preference_last_normal = 2130837662;
		ic_preference_normal = 2130837664;
		ic_preference_single_normal = 2130837668;
		icon_flower = 2130837671;
		image_default = 2130837674;
		image_default_2x = 2130837675;
		list_close_arrow = 2130837677;
		list_open_arrow = 2130837682;
		male = 2130837686;
		// The two frame3 values, 2130837700 and 2130837703, are three apart, because two inline
		// me-frame fields and this frame's own entries fill the numbers around them.
		msg_audio_play_frame3 = 2130837700;
		msg_audio_play_me_frame3 = 2130837703;
		msg_dailog_me_press = 2130837706;
		msg_dailog_press = 2130837708;
		msg_icon_flower = 2130837712;
		msg_send_fail = 2130837733;
		msg_send_success = 2130837739;
		msg_send_switch_audio = 2130837740;
		msg_send_switch_text = 2130837741;
		msg_state_sending = 2130837743;
		msg_voice_msg_in_break = 2130837760;
		msg_voice_msg_out_break = 2130837761;
		multi_classes_info_icon = 2130837762;
		new_contact = 2130837763;
		notify_icon = 2130837765;
		page_indicator = 2130837766;
		page_indicator_focused = 2130837767;
		// Four consecutive values, 2130837779 to 2130837782. No inline field comes between them,
		// so they stay adjacent here.
		pop_menu_icon_headsetmode = 2130837779;
		pop_menu_icon_msg = 2130837780;
		pop_menu_icon_msg_notification = 2130837781;
		pop_menu_icon_speakmode = 2130837782;
		post_image_btn = 2130837788;
		preference_first_item = 2130837789;
		preference_item = 2130837790;
		preference_last_item = 2130837791;
		preference_single_item = 2130837792;
		pub_account = 2130837797;
		pub_account_2x = 2130837798;
		pub_account_4x = 2130837799;
		rect_gray = 2130837818;
		reply_type_1 = 2130837820;
		reply_type_2 = 2130837822;
		reply_type_3 = 2130837824;
		splash_parent = 2130837848;
		splash_teacher = 2130837849;
		// Eight consecutive values, 2130837852 to 2130837859, for the tab fields. They end just
		// below the inline teacher_flag at 2130837860.
		tab_class_highlight = 2130837852;
		tab_class_normal = 2130837853;
		tab_config_highlight = 2130837854;
		tab_config_normal = 2130837855;
		tab_contact_highlight = 2130837856;
		tab_contact_normal = 2130837857;
		tab_message_highlight = 2130837858;
		tab_message_normal = 2130837859;
		title_btn_add_contact = 2130837862;
		title_btn_add_kind = 2130837865;
		title_btn_confirm = 2130837869;
		title_btn_contact_detail = 2130837872;
		title_btn_del = 2130837873;
		title_btn_edit = 2130837876;
		title_btn_publish = 2130837884;
		title_btn_select_group = 2130837888;
		title_btn_sync_contact = 2130837891;
		title_btn_topic_detail = 2130837896;
		topbar_function_normal = 2130837912;
		topbar_function_pressed = 2130837913;
		update_package_download = 2130837917;
		voice_rcd_btn_nor_v2 = 2130837925;
		voice_rcd_btn_pressed_v2 = 2130837927;
		// The last two assignments, 2130837938 and 2130837939. Any new field added after wheel_val
		// in this numbering would continue from 2130837940.
		wheel_bg = 2130837938;
		wheel_val = 2130837939;
	}
}
