/*
 * Callback taking a group position and a child position for a selection.
 */
package com.obnolio.microschool.forum.adapter;

/**
 * 两个整型选择通用接口
 */
public interface PairSelectListener {

	void onPairSelect(int groupPos, int childPos);
}
