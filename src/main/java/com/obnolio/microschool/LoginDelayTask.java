/*
 * Moves the receiver's engine to state 2 when run. Unlike WelcomeDelayTask, it does not check what
 * state the engine is in by then.
 */
package com.obnolio.microschool;

class LoginDelayTask implements Runnable {

	final EngineMessageReceiver receiver;

	LoginDelayTask(EngineMessageReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.engine.setState(2, false);
	}
	
}
