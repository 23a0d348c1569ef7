/*
 * Runnable that calls connectServer on the MessageService it was built with.
 */
package com.obnolio.microschool.service;

class ReconnectTask implements Runnable{
	final MessageService service;

	ReconnectTask( MessageService messageservice )
	{
		super();
		service = messageservice;
	}

	@Override
	public void run() {
		
		service.connectServer();
	}
}
