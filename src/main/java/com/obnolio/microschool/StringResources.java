/*
 * Gives each named string a fixed int id in a public static final field, so callers can refer to a
 * string by a Java name instead of a bare number. The class has no methods and no state that
 * changes. Every field except the last is set from an int literal, and the last copies
 * R.string.pls_enable. Declaration order follows no numeric order: neighbouring fields often jump
 * apart or run backwards, so only the value bound to each name carries meaning. Java copies the
 * value of each literal-backed field into any class that reads it when that class is compiled.
 */
package com.obnolio.microschool;

/**
 * String resource ids.
 */
public final class StringResources {

	/**
	 * Like every literal field here, this is a constant variable, so its value 2131296256 is
	 * compiled into the classes that read it. Changing it here without recompiling those classes
	 * leaves them using the old number.
	 */
	public static final int app_name = 2131296256;

	/**
	 * Holds 2131296257, one above app_name, and app_name_parent follows at 2131296258. The three
	 * names share a run of adjacent values, but nothing in this class requires such runs to stay
	 * adjacent.
	 */
	public static final int app_name_teacher = 2131296257;

	public static final int app_name_parent = 2131296258;

	/**
	 * exit takes 2131296259, so the first four fields count up by one from 2131296256.
	 */
	public static final int exit = 2131296259;

	public static final int group_message = 2131296260;

	public static final int welcome = 2131296261;

	public static final int teacher = 2131296262;

	/**
	 * year holds 2131296263, and the next two fields run out of order: child is 2131296265, while
	 * schoolclass, declared after it, is 2131296264. Declaration order cannot be used to find a
	 * neighbour's value.
	 */
	public static final int year = 2131296263;

	public static final int child = 2131296265;

	public static final int schoolclass = 2131296264;

	/**
	 * name is 2131296266, and the next field, person, jumps to 2131296283. The values between them
	 * belong to fields declared much further down, such as phone_number at 2131296276.
	 */
	public static final int name = 2131296266;

	public static final int person = 2131296283;

	public static final int group = 2131296285;

	/**
	 * network_error is 2131296291, while the login and connect fields around it fill 2131296287
	 * through 2131296295. A block of related names can hold interleaved values in an order
	 * different from the one they are listed in.
	 */
	public static final int network_error = 2131296291;

	public static final int send_ok = 2131296294;

	/**
	 * The trailing digit in login_error_1, _2 and _3 is only part of the name; the values are
	 * 2131296287, 2131296288 and 2131296289. The suffix cannot be recovered from the id, even
	 * though these three values happen to step by one.
	 */
	public static final int login_error_1 = 2131296287;

	public static final int login_error_2 = 2131296288;

	public static final int login_error_3 = 2131296289;

	public static final int network_disable = 2131296290;

	public static final int connect_fail = 2131296292;

	public static final int login_ing = 2131296293;

	public static final int send_failed = 2131296295;

	public static final int version = 2131296267;

	public static final int check_new_version = 2131296268;

	public static final int version_update = 2131296269;

	public static final int welcome_screen = 2131296270;

	public static final int teachers_version = 2131296272;

	public static final int parents_version = 2131296273;

	public static final int about = 2131296271;

	/**
	 * about_us is 2131296368, far from about at 2131296271 just above, so similar names give no
	 * hint of nearby values.
	 */
	public static final int about_us = 2131296368;

	public static final int contact_detail = 2131296274;

	public static final int signature = 2131296277;

	public static final int contact = 2131296281;

	public static final int add_contact = 2131296282;

	public static final int school = 2131296279;

	/**
	 * class_ is 2131296401 and school_class is 2131296732. Both are plain ints, so passing one
	 * where the other is expected compiles without complaint and selects the other entry.
	 */
	public static final int class_ = 2131296401;

	public static final int school_class = 2131296732;

	public static final int birthday = 2131296280;

	public static final int phone_number = 2131296276;

	public static final int more = 2131296275;

	public static final int the_class = 2131296278;

	public static final int group_no_memebers_tip = 2131296286;

	/**
	 * topic_of_today through topic_of_several_days_ago hold 2131296296 to 2131296299 in
	 * declaration order. Adding an offset of 0 to 3 to topic_of_today lands on these four fields
	 * in turn, but only while these literals stay consecutive.
	 */
	public static final int topic_of_today = 2131296296;

