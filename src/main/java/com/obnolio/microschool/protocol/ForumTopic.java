/*
 * One topic entry inside a ForumTopicsPacket reply: an 8-byte id, a 1-byte oper and a 4-byte count
 * followed by that many TopicReply records. readFrom and writeTo use the same field order, so a
 * topic that is written reads back with the same values.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumTopic implements Serializable {

    private static final long serialVersionUID = 7574133038690616426L;

    public long id;
    public byte oper;
    public List<TopicReply> comments;

    final ForumTopicsPacket forum;

    public ForumTopic(ForumTopicsPacket forum) {
        this.forum = forum;
        this.comments = new ArrayList<TopicReply>();
    }

    public void readFrom(DataInputStream in) throws IOException {
        this.id = in.readLong();
        this.oper = in.readByte();
        int n = in.readInt();
        // A zero or negative count reads no replies. Replies are appended, so reading twice into
        // one object doubles the list.
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                TopicReply reply = new TopicReply(this.forum);
                reply.readFrom(in);
                comments.add(reply);
            }
        }
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeLong(this.id);
        out.writeByte(this.oper);
        out.writeInt(comments.size());
        for (TopicReply reply : comments) {
            reply.writeTo(out);
        }
    }
}
