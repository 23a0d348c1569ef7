/*
 * Carries one expiry time. readFrom turns the 8-byte millisecond value into a Date, and writeReply
 * passes the field to the inherited writeDate.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * <pre>
 * | 失效时间(long, 8byte) |
 * </pre>
 * <p/>
 * 包含失效时间，如果为0，则 expireTime 为 null。
 */
public class ExpireTimePacket extends BasePacket {

    private static final long serialVersionUID = 1328345752750663084L;
    public static final short COMMAND = 12545;

    public Date expireTime = null;

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        long ms = in.readLong();
        this.expireTime = (ms == 0 ? null : new Date(ms));
    }

    @Override
    protected void writeReply(DataOutputStream out) throws IOException {
        writeDate(out, expireTime);
    }

}