	public static final int topic_of_yestoday = 2131296297;

	public static final int topic_of_the_day_before_yestoday = 2131296298;

	public static final int topic_of_several_days_ago = 2131296299;

	public static final int top_topic = 2131296300;

	public static final int topic_msg_detail = 2131296301;

	public static final int topic_notification_detail = 2131296302;

	public static final int detail = 2131296303;

	public static final int get_flower = 2131296304;

	public static final int send_flower = 2131296305;

	public static final int send_a_flower = 2131296306;

	public static final int send_flower_confirm = 2131296307;

	public static final int empty_addon_msg = 2131296308;

	public static final int sound = 2131296309;

	/**
	 * audio is 2131296344, while sound, declared just above, is 2131296309, so the two names are
	 * unrelated in value.
	 */
	public static final int audio = 2131296344;

	public static final int text = 2131296310;

	/**
	 * suffix_error is 2131296312 and the_msg, declared above it, is 2131296311, another place
	 * where the later field carries the larger value.
	 */
	public static final int suffix_error = 2131296312;

	public static final int the_msg = 2131296311;

	public static final int del_msg = 2131296313;

	public static final int del_sound = 2131296314;

	public static final int sav_sound = 2131296315;

	public static final int del_pic = 2131296316;

	/**
	 * Numerically, both the picture and the text groups run delete, save, copy: 2131296316,
	 * 2131296317, 2131296318 and 2131296319, 2131296320, 2131296321. The declarations list copy
	 * earlier in both groups, so listing order and value order disagree.
	 */
	public static final int copy_pic = 2131296318;

	public static final int sav_pic = 2131296317;

	public static final int copy_text = 2131296321;

	public static final int del_text = 2131296319;

	public static final int sav_text = 2131296320;

	/**
	 * The five record_sound_tips fields take 2131296322, 2131296324, 2131296326, 2131296327 and
	 * 2131296328. volume (2131296323) and second (2131296325) sit between the first three, so
	 * stepping by one from a tip id does not always reach the next tip.
	 */
	public static final int record_sound_tips_1 = 2131296322;

	public static final int volume = 2131296323;

	public static final int record_sound_tips_2 = 2131296324;

	public static final int second = 2131296325;

	public static final int record_sound_tips_3 = 2131296326;

	public static final int record_sound_tips_4 = 2131296327;

	public static final int record_sound_tips_5 = 2131296328;

	public static final int resend_msg_question = 2131296329;

	public static final int recording_time_too_short = 2131296330;

	public static final int recording = 2131296331;

	public static final int iknow = 2131296332;

	/**
	 * yes and no are 2131296333 and 2131296334, and cancel follows at 2131296335. Each is a
	 * constant variable, so each can serve as a switch case label or be compared with ==.
	 */
	public static final int yes = 2131296333;

	public static final int no = 2131296334;

	public static final int cancel = 2131296335;

	public static final int select = 2131296336;

	public static final int fail = 2131296337;

	/**
	 * sending_tip is 2131296339, while sending, declared after it, is 2131296338.
	 */
	public static final int sending_tip = 2131296339;

	public static final int sending = 2131296338;

	public static final int msg_state = 2131296349;

	/**
	 * state is 2131296340, whereas msg_state just above is 2131296349, nine apart despite the
	 * shared word.
	 */
	public static final int state = 2131296340;

	public static final int unread = 2131296341;

	public static final int playing = 2131296342;

	public static final int photo = 2131296346;

	public static final int flower = 2131296345;

	public static final int picture = 2131296343;

	public static final int audio_len = 2131296477;

	/**
	 * In each of these two pairs the in_call value is one above the speak_phone value. For play
	 * the values are 2131296386 and 2131296385, and for mode they are 2131296384 and 2131296383.
	 */
	public static final int in_call_play = 2131296386;

	public static final int in_call_mode = 2131296384;

	public static final int speak_phone_play = 2131296385;

	public static final int speak_phone_mode = 2131296383;

	public static final int template = 2131296348;

	public static final int expressions = 2131296347;

	public static final int send_finish = 2131296350;

	public static final int back = 2131296351;

	/**
	 * my_page, she_page and he_page run from 2131296362 to 2131296364, one apart, while
	 * teaching_info, declared below them, drops back to 2131296361.
	 */
	public static final int my_page = 2131296362;

