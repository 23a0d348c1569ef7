/*
 * Decodes with PublishTopicPacket's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 16646：PublishTopicPacket 的应答。
 */
public class ForumPublishTopicProtocol extends PublishTopicPacket {

	private static final long serialVersionUID = 6570753715189224106L;
}
