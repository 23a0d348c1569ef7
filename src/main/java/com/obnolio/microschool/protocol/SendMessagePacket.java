package com.obnolio.microschool.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire order is phone, type, content.
 */
public class SendMessagePacket extends BasePacket {

    private static final long serialVersionUID = 5886937833246672886L;
    public String phone;
    public byte type;
    public String content;

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        // writeUTF cannot take null, so a missing phone is sent as an empty string.
        out.writeUTF(phone == null ? "" : phone);
        out.writeByte(type);
        out.writeUTF(content);
    }
}
