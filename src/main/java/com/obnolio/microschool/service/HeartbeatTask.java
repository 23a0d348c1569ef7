/*
 * Runnable that calls checkConnection on the MessageService it was built with.
 */
package com.obnolio.microschool.service;

class HeartbeatTask implements Runnable{
	final MessageService service;

	HeartbeatTask( MessageService messageservice )
	{
		super();
		service = messageservice;
	}

	@Override
	public void run() {
		service.checkConnection();
	}
}