	public static final int she_page = 2131296363;

	public static final int he_page = 2131296364;

	public static final int teaching_info = 2131296361;

	public static final int common = 2131296365;

	public static final int setting = 2131296369;

	public static final int privacy = 2131296366;

	public static final int service_and_feedback = 2131296367;

	public static final int logout = 2131296370;

	public static final int logout_confirm = 2131296371;

	public static final int my_page_tips = 2131296372;

	public static final int teacher_honor = 2131296402;

	public static final int class_info = 2131296400;

	public static final int child_birthday = 2131296399;

	public static final int child_teacher = 2131296403;

	/**
	 * Holds 2131296423. The name is only a label: this field is an ordinary nonzero id, not a
	 * marker for a missing value.
	 */
	public static final int empty = 2131296423;

	public static final int mult_detete = 2131296373;

	public static final int delete = 2131296374;

	public static final int confirm = 2131296352;

	public static final int select_all = 2131296353;

	public static final int cancel_select_all = 2131296354;

	public static final int select_class_student = 2131296355;

	public static final int select_by_name = 2131296356;

	public static final int select_by_group = 2131296357;

	public static final int select_contact = 2131296358;

	/**
	 * sex is 2131296391, and women, declared before men, is 2131296393 while men is 2131296392.
	 */
	public static final int sex = 2131296391;

	public static final int women = 2131296393;

	public static final int men = 2131296392;

	public static final int level = 2131296389;

	public static final int exp = 2131296390;

	public static final int new_contact = 2131296398;

	public static final int other_device_login_tip = 2131296396;

	public static final int kick_out_question = 2131296395;

	public static final int empty_msg_alarm = 2131296397;

	/**
	 * Read from this field upward, send_pic_confirm, kick_out_question, other_device_login_tip and
	 * empty_msg_alarm take 2131296394 through 2131296397. Their values therefore rise against the
	 * order in which they are declared.
	 */
	public static final int send_pic_confirm = 2131296394;

	public static final int set_background = 2131296379;

	public static final int delete_topic = 2131296380;

	public static final int delete_topics = 2131296387;

	public static final int no_name = 2131296381;

	public static final int send_msg = 2131296382;

	public static final int topic_name = 2131296375;

	public static final int set_to_top = 2131296377;

	public static final int set_to_normal = 2131296378;

	public static final int save_to_contact = 2131296376;

	/**
	 * save_to_sdcard is 2131296414 while save_to_contact above is 2131296376. save, declared next,
	 * sits one below at 2131296413.
	 */
	public static final int save_to_sdcard = 2131296414;

	public static final int save = 2131296413;

	public static final int change_name = 2131296415;

	public static final int change_topic_name = 2131296416;

	public static final int searching_tip = 2131296417;

	public static final int wait_contact_verify = 2131296419;

	public static final int add_contact_tip = 2131296418;

	public static final int add_contact_finish = 2131296420;

	public static final int new_contact_verify = 2131296421;

	/**
	 * connect_time_out is 2131296422 and connect_fail near the top is 2131296292, 130 apart, so
	 * similar names do not imply nearby ids.
	 */
	public static final int connect_time_out = 2131296422;

	public static final int delete_contact = 2131296404;

	public static final int group_detail = 2131296406;

	public static final int no_group_member = 2131296407;

	public static final int tip = 2131296408;

	public static final int delete_preset_teacher_contact_tip = 2131296409;

	public static final int delete_preset_parent_contact_tip = 2131296410;

	public static final int delete_preset_class_contact_tip = 2131296411;

	public static final int delete_group = 2131296405;

	public static final int message = 2131296412;

	public static final int empty_topic_tip = 2131296475;

	/**
	 * day (2131296447) is declared before month (2131296446), and morning and afternoon then
	 * continue upward at 2131296448 and 2131296449.
	 */
	public static final int day = 2131296447;

	public static final int month = 2131296446;

	public static final int edit = 2131296445;

	public static final int morning = 2131296448;

	public static final int afternoon = 2131296449;

	public static final int send_group_msg_btn = 2131296452;

	public static final int wait = 2131296450;

	public static final int send_msg_illegal = 2131296451;

	public static final int favorite_msg_tip = 2131296456;

