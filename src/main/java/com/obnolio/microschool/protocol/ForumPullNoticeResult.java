/*
 * Pulls pending forum notices with a request that has no body. The reply holds a topic-notice
 * count and its entries, a comment-notice count and its entries, then the two remaining counts.
 * Each entry is read by a new NoticeTopicPacket's or NoticeCommentPacket's own readFrom.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 拉取未收到的论坛通知 16683（只有命令号），应答 16684；*Remain 为服务器上剩余的条数。
 * 每条通知只有各自的字段（不带命令号和包头）。
 */
public class ForumPullNoticeResult extends Packet {

	private static final long serialVersionUID = 9036543337544712385L;

	public static final short COMMAND = 16683;

	public NoticeTopicPacket[] topicNotices;
	public NoticeCommentPacket[] commentNotices;
	public int topicRemain;
	public int commentRemain;

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		int n = in.readInt();
		// A count of -1 restores null, and zero gives an empty array.
		topicNotices = n < 0 ? null : new NoticeTopicPacket[n];
		for (int i = 0; i < n; i++) {
			topicNotices[i] = new NoticeTopicPacket();
			topicNotices[i].readFrom(in);
		}
		int m = in.readInt();
		commentNotices = m < 0 ? null : new NoticeCommentPacket[m];
		for (int i = 0; i < m; i++) {
			commentNotices[i] = new NoticeCommentPacket();
			commentNotices[i].readFrom(in);
		}
		topicRemain = in.readInt();
		commentRemain = in.readInt();
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		// Null arrays are written as -1 so readFrom can restore them as null. For example, one
		// topic notice and a null comment array write 1, that notice, -1, then the two remaining
		// counts.
		out.writeInt(topicNotices == null ? -1 : topicNotices.length);
		for (int i = 0; topicNotices != null && i < topicNotices.length; i++) {
			topicNotices[i].writeTo(out);
		}
		out.writeInt(commentNotices == null ? -1 : commentNotices.length);
		for (int i = 0; commentNotices != null && i < commentNotices.length; i++) {
			commentNotices[i].writeTo(out);
		}
		out.writeInt(topicRemain);
		out.writeInt(commentRemain);
	}
}
