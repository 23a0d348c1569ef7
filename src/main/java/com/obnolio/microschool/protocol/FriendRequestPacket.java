/*
 * Decodes with PhoneSearchPacket's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4616：PhoneSearchPacket 的应答。
 */
public class FriendRequestPacket extends PhoneSearchPacket {

	private static final long serialVersionUID = 9064148010929611468L;
}