	/**
	 * favorite_msg_suceess is 2131296458, and favorite_msg_fail, declared after it, is 2131296457.
	 */
	public static final int favorite_msg_suceess = 2131296458;

	public static final int favorite_msg_fail = 2131296457;

	public static final int favorite_recate_msg_suceess = 2131296459;

	public static final int add_favorite = 2131296443;

	public static final int rename_favorite = 2131296444;

	public static final int reallot_favorite = 2131296465;

	public static final int add_favorite_tip = 2131296461;

	public static final int add_favorite_suceess = 2131296462;

	public static final int add_favorite_suceess_1 = 2131296463;

	public static final int add_favorite_fail = 2131296468;

	public static final int favorite = 2131296442;

	public static final int add_to_favorite = 2131296464;

	public static final int service_busy = 2131296460;

	public static final int add_group_contact = 2131296453;

	public static final int del_favorite = 2131296466;

	public static final int rename = 2131296467;

	public static final int del_favorite_tip = 2131296469;

	public static final int del_favorite_msg_tip = 2131296470;

	public static final int the_flower = 2131296471;

	/**
	 * the_flower, get_flower_num and no_flower step through 2131296471, 2131296472 and 2131296473.
	 * get_flower near the top, at 2131296304, is unrelated.
	 */
	public static final int get_flower_num = 2131296472;

	public static final int no_flower = 2131296473;

	public static final int pic_error = 2131296474;

	public static final int sd_card_unexit = 2131296476;

	public static final int member = 2131296478;

	public static final int text_phone_number = 2131296479;

	public static final int text_change_phone_number = 2131296480;

	public static final int text_forgot_pwd = 2131296482;

	public static final int text_change_pwd = 2131296481;

	/**
	 * find_pwd holds 2131296748, although the fields declared around it have values near
	 * 2131296480.
	 */
	public static final int find_pwd = 2131296748;

	public static final int text_lianxice_number = 2131296483;

	public static final int text_input_pwd = 2131296484;

	public static final int text_setting_my_account = 2131296485;

	public static final int text_setting_chg_phone_number = 2131296486;

	public static final int text_confirm = 2131296487;

	public static final int tip_input_pwd_error = 2131296488;

	public static final int tip_input_old_pwd = 2131296489;

	public static final int tip_input_new_pwd = 2131296490;

	public static final int tip_input_confirm_pwd = 2131296491;

	public static final int tip_input_get_code = 2131296492;

	public static final int tip_input_get_code_param = 2131296493;

	public static final int tip_input_new_phone_number = 2131296494;

	public static final int tip_input_check_phone_number_not_empty = 2131296495;

	public static final int tip_input_verification_code = 2131296496;

	/**
	 * tip_input_check_verify_code_not_empty holds 2131296629, not part of the 2131296494 to
	 * 2131296497 run that surrounds it.
	 */
	public static final int tip_input_check_verify_code_not_empty = 2131296629;

	public static final int text_find_pwd_click = 2131296497;

	public static final int text_teach_info = 2131296498;

	public static final int text_act_teachers = 2131296499;

	public static final int text_act_classes = 2131296500;

	public static final int text_act_courses = 2131296501;

	public static final int text_act_schooles = 2131296502;

	public static final int spinner_text_act_classes = 2131296503;

	public static final int spinner_text_act_subjects = 2131296504;

	public static final int spinner_text_act_schools = 2131296505;

	public static final int btn_change_teach_info = 2131296506;

	public static final int text_contact_way = 2131296507;

	public static final int text_service_content = 2131296508;

	public static final int text_service_select = 2131296509;

	public static final int tip_service_contact_for_you = 2131296510;

	public static final int tip_service_contact_for_you_2 = 2131296511;

	public static final int tip_change_phone_pwd_success = 2131296512;

	public static final int tip_service_change_submit_success = 2131296513;

	public static final int tip_service_change_submit_success_2 = 2131296514;

	public static final int tip_change_identity_submit_success = 2131296515;

	public static final int text_receive_new_msg_reminde = 2131296516;

	public static final int text_font_size_setting = 2131296517;

	public static final int text_filter_confirm_msg = 2131296518;

	public static final int tip_filter_confirm_msg = 2131296519;

	public static final int text_tone_setting = 2131296520;

	public static final int text_msg_remind_time_setting = 2131296521;

	public static final int text_student_teacher_tone_setting = 2131296522;

