/*
 * Decodes with PersonalPageTopicCountProtocol's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4704：PersonalPageTopicCountPacket/Protocol 的应答。
 */
public class HomePageTopicCountProtocol extends PersonalPageTopicCountProtocol {

	private static final long serialVersionUID = 7134882574347894032L;
}
