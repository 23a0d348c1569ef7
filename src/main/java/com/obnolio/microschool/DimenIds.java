/*
 * Holds 33 int constants for named dimensions, declared in ASCII order of their names. That is why
 * ConversationItemHeight, which starts with an uppercase letter, comes first. Between them the
 * values cover 0x7f080000 to 0x7f080020 exactly once each, and the declaration order does not
 * follow value order.
 */
package com.obnolio.microschool;

public final class DimenIds {
    public static final int ConversationItemHeight=0x7f08000c;
    public static final int classes_icon_dimen=0x7f08001c;
    public static final int clip_avatar_dimen=0x7f080014;
    public static final int contact_avatar_thumb_dimen=0x7f080013;
    public static final int contact_info_height_dimen=0x7f08000b;
    public static final int contact_letter_item_height=0x7f080012;
    public static final int forum_avatar_thumb_dimen=0x7f080002;
    public static final int forum_image_clip_dimen=0x7f080003;
    public static final int forum_image_thumb_dimen=0x7f080001;
    public static final int forum_layout_margin_top=0x7f080000;
    public static final int forum_list_item_height=0x7f080008;
    public static final int forum_notice_radio_btn_font_size=0x7f08000d;
    public static final int forum_notice_thumb_dimen=0x7f080004;
    public static final int group_select_pop_window_width=0x7f08001b;
    public static final int msg_mass_status_offset=0x7f080011;
    public static final int msg_mass_status_pop_window_width=0x7f080010;
    public static final int msg_richtext_image_large_thumb_dimen=0x7f08001a;
    public static final int msg_richtext_image_thumb_normal_dimen=0x7f080018;
    public static final int msg_richtext_image_thumb_small_dimen=0x7f080019;
    public static final int photo_select_grid_column_space=0x7f08001d;
    public static final int pick_date_font_size=0x7f080016;
    public static final int preview_image_dimen=0x7f080015;
    public static final int round_avatar_corner_dimen=0x7f080007;
    public static final int round_corner_dimen=0x7f08001e;
    public static final int round_corner_small_dimen=0x7f08001f;
    public static final int setting_childinfo_avatar_dimen=0x7f080005;
    /**
     * The ldpi and mdpi variants are separate constants, 0x7f080009 and 0x7f08000a. They are not
     * derived from the base setting_childinfo_avatar_dimen (0x7f080005), so each one has to be
     * named directly.
     */
    public static final int setting_childinfo_avatar_dimen_ldpi=0x7f080009;
    public static final int setting_childinfo_avatar_dimen_mdpi=0x7f08000a;
    public static final int setting_preference_confirm_btn_height=0x7f08000f;
    public static final int setting_preference_height=0x7f08000e;
    
    public static final int setting_userinfo_avatar_dimen=0x7f080006;
    
    /**
     * topbar_left_btn_marginleft_dimen holds the highest value in the set, 0x7f080020.
     */
    public static final int topbar_left_btn_marginleft_dimen=0x7f080020;
    public static final int topic_detail_divider_height=0x7f080017;
}
