/*
 * Defines only COMMAND and overrides no codec method, so no body is encoded.
 */
package com.obnolio.microschool.protocol;

/**
 * 心跳包（空闲 10 秒发送），只有命令号；应答 262 不处理。
 */
public class HeartbeatPacket extends Packet {

	private static final long serialVersionUID = 271613133128636L;

	public static final short COMMAND = 261;
}
