/*
 * Every favorites operation uses one fixed layout. All fields are written whatever operaType is,
 * so unused fields still occupy their slots and the receiver must read every slot in order. The
 * request and reply layouts differ, so each pair of methods has to be kept in step on its own.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 收藏夹操作 4647，应答 4648。operaType：1 取列表（应答 favoriteIDs+messageIDs），2 同步 favoriteIDs，
 * 3 新建（应答 favoriteID），4 改名，5 删除，6 加入 messageID+messageType，7 移除 messageDelIDs，
 * 8 把 messageReAllotIDs 从 srcFavoriteID 移到 destFavoriteID。应答回带本操作的字段。
 */
public class FavoriteRequest extends Packet {

	private static final long serialVersionUID = 3988321572909676978L;

	public static final short COMMAND = 4647;

	public byte operaType;
	public long favoriteID;
	public long[] favoriteIDs;
	public String favoriteName;
	public long messageID;
	public byte messageType;
	public long[] messageDelIDs;
	public long srcFavoriteID;
	public long destFavoriteID;
	public long[] messageReAllotIDs;
	public long[] messageIDs;

	@Override
	protected void writeTo(DataOutputStream out) throws IOException {
		// Request order is operaType, favoriteID, favoriteIDs, favoriteName, messageID,
		// messageType, messageDelIDs, srcFavoriteID, destFavoriteID, messageReAllotIDs, and
		// readRequest mirrors it exactly.
		out.writeByte(operaType);
		out.writeLong(favoriteID);
		writeLongs(out, favoriteIDs);
		writeString(out, favoriteName);
		out.writeLong(messageID);
		out.writeByte(messageType);
		writeLongs(out, messageDelIDs);
		out.writeLong(srcFavoriteID);
		out.writeLong(destFavoriteID);
		writeLongs(out, messageReAllotIDs);
	}

	@Override
	protected void readRequest(DataInputStream in) throws IOException {
		operaType = in.readByte();
		favoriteID = in.readLong();
		favoriteIDs = readLongs(in);
		favoriteName = in.readUTF();
		messageID = in.readLong();
		messageType = in.readByte();
		messageDelIDs = readLongs(in);
		srcFavoriteID = in.readLong();
		destFavoriteID = in.readLong();
		messageReAllotIDs = readLongs(in);
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException {
		// The reply order puts messageIDs after favoriteIDs and carries neither favoriteName nor
		// messageType, so those two fields keep their earlier values after a reply is decoded.
		operaType = in.readByte();
		favoriteID = in.readLong();
		favoriteIDs = readLongs(in);
		messageIDs = readLongs(in);
		messageID = in.readLong();
		messageDelIDs = readLongs(in);
		srcFavoriteID = in.readLong();
		destFavoriteID = in.readLong();
		messageReAllotIDs = readLongs(in);
	}

	@Override
	protected void writeReply(DataOutputStream out) throws IOException {
		// This must follow the same field order as readFrom.
		out.writeByte(operaType);
		out.writeLong(favoriteID);
		writeLongs(out, favoriteIDs);
		writeLongs(out, messageIDs);
		out.writeLong(messageID);
		writeLongs(out, messageDelIDs);
		out.writeLong(srcFavoriteID);
		out.writeLong(destFavoriteID);
		writeLongs(out, messageReAllotIDs);
	}
}
