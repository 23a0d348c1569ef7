/*
 * Adds nothing to Packet besides being abstract, so it is never built directly.
 */
package com.obnolio.microschool.protocol;

/**
 * Common parent of the recharge/feedback packets; same frame as Packet.
 */
public abstract class BasePacket extends Packet {

	private static final long serialVersionUID = 4380226335052187375L;
}
