package com.obnolio.microschool;

/**
 * Posted task that moves the engine to state 1.
 */
class EngineStartTask implements Runnable {

	final ScreenEngine engine;

	EngineStartTask(ScreenEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public void run() {
		engine.setState(1, false);
	}
	
}
