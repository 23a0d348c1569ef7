/*
 * Declares no fields or coding of its own beyond what Packet provides.
 */
package com.obnolio.microschool.protocol;

/**
 * 推送 4640：更新结果，只有 errorCode/errorInfo。
 */
public class AppUpdatePacket extends Packet {

	private static final long serialVersionUID = 29390177171582L;
}
