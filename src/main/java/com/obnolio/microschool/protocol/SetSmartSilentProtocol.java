/*
 * Adds only its own serial id and inherits the wire layout of MsgNotifySetPacket unchanged.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 8485：MsgNotifySetPacket 的应答。
 */
public class SetSmartSilentProtocol extends MsgNotifySetPacket {

	private static final long serialVersionUID = 9061136469012861065L;
}
