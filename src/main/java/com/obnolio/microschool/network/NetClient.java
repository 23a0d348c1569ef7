/*
 * Runs one TCP connection per connect call on its own thread and reports each stage to an Android
 * Handler. It sends message 1 on connecting, 2 when an open connection closes, 3 with the error
 * text when connecting fails, and 5 for send progress; ClientHandler sends 4 for received data.
 * The state field, guarded by the object's lock, decides which calls act. run blocks its thread
 * for the whole life of the connection.
 */
package com.obnolio.microschool.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnolio.microschool.util.LogUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class NetClient implements Runnable {
	private final Handler handler;
	private final String host;
	private final int port;
	private ClientBootstrap bootstrap;
	private ChannelFuture connectFuture;
	private Channel channel;
	private ChannelFuture writeFuture;

	// 10 idle, 11 connecting, 12 connected, 13 connect failed, 14 disconnected
	private int state;
	/**
	 * Set by disconnect so that run sends no failure or close message for a shutdown it caused;
	 * connect clears it.
	 */
	boolean shutdown = false;

	public NetClient(Handler handler, String host, int port) {
		this.handler = handler;
		this.host = host;
		this.port = port;
		this.state = 10;
	}

	private synchronized void setState(int state) {
		this.state = state;
	}

	public synchronized int getState() {
		return state;
	}

	/**
	 * Posts message 5 with the message id under msg_id and the percentage under process.
	 */
	public void sendProgress(long translateId, int percent) {
		Message msg = handler.obtainMessage();
		msg.what = 5;

		Bundle bundle = new Bundle();
		bundle.putLong("msg_id", translateId);
		bundle.putInt("process", percent);

		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * Reports 0 percent at once, and the write listener then reports later percentages and 100 on
	 * success; when not connected the pack is only logged and dropped.
	 */
	public void sendWithProgress(long id, byte[] pack) {

		int state = getState();

		if (state == 12) {

			LogUtil.logInfo("peng", "send start: pack" + pack.length);
			sendProgress(id, 0);
			writeFuture = channel.write(pack);
			writeFuture.addListener(new SendProgressListener(this, id));
		} else {
			LogUtil.logError("LXC", "NetClient sendData state=" + state);
		}
	}

	public void sendData(byte[] pack) {

		int state = getState();

		if (state == 12) {
			channel.write(pack);
		} else {
			LogUtil.logError("LXC", "NetClient sendData state=" + state);
		}
	}

	public void connect() {
		// Only an idle, failed or disconnected client starts a thread; moving to 11 first makes
		// further calls do nothing until this attempt ends.
		if ((getState() == 10) || (getState() == 13) || (getState() == 14)) {
			setState(11);
			new Thread(this).start();
			shutdown = false;
		}
	}

	public void disconnect() {
		shutdown = true;
		int state = getState();
		if (state == 12) {
			// Waits at most 50 ms for the channel to close, then frees the bootstrap's thread
			// pools; in any other state it only logs.
			channel.getCloseFuture().awaitUninterruptibly(50);
			LogUtil.logInfo("LXC", "shutdown2");
			bootstrap.releaseExternalResources();
			LogUtil.logInfo("LXC", "shutdown3");
		} else {
			LogUtil.logError("LXC", "NetClient shutdown state=" + state);
		}
	}

	public void run() {
		LogUtil.logInfo("LXC", "NetClient run()");
		// Configure the client.

		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");

		// A new bootstrap with its own cached thread pools is built for every attempt, because
		// each outcome below releases them when it ends.
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));

		// Set up the pipeline factory.
		bootstrap.setPipelineFactory(new PipelineFactory(handler));

		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("soLinger", 1);
		// Start the connection attempt.
		LogUtil.logInfo("LXC", "NetClient connect to [" + host + ":" + port + "]");
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		connectFuture = bootstrap.connect(remoteAddress);

		// Wait until the connection attempt succeeds or fails.
		connectFuture.awaitUninterruptibly();

		if (!connectFuture.isSuccess()) {

			Throwable cause = connectFuture.getCause();
			cause.printStackTrace();
			String error = cause.getMessage();

			LogUtil.logDebug("LXC", "NetClient connect failed [" + error + "]");

			setState(13);

			// Release all resources allocated by {#link #bootstrap}.
			bootstrap.releaseExternalResources();

			if (!shutdown) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = error;
				handler.sendMessage(msg);
			}
		} else {
			LogUtil.logDebug("LXC", "NetClient connect successed");

			channel = connectFuture.getChannel();

			setState(12);

			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);

			// Blocks until the channel closes, for example when ClientHandler closes it after an
			// error.
			channel.getCloseFuture().awaitUninterruptibly();

			channel = null;

			LogUtil.logError("LXC", "NetClient disconncted");

			setState(14);

			bootstrap.releaseExternalResources();

			if (!shutdown) {
				Message newMsg = handler.obtainMessage();
				newMsg.what = 2;
				newMsg.obj = "Network is broken!!!";
				handler.sendMessage(newMsg);
			}
		}
	}
}
