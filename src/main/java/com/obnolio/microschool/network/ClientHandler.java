/*
 * Last stage of the client pipeline: it forwards each decoded inbound frame to an Android Handler
 * and closes the channel on any error.
 */
package com.obnolio.microschool.network;

import android.os.Handler;
import android.os.Message;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class ClientHandler extends SimpleChannelHandler {

    private final Handler handler;

    public ClientHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Closing the channel completes its close future, which NetClient.run waits on before it moves
     * to the disconnected state and reports it.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        e.getChannel().close();
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {

        // The cast holds because DecryptDecoder, earlier in the pipeline, yields byte arrays; the
        // same array becomes the obj of message 4.
        byte[] byteBuffer = (byte[]) e.getMessage();
        byte[] data = byteBuffer;

        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = data;
        handler.sendMessage(msg);

    }
}
