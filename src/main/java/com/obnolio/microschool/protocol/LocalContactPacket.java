/*
 * Decodes with ContactRequest's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4672：ContactRequest 的应答。
 */
public class LocalContactPacket extends ContactRequest {

	private static final long serialVersionUID = 5995101794090637803L;
}