	public static final int text_other_person_tone_setting = 2131296523;

	public static final int text_all_day_remind = 2131296524;

	public static final int text_range_time_remind = 2131296525;

	public static final int text_start_time_remind = 2131296526;

	public static final int text_end_time_remind = 2131296527;

	public static final int text_time_setting = 2131296528;

	public static final int text_font_size_small = 2131296529;

	public static final int text_font_size_middle = 2131296530;

	public static final int text_font_size_big = 2131296531;

	public static final int text_general_font_set = 2131296532;

	public static final int text_add_friend_verify_info = 2131296533;

	public static final int text_can_search_by_phone = 2131296534;

	public static final int text_make_parent_look_my_phone = 2131296535;

	public static final int btn_change_child_info = 2131296536;

	public static final int text_account_recharge = 2131296537;

	public static final int text_business_expiry_date = 2131296538;

	public static final int text_lxc_card_recharge = 2131296539;

	public static final int text_mobile_card_recharge = 2131296540;

	public static final int text_input_tip_lxc_card = 2131296541;

	public static final int text_input_card_series_number = 2131296542;

	public static final int text_input_card_pwd = 2131296543;

	public static final int text_input_card_pwd2 = 2131296544;

	public static final int text_please_enter_card_series_number = 2131296545;

	public static final int text_please_enter_card_series_pwd = 2131296546;

	public static final int tip_card_number_not_empty = 2131296547;

	public static final int tip_card_pwd_not_empty = 2131296548;

	public static final int tip_card_regard_success = 2131296549;

	public static final int tip_card_regard_order_success = 2131296550;

	public static final int text_select_mobile_card_value = 2131296551;

	public static final int text_select_mobile_card_value_tip_info = 2131296552;

	/**
	 * The digits in text_mobile_card_value_30, _50 and _100 are only part of the names; the values
	 * are 2131296553, 2131296554 and 2131296555. Code that needs the amount cannot get it from
	 * these ints.
	 */
	public static final int text_mobile_card_value_30 = 2131296553;

	public static final int text_mobile_card_value_50 = 2131296554;

	public static final int text_mobile_card_value_100 = 2131296555;

	/**
	 * text_no_use_mobile_card_value_tip_info is 2131296630, even though it is declared between
	 * fields valued 2131296555 and 2131296556.
	 */
	public static final int text_no_use_mobile_card_value_tip_info = 2131296630;

	public static final int text_mobile_card_value = 2131296556;

	public static final int mobile_card_value_expire_date_tv = 2131296557;

	public static final int text_select_mobile_card_kind = 2131296558;

	public static final int text_input_tip_mobile_card = 2131296559;

	public static final int text_input_tip_mobile_card_detail = 2131296560;

	public static final int dialog_mobile_card_recharge_confirm_msg = 2131296561;

	public static final int dialog_mobile_card_recharge_confirm = 2131296562;

	public static final int dialog_mobile_card_recharge_cancel = 2131296563;

	public static final int text_polite_tip_2 = 2131296564;

	public static final int text_polite_tip_1 = 2131296565;

	public static final int text_feedback_contact_input = 2131296566;

	public static final int text_feedback_kind = 2131296567;

	public static final int text_feedback_content = 2131296568;

	public static final int text_feedback_input_content = 2131296569;

	public static final int btn_feedback_submit = 2131296570;

	public static final int text_customer_service_tip = 2131296571;

	public static final int text_customer_service_phone = 2131296572;

	/**
	 * text_about_law_title is 2131296574, and text_about_law_content, declared after it, is
	 * 2131296573.
	 */
	public static final int text_about_law_title = 2131296574;

	public static final int text_about_law_content = 2131296573;

	public static final int text_contact_your_way = 2131296686;

	public static final int selected = 2131296576;

	public static final int select_by_group_student = 2131296575;

	public static final int my_account = 2131296360;

	public static final int personal_info = 2131296359;

	public static final int contact_delete_ok = 2131296614;

	public static final int check_old_pwd_error = 2131296579;

	public static final int check_new_pwd_error = 2131296580;

	public static final int check_confirm_new_pwd_error = 2131296581;

	public static final int check_new_pwd_and_confirm_error = 2131296582;

	public static final int check_pwd_strong_tip = 2131296583;

	public static final int tip_feedback_contact_input_empty = 2131296577;

