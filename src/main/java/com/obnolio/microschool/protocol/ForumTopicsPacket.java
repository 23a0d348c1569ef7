/*
 * Forum topic list exchange. The request is forum id, mode and topic id (writeTo and readRequest).
 * The reply is mode, a one-byte topic count and that many ForumTopic records (writeReply and
 * readFrom). The reply does not carry forumId or topicId, so a parsed reply keeps whatever those
 * fields held.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ForumTopicsPacket extends Packet {

    private static final long serialVersionUID = -9110402685846791298L;
    public static final short COMMAND = 16643;
    public long forumId;
    public byte mode;
    public long topicId;
    public List<ForumTopic> topics = new ArrayList<ForumTopic>();

    @Override
    protected void readFrom(DataInputStream in) throws IOException {

        this.mode = in.readByte();
        // readByte is signed, so only counts from 1 to 127 read topics; a count byte of 128 or
        // more reads as negative and yields an empty list.
        int n = in.readByte();

        if (n > 0) {
            ForumTopic topic;
            for (int i = 0; i < n; i++) {
                topic = new ForumTopic(this);
                topic.readFrom(in);
                topics.add(topic);
            }
        }
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeLong(this.forumId);
        out.writeByte(this.mode);
        out.writeLong(this.topicId);
    }

    @Override
    protected void readRequest(DataInputStream in) throws IOException {
        this.forumId = in.readLong();
        this.mode = in.readByte();
        this.topicId = in.readLong();
    }

    @Override
    protected void writeReply(DataOutputStream out) throws IOException {
        out.writeByte(this.mode);
        // The size is written as one byte, so keep the list at 127 topics or fewer for it to read
        // back through readFrom.
        out.writeByte(topics.size());
        for (ForumTopic topic : topics) {
            topic.writeTo(out);
        }
    }

}
