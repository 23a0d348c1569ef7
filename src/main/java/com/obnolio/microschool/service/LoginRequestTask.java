/*
 * Runnable that encodes a MessagePullResult with command 8455 and queues it on the MessageService
 * as a ServiceRequest built from 1, 0L and the encoded bytes.
 */
package com.obnolio.microschool.service;

import com.obnolio.microschool.protocol.MessagePullResult;

class LoginRequestTask implements Runnable{
	final MessageService service;

	LoginRequestTask( MessageService messageservice )
	{
		super();
		service = messageservice;
	}

	@Override
	public void run() {
		MessagePullResult cmd = new MessagePullResult();
		cmd.command = 8455;
		service.enqueueRequest( new ServiceRequest( 1,  0L, cmd.toByteArray()));
	}
}
