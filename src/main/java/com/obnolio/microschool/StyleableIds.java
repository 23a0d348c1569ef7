/*
 * Pairs each int array with index constants named after it: an index Name_x gives the position in
 * array Name of the value it belongs to. For each array, its indices cover 0 to its length minus
 * one, each exactly once.
 */
package com.obnolio.microschool;

public final class StyleableIds {
    /**
     * Example: Panel[Panel_content] is Panel[3], which is 2130771971. Panel_closedHandle, at 7, is
     * the last valid index of this eight-element array.
     */
    public static final int[] Panel = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975 };
    public static final int Panel_animationDuration = 0;
    public static final int Panel_closedHandle = 7;
    public static final int Panel_content = 3;
    public static final int Panel_handle = 2;
    public static final int Panel_linearFlying = 4;
    public static final int Panel_openedHandle = 6;
    public static final int Panel_position = 1;
    public static final int Panel_weight = 5;
    public static final int[] RoundAngleImageView = new int[] { 2130771983, 2130771984 };
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int RoundAngleImageView_roundWidth = 0;
    public static final int[] SmoothButton = new int[] { 2130771976, 2130771977, 2130771978, 2130771979 };
    public static final int SmoothButton_transitionDrawable = 0;
    public static final int SmoothButton_transitionDrawableLength = 1;
    public static final int SmoothButton_transitionTextColorDown = 3;
    public static final int SmoothButton_transitionTextColorUp = 2;
    /**
     * Switcher[0] holds the same value as Panel[0], and both Panel_animationDuration and
     * Switcher_animationDuration are 0, so the two arrays share that first entry.
     */
    public static final int[] Switcher = new int[] { 2130771968, 2130771980, 2130771981, 2130771982 };
    public static final int Switcher_animationDuration = 0;
    public static final int Switcher_decreaseButton = 2;
    public static final int Switcher_idleTimeout = 1;
    public static final int Switcher_increaseButton = 3;
}
