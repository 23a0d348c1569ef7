/*
 * Holds 35 int constants for named colours, in loose groups separated by blank lines. Between them
 * the values cover 0x7f070000 to 0x7f070022 exactly once each, in no particular order.
 */
package com.obnolio.microschool;

public final class ColorIds {
    /**
     * Look-alike names are separate constants with their own values. For example, gray is
     * 0x7f070006 and grey is 0x7f070002, and light_grey is 0x7f070004 while lightgrey is
     * 0x7f070005. Swapping one for the other gives a different value.
     */
    public static final int background=0x7f070008;
    public static final int background_gray=0x7f07000c;
    public static final int black=0x7f070001;
    
    /**
     * The four c_ constants take the highest values in the set, 0x7f07001f to 0x7f070022, one
     * after another.
     */
    public static final int c_blank_to_white=0x7f07001f;
    public static final int c_grey_to_white=0x7f070020;
    public static final int c_lightgrey_to_white=0x7f070021;
    public static final int c_num_to_white=0x7f070022;
    	
    public static final int forgot_pwd_color_blue=0x7f070015;
    public static final int forum_comment_author_color=0x7f07000b;
    public static final int forum_comment_author_color1=0x7f07000a;
    public static final int forum_content_gray_color=0x7f07001e;
    public static final int forum_page_bg_color=0x7f07001d;
    public static final int forum_topic_author_name_color=0x7f07001a;
    public static final int forum_topic_content_color=0x7f07001c;
    public static final int forum_topic_time_color=0x7f07001b;
    
    public static final int gray=0x7f070006;
    public static final int grey=0x7f070002;
    public static final int grey1=0x7f070003;
    public static final int grid_view_pressed_color=0x7f070017;
    public static final int light_grey=0x7f070004;
    public static final int lightgrey=0x7f070005;
    public static final int list_item_color=0x7f07000d;
    public static final int listview_divider_color=0x7f070018;
    
    public static final int page_bg_color=0x7f07000e;
    public static final int page_tabbar_title_highlight_color=0x7f070011;
    public static final int page_tabbar_title_normal_color=0x7f070012;
    public static final int page_topbar_bg_color=0x7f070010;
    public static final int page_topbar_title_color=0x7f07000f;
    public static final int popmenu_text_color=0x7f070013;
    
    public static final int rich_txt_gray_color = 0x7f070019;
    public static final int search_bar_bg_color=0x7f070014;
    public static final int select_receiver_title_text_color=0x7f070016;
    
    /**
     * The lowest value, 0x7f070000, belongs to transparent, which is declared near the end.
     * Position in the file says nothing about the value.
     */
    public static final int trans_grey=0x7f070009;
    public static final int transparent=0x7f070000;
    public static final int white=0x7f070007;
}
