/*
 * Runs after the splash delay set by code 1 and checks the engine state again. States -1, 0, 1 and
 * 17 move to 2. Any other state only tells the current screen the connection changed, with false.
 */
package com.obnolio.microschool;

class WelcomeDelayTask implements Runnable {

	final EngineMessageReceiver receiver;

	WelcomeDelayTask(EngineMessageReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		if (receiver.engine.state == -1 || receiver.engine.state == 0
				|| receiver.engine.state == 1
				|| receiver.engine.state == 17)
			receiver.engine.setState(2, false);
		else
			receiver.engine.currentScreen.onConnectionChanged(false);
	}
	
}
