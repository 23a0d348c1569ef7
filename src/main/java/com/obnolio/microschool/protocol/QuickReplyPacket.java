/*
 * Reply with no body fields: decode fills only the base command, errorCode and errorInfo.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 8471（快捷回复 8470），只有 errorCode/errorInfo。
 */
public class QuickReplyPacket extends Packet {

	private static final long serialVersionUID = 146262215823919L;
}
