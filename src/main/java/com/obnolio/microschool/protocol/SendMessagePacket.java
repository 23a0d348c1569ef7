/*
 * Sends a text message: writeTo writes phone, a type byte and content, with the two strings in
 * modified UTF-8, and readFrom reads them back in the same order.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SendMessagePacket extends BasePacket {

    private static final long serialVersionUID = 5886937833246672886L;
    public static final short COMMAND = 4657;
    public String phone;
    public byte type;
    public String content;

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        // A null phone is sent as an empty string. content has no such guard, so it must be
        // non-null or writeUTF throws.
        out.writeUTF(phone == null ? "" : phone);
        out.writeByte(type);
        out.writeUTF(content);
    }

    /** The reply (4658) echoes the request fields. */
    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        phone = in.readUTF();
        type = in.readByte();
        content = in.readUTF();
    }
}