	public static final int tip_feedback_content_input_empty = 2131296578;

	/**
	 * The five pull_to_refresh fields run from 2131296584 to 2131296588 in declaration order, one
	 * apart.
	 */
	public static final int pull_to_refresh_pull_label = 2131296584;

	public static final int pull_to_refresh_release_label = 2131296585;

	public static final int pull_to_refresh_refreshing_label = 2131296586;

	public static final int pull_to_refresh_tap_label = 2131296587;

	public static final int pull_to_refresh_update = 2131296588;

	public static final int text_forum = 2131296589;

	public static final int text_forum_topic_publish = 2131296590;

	public static final int text_loading = 2131296591;

	public static final int text_class_no_forum = 2131296592;

	public static final int confirm_delete_topic = 2131296597;

	public static final int confirm_delete_topic_comment = 2131296598;

	public static final int title_homepage = 2131296599;

	public static final int title_forum_topic_detail = 2131296600;

	public static final int confirm_delete = 2131296596;

	public static final int hint_publish_comment = 2131296595;

	public static final int btn_send = 2131296594;

	public static final int text_delete_my_comment = 2131296593;

	public static final int copy = 2131296604;

	public static final int text_comment_more = 2131296602;

	public static final int text_closed = 2131296603;

	public static final int tip_sdcard_cannot_use = 2131296601;

	public static final int data_loading = 2131296605;

	public static final int class_forumlist_loading = 2131296606;

	public static final int refresh = 2131296607;

	public static final int limit_input_text_length_tip = 2131296608;

	public static final int text_friend_remark = 2131296609;

	public static final int txt_search_phonenumber = 2131296612;

	public static final int confirm_delete_contact = 2131296613;

	public static final int txt_search = 2131296611;

	public static final int new_contact_remark_hit = 2131296610;

	/**
	 * add_contact_success is 2131296429, well below the 2131296610 to 2131296615 values of the
	 * fields declared around it.
	 */
	public static final int add_contact_success = 2131296429;

	public static final int confirm_delete_group = 2131296615;

	public static final int setting_logout = 2131296616;

	public static final int setting_logout_confirm = 2131296617;

	public static final int text_login_account = 2131296618;

	public static final int text_please_enter_mobile = 2131296619;

	public static final int text_please_enter_pwd = 2131296620;

	public static final int text_login = 2131296621;

	public static final int loading_tip = 2131296622;

	public static final int loading_sync_contact_tip = 2131296623;

	public static final int loading_sync_message_tip = 2131296624;

	public static final int loading_contact_tip = 2131296625;

	public static final int tip_pull_to_refresh = 2131296628;

	public static final int tip_can_not_publish_image_more = 2131296627;

	public static final int input_text_or_image_tip = 2131296626;

	public static final int set_avatar_title = 2131296661;

	/**
	 * update_sdcard_full, update_cancel and update_now count down as declared: 2131296637,
	 * 2131296636 and 2131296635. update_noupdate then resumes upward at 2131296638.
	 */
	public static final int update_sdcard_full = 2131296637;

	public static final int update_cancel = 2131296636;

	public static final int update_now = 2131296635;

	public static final int update_noupdate = 2131296638;

	public static final int update_getting_updateinfo = 2131296639;

	public static final int update_getting_updatepack = 2131296640;

	public static final int update_get_pack_error = 2131296641;

	public static final int app_download_update_package = 2131296643;

	public static final int app_download_finish = 2131296642;

	public static final int forum_notice_comment_txt = 2131296644;

	public static final int forum_notice_clear_txt = 2131296645;

	public static final int forum_notice_clear_all = 2131296646;

	public static final int forum_notice_read_early_msg = 2131296647;

	public static final int forum_notice_no_data = 2131296648;

	public static final int address_official_account_catalog_name = 2131296649;

	public static final int address_official_accounts_title = 2131296650;

	public static final int pull_to_get_early_msg_label = 2131296651;

	public static final int release_to_get_msg_label = 2131296652;

	public static final int new_data_toast_message = 2131296653;

	public static final int new_data_toast_none = 2131296654;

	public static final int select_quick_message = 2131296655;

	public static final int all_content = 2131296656;

	public static final int content_detail = 2131296657;

	public static final int msg_mass_status_loading = 2131296658;

