/*
 * One reply entry of a ForumTopic: a 9-byte record of an 8-byte id and then a 1-byte oper, read
 * and written in the same order. It keeps a reference to the packet it came from, which ForumTopic
 * passes in.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class TopicReply implements Serializable {

    private static final long serialVersionUID = 2533832354387448702L;
    public long id;
    public byte oper;

    final ForumTopicsPacket forum;

    public TopicReply(ForumTopicsPacket forum) {
        super();
        this.forum = forum;
    }

    public void readFrom(DataInputStream in) throws IOException {
        this.id = in.readLong();
        this.oper = in.readByte();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeLong(this.id);
        out.writeByte(this.oper);
    }

}
