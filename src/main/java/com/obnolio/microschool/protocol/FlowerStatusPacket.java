/*
 * Reuses FlowerRecordsPacket's request and reply layouts without adding fields.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 8462：FlowerRecordsPacket 的应答。
 */
public class FlowerStatusPacket extends FlowerRecordsPacket {

	private static final long serialVersionUID = 4714381620771189674L;
}
