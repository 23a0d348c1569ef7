/*
 * Receives the topic position and the index of the tapped thumbnail image.
 */
package com.obnolio.microschool.forum.adapter;

/**
 * 图像被点击事件接口
 */
public interface ImageClickCallback {

	public void onImageClick(int index1, int index2);
}
