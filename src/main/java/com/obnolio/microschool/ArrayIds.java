/*
 * Holds 11 int constants for named arrays. They are declared in name order, not value order.
 */
package com.obnolio.microschool;

public final class ArrayIds {
    /**
     * Between them the values fill 0x7f050000 to 0x7f05000a exactly once each, with no gap. A new
     * entry's value therefore follows 0x7f05000a, not the position where its name sorts.
     */
    public static final int array_font_set_name=0x7f050007;
    public static final int array_recharge_card_unit_name=0x7f050006;
    public static final int array_select_feedback_kind_name=0x7f050005;
    public static final int array_select_mobile_card_kind_name=0x7f050003;
    public static final int array_select_mobile_card_kind_value=0x7f050004;
    public static final int filter_message_list=0x7f050009;
    public static final int quick_message_list=0x7f050008;
    public static final int setting_child_info_kinds_names=0x7f050002;
    public static final int setting_identity_kinds_names=0x7f05000a;
    public static final int setting_teach_info_kinds_names=0x7f050000;
    public static final int setting_teach_info_kinds_values=0x7f050001;
}
