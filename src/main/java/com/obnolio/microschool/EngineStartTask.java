package com.obnolio.microschool;

/**
 * Posted task that moves the engine from the splash to state 1.
 */
class EngineStartTask implements Runnable {

	final ScreenEngine engine;

	EngineStartTask(ScreenEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public void run() {
		// The state is checked when the delay ends: a screen reached meanwhile (loading, tabs,
		// forgot password) is kept.
		if (engine.state == -1 || engine.state == 0)
			engine.setState(1, false);
	}
	
}
