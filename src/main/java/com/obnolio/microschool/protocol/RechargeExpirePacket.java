/*
 * Reply type reusing RechargePacket's layout unchanged, with no fields of its own.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 12550：RechargePacket 的应答（新的到期时间）。
 */
public class RechargeExpirePacket extends RechargePacket {

	private static final long serialVersionUID = 2698900807862785327L;
}
