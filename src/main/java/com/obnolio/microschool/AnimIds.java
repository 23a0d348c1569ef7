/*
 * Holds 24 int constants, one for each named animation, with values running from 0x7f040000 to
 * 0x7f040017. Each value is one more than the one declared before it, so declaration order and
 * value order match.
 */
package com.obnolio.microschool;

public final class AnimIds {
    /**
     * Each value appears only once, and the sequence has no gaps. The next unused value after this
     * run is 0x7f040018.
     */
    public static final int anim_point=0x7f040000;
    public static final int audio_playing_anim=0x7f040001;
    public static final int corners_anim=0x7f040002;
    public static final int enter_lefttoright=0x7f040003;
    public static final int enter_righttoleft=0x7f040004;
    public static final int exit_lefttoright=0x7f040005;
    public static final int exit_righttolieft=0x7f040006;
    public static final int fade_in=0x7f040007;
    public static final int layout_anim_exit_righttolieft=0x7f040008;
    public static final int msg_audio_playing_anim=0x7f040009;
    public static final int msg_audio_playing_me_anim=0x7f04000a;
    public static final int popup_anim_in=0x7f04000b;
    public static final int popup_anim_left_in=0x7f04000c;
    public static final int popup_anim_left_out=0x7f04000d;
    public static final int popup_anim_out=0x7f04000e;
    public static final int popup_anim_right_in=0x7f04000f;
    public static final int popup_anim_right_out=0x7f040010;
    public static final int popup_anim_scale_in=0x7f040011;
    public static final int popup_anim_scale_out=0x7f040012;
    public static final int scale_anim=0x7f040013;
    public static final int slide_in_down=0x7f040014;
    public static final int slide_in_up=0x7f040015;
    public static final int slide_out_down=0x7f040016;
    public static final int slide_out_up=0x7f040017;
}
