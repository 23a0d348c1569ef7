/*
 * Builds each connection's pipeline. Inbound frames carry a 4-byte length field at offset 0, which
 * is stripped. Outbound frames get a 4-byte length that does not count itself, and ClientHandler
 * receives the decrypted bytes.
 */
package com.obnolio.microschool.network;

import android.os.Handler;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

public class PipelineFactory implements ChannelPipelineFactory {
	private final Handler handler;
	public PipelineFactory(Handler handler) {
		this.handler = handler;
	}

	public ChannelPipeline getPipeline() {

		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new DecryptDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));

		pipeline.addLast("encoder", new EncryptEncoder(4, false));

		pipeline.addLast("handler", new ClientHandler(handler));

		return pipeline;

	}
}
