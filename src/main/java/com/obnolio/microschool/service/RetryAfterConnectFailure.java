/*
 * Posted by MessageServiceHandler after a connect failure; when run, it calls connectServer on the
 * handler's service.
 */
package com.obnolio.microschool.service;

class RetryAfterConnectFailure implements Runnable{
	final MessageServiceHandler handler;

		RetryAfterConnectFailure(MessageServiceHandler handler)
		{
			this.handler = handler;
		}
		
		
		@Override
	public void run() {
		
		handler.service.connectServer();
	}
	
}
