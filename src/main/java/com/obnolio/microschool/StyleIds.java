/*
 * Maps 21 names to int compile-time constants, which the compiler inlines into any class that
 * reads them. Together they cover every integer from 2131361792 to 2131361812 exactly once, but
 * they are declared in name order, not value order.
 */
package com.obnolio.microschool;

public final class StyleIds {
    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    /**
     * Values jump here: ContactSignature is 2131361807 while the next entry is 2131361802.
     * Position in the list therefore says nothing about numeric order, so look values up by name.
     */
    public static final int ContactSignature = 2131361807;
    public static final int DefaultEditText = 2131361802;
    public static final int ListItem = 2131361806;
    public static final int MMEditText = 2131361804;
    public static final int MMLineEditText = 2131361803;
    public static final int MMListCataText = 2131361805;
    public static final int MsgFontBig = 2131361795;
    public static final int MsgFontMiddle = 2131361796;
    public static final int MsgFontSmall = 2131361797;
    public static final int Theme_Start_parent = 2131361811;
    public static final int Theme_Start_teacher = 2131361810;
    public static final int avatar_image_scale = 2131361812;
    public static final int chat_content_date_style = 2131361809;
    public static final int chat_text_date_style = 2131361808;
    public static final int dialog_no_black = 2131361794;
    public static final int popWindowLeftInOutStyle = 2131361799;
    public static final int popWindowRightInOutStyle = 2131361800;
    public static final int popWindowScaleInOutStyle = 2131361801;
    public static final int popuStyle = 2131361798;
}
