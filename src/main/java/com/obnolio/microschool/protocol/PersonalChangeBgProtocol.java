/*
 * Reply type that reuses UploadImagePacket's layout unchanged and adds no fields.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 16678：UploadImagePacket 的应答。
 */
public class PersonalChangeBgProtocol extends UploadImagePacket {

	private static final long serialVersionUID = 7269305723729210508L;
}