	public static final int tip_setting_portrait_for_teacher = 2131296659;

	public static final int tip_setting_portrait_for_parent = 2131296660;

	public static final int tip_input_mobile_or_jiaxiaotong_number = 2131296662;

	public static final int tip_delete_msg_success = 2131296663;

	public static final int tip_delete_msg_failed = 2131296664;

	public static final int tip_input_phone_number = 2131296665;

	public static final int tip_birthday_cannot_after_current_time = 2131296666;

	public static final int empty_forum_topic_tip = 2131296667;

	public static final int net_conn_failed_forum_tip = 2131296668;

	public static final int delete_comment_text = 2131296669;

	public static final int sdcard_cannot_find_media_file_tip = 2131296670;

	public static final int set_group_name = 2131296425;

	public static final int group_send_message_title = 2131296455;

	public static final int change_group_name = 2131296426;

	public static final int allocate_group_member = 2131296428;

	public static final int creating_group = 2131296427;

	public static final int update_success = 2131296424;

	public static final int connected_server_failed = 2131296633;

	public static final int tip_avatar_uploading = 2131296632;

	/**
	 * avatar is 2131296388, while tip_avatar_uploading, declared just above, is 2131296632.
	 */
	public static final int avatar = 2131296388;

	public static final int data_publishing = 2131296631;

	public static final int change_child_info = 2131296431;

	public static final int change_topic_name_tip = 2131296433;

	public static final int check_delete_topic = 2131296436;

	public static final int check_delete_topic_message = 2131296434;

	public static final int check_delete_group = 2131296435;

	public static final int max_top_topic = 2131296437;

	public static final int topic_already_save = 2131296438;

	public static final int group_already_save = 2131296439;

	public static final int topic_save_success = 2131296440;

	public static final int del_topics_tip = 2131296441;

	public static final int forum_change_bg_tip = 2131296634;

	public static final int friend_home_not_topic_tip = 2131296680;

	public static final int new_contact_msg = 2131296430;

	public static final int favorite_select_item_tip = 2131296672;

	public static final int mobile_recharge_success_tip = 2131296673;

	public static final int mobile_recharge_submit_loading_tip = 2131296674;

	public static final int submit_loading_tip = 2131296675;

	public static final int text_delete_my_image = 2131296676;

	public static final int alias_not_empty_tip = 2131296677;

	public static final int personal_page_count = 2131296678;

	public static final int my_home_not_topic_tip = 2131296679;

	public static final int no_msg_to_delete_tip = 2131296681;

	public static final int tip_sdcard_cannot_use_2 = 2131296671;

	public static final int topic_tab_title = 2131296683;

	public static final int refreshing_tip = 2131296684;

	public static final int select_same_image_tip = 2131296685;

	public static final int sync_loading_tip = 2131296682;

	/**
	 * txt_sync_all_contact, txt_send_verify, tip_no_teach_relation and tip_doing_wait_for count
	 * down by one as declared, from 2131296756 to 2131296753.
	 */
	public static final int txt_sync_all_contact = 2131296756;

	public static final int txt_send_verify = 2131296755;

	public static final int tip_no_teach_relation = 2131296754;

	public static final int tip_doing_wait_for = 2131296753;

	public static final int forum_photo_browser = 2131296751;

	public static final int tip_no_picture_selected = 2131296752;

	public static final int tip_find_pwd_get_verify_code = 2131296749;

	public static final int btn_txt_finish = 2131296750;

	public static final int tip_save_image_path = 2131296745;

	public static final int tip_sdcard_nomore_space_for_save_image = 2131296744;

	public static final int select_contact_receivers_txt = 2131296743;

	public static final int select_group_receivers_txt = 2131296742;

	public static final int contacts_txt = 2131296718;

	public static final int tip_drop_selected_contact = 2131296741;

	public static final int tip_drop_selected_group = 2131296740;

	public static final int tip_no_selected_contacts = 2131296739;

	public static final int show_selected_contact = 2131296737;

	public static final int hidden_selected_contact = 2131296738;

	public static final int checked_contact_item_count = 2131296736;

	public static final int checked_group_item_count = 2131296735;

	public static final int look_all_receivers = 2131296731;

	public static final int dialog_tip_can_not_modify_class_topic_title = 2131296728;

	public static final int pubaccount_txt = 2131296729;

	public static final int group_notification_txt = 2131296730;

