/*
 * Callback taking a group position and a child position for an action.
 */
package com.obnolio.microschool.forum.adapter;

/**
 * 两个整型动作通用接口
 */
public interface PairActionListener {

	void onPairAction(int groupPos, int childPos);
}
