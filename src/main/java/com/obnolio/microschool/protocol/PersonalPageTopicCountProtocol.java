/*
 * Subclass with no fields of its own, so it encodes and decodes exactly like
 * PersonalPageTopicCountPacket from the packet package.
 */
package com.obnolio.microschool.protocol;

import com.obnolio.microschool.packet.PersonalPageTopicCountPacket;

/**
 * 同 packet.PersonalPageTopicCountPacket（设置页使用的名字）。
 */
public class PersonalPageTopicCountProtocol extends PersonalPageTopicCountPacket {

	private static final long serialVersionUID = 5580986148042005870L;
}
