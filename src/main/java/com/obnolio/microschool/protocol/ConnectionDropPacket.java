/*
 * Models a server push with no fields, so it decodes from the header alone.
 */
package com.obnolio.microschool.protocol;

/**
 * 服务器推送 263：账号在别处登录，连接被踢下线。只有包头。
 */
public class ConnectionDropPacket extends Packet {

	private static final long serialVersionUID = 56923021918318L;
}