	public static final int all_contact_name_text = 2131296734;

	public static final int text_open_way_title = 2131296733;

	public static final int pop_menu_send_msg_txt = 2131296710;

	public static final int pop_menu_send_msg_notification = 2131296711;

	public static final int clear_msg_record = 2131296722;

	public static final int clear_notification_record = 2131296723;

	public static final int top_msg = 2131296724;

	public static final int top_notification = 2131296725;

	public static final int topic_detail_msg_title = 2131296726;

	public static final int topic_detail_notification_title = 2131296727;

	public static final int popwindow_get_photo_personal_title_txt = 2131296706;

	public static final int popwindow_get_photo_class_title_txt = 2131296707;

	public static final int my_user_info_txt = 2131296708;

	public static final int my_identity_txt = 2131296709;

	public static final int popwindow_capture_photo_txt = 2131296705;

	public static final int tip_empty = 2131296697;

	/**
	 * tip_date_control_year, _month and _day are 2131296698, 2131296699 and 2131296700. The three
	 * tip_dialog fields continue at 2131296701 to 2131296703.
	 */
	public static final int tip_date_control_year = 2131296698;

	public static final int tip_date_control_month = 2131296699;

	public static final int tip_date_control_day = 2131296700;

	public static final int tip_dialog_confirm_back = 2131296701;

	public static final int tip_dialog_confirm = 2131296702;

	public static final int tip_dialog_cancel = 2131296703;

	public static final int tip_error_contain_space = 2131296704;

	public static final int other_info = 2131296687;

	public static final int tip_check_input_not_empty = 2131296693;

	public static final int tip_no_more_data = 2131296694;

	public static final int forum_refresh_page_net_disconn_tip = 2131296691;

	public static final int forum_get_next_page_net_disconn_tip = 2131296690;

	public static final int group_msg_unsend_tip = 2131296688;

	public static final int group_msg_send_tip = 2131296689;

	public static final int forum_get_next_page_data_empty_tip = 2131296692;

	public static final int tip_sdcard_nomore_space_forum = 2131296695;

	public static final int tip_sdcard_nomore_space_personal = 2131296696;

	public static final int declaration_self_txt = 2131296716;

	public static final int personal_page_txt = 2131296717;

	public static final int input_content_tip = 2131296715;

	public static final int change_identity_screen_title = 2131296712;

	public static final int change_identity_tip = 2131296714;

	public static final int tip_file_exist = 2131296746;

	/**
	 * third_app_title holds 2131296767, the largest value set by a literal in this class.
	 */
	public static final int third_app_title = 2131296767;

	public static final int select_receivers_txt = 2131296719;

	public static final int all_contact = 2131296432;

	public static final int group_contact_title = 2131296454;

	/**
	 * delete_msg and delete_notification are 2131296720 and 2131296721, just below
	 * clear_msg_record at 2131296722.
	 */
	public static final int delete_msg = 2131296720;

	public static final int delete_notification = 2131296721;

	public static final int text_confirm_submit = 2131296713;

	public static final int text_clear_cache_logout = 2131296759;

	public static final int tip_clear_cache_logout = 2131296758;

	public static final int clear_cache_logout_dialog_content = 2131296761;

	public static final int important_tip = 2131296760;

	public static final int confirm_sync_contact = 2131296757;

	/**
	 * text_tap_config, growth, message and contact run from 2131296763 to 2131296766, one apart in
	 * declaration order, with tip_loading_video just below at 2131296762.
	 */
	public static final int text_tap_config = 2131296763;

	public static final int text_tap_growth = 2131296764;

	public static final int text_tap_message = 2131296765;

	public static final int text_tap_contact = 2131296766;

	public static final int tip_loading_video = 2131296762;

	/**
	 * my_group is 2131296284, between person (2131296283) and group (2131296285) in value, though
	 * it is declared near the end of the class.
	 */
	public static final int my_group = 2131296284;

	/**
	 * tip_save_file, at 2131296747, is the last literal field. The field after it takes its value
	 * from R.string.pls_enable instead. Whether callers get that value compiled in, as they do the
	 * literals, depends on how R.string.pls_enable is declared.
	 */
	public static final int tip_save_file = 2131296747;

	// no number in the tree: the generated id
	public static final int pls_enable = R.string.pls_enable;
}
