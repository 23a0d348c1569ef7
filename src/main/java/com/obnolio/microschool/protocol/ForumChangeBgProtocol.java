/*
 * Decodes with ForumBackgroundPacket's layout unchanged, adding no fields or overrides.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 16664：ForumBackgroundPacket 的应答。
 */
public class ForumChangeBgProtocol extends ForumBackgroundPacket {

	private static final long serialVersionUID = 5915383431317858615L;
}
