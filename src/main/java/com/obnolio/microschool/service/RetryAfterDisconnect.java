/*
 * Posted by MessageServiceHandler after a disconnect; when run, it calls connectServer on the
 * handler's service.
 */
package com.obnolio.microschool.service;

class RetryAfterDisconnect implements Runnable{
	final MessageServiceHandler handler;

		RetryAfterDisconnect(MessageServiceHandler handler)
		{
			this.handler = handler;
		}
		
		
		@Override
	public void run() {
		
		handler.service.connectServer();
	}
	
}
