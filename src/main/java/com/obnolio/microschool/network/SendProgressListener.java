/*
 * Turns Netty's write progress for one message into NetClient progress reports under that
 * message's id.
 */
package com.obnolio.microschool.network;

import com.obnolio.microschool.util.LogUtil;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureProgressListener;

class SendProgressListener implements ChannelFutureProgressListener {

	final NetClient client;
	long messageId;

	public SendProgressListener(NetClient client, long messageId) {
		this.client = client;
		this.messageId = messageId;
	}

	@Override
	public void operationComplete(ChannelFuture future)  {
		// A failed write is only logged, so no 100 percent report follows it.
		if (!future.isSuccess()) {
			LogUtil.logInfo("peng", "send failed");
			return;
		}
		client.sendProgress(messageId, 100);
		LogUtil.logInfo("peng", "send finish");
	}

	@Override
	public void operationProgressed(ChannelFuture future, long amount, long current, long total) {
		LogUtil.logInfo("peng", amount + "  " + current + "  " + total);
		// The percentage is computed in long before the cast; for example, 512 of 2048 bytes gives
		// 25.
		client.sendProgress(messageId, (int) (current * 100 / total));
	}
}
