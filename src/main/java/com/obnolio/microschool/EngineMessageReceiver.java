/*
 * Turns broadcast intents carrying an int "msg" code into calls on a ScreenEngine. Depending on
 * the code, it changes the engine state, refreshes or notifies screens, shows toasts or progress,
 * updates the loading screen, or opens kick-out, recharge or upgrade dialogs. It reads and writes
 * the engine's fields directly (state, firstRun, sessionValid, title, startTime, currentScreen,
 * hostScreen), so it works only with the engine passed to its constructor. For codes 1 and 11 the
 * splash stays up until SplashFragment.SPLASH_DURATION has passed since engine.startTime. To do
 * that, the receiver posts WelcomeDelayTask or LoginDelayTask on a new Handler, and the task later
 * moves the engine to state 2.
 */
package com.obnolio.microschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obnolio.microschool.forum.SplashFragment;
import com.obnolio.microschool.model.UserManager;
import com.obnolio.microschool.util.LogUtil;

public class EngineMessageReceiver extends BroadcastReceiver {

	final ScreenEngine engine;

	public EngineMessageReceiver(ScreenEngine engine) {
		this.engine = engine;
	}

	// Dispatches engine messages by their "msg" code.
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// If the "msg" extra is absent, it reads as 0. No branch matches 0, so such a broadcast
		// does nothing.
		int msg = bundle.getInt("msg");

		if (msg == 1) {
			if (engine.getCurrentScreen() != null) {
				engine.getCurrentScreen().refreshHost();
			}

			engine.firstRun = true;
			// A screen already in state 2 is only told it is visible again. The state switch
			// further down skips it.
			if (engine.state == 2) {
				engine.currentScreen.onVisibilityChanged(true);
			}

			// Worked example: if startTime was 1000 ms ago and SPLASH_DURATION were 3000, the
			// WelcomeDelayTask is posted with a 2000 ms delay.
			long delaytime = System.currentTimeMillis() - engine.startTime;
			if (delaytime < SplashFragment.SPLASH_DURATION) {
				LogUtil.logDebug("JXT",
						"welcome time:"
								+ (SplashFragment.SPLASH_DURATION - delaytime));
				// State -1 switches to 2 at once, even inside the splash window.
				if (engine.state == -1) {
					engine.setState(2, false);
				} else {
					new Handler().postDelayed(
							new WelcomeDelayTask(EngineMessageReceiver.this),
							SplashFragment.SPLASH_DURATION - delaytime);
				}
			} else if (engine.state == -1
					|| engine.state == 0
					|| engine.state == 1
					|| engine.state == 17) {
				engine.setState(2, false);
			}

			if (engine.hostScreen != null) {
				engine.hostScreen.onConnectionChanged(false);
			}
		} else if (msg == 11) {
			if (engine.state == 0) {
				// A stored user with id >= 0 and type other than 1, or a valid session, counts as
				// signed in. That leads to state 2, delayed until the splash ends. Anything else
				// opens the login screen.
				if ((UserManager.getInstance().getCurrentUser().getId() >= 0L
						&& UserManager.getInstance().getCurrentUser().getType() != 1)
						|| engine.sessionValid) {
					long delaytime = System.currentTimeMillis()
							- engine.startTime;
					if (delaytime < SplashFragment.SPLASH_DURATION) {
						new Handler().postDelayed(new LoginDelayTask(
								EngineMessageReceiver.this),
								SplashFragment.SPLASH_DURATION - delaytime);
					} else {
						engine.setState(2, false);
					}
				} else {
					engine.gotoLoginScreen2();
				}
			} else if (engine.state == -1) {
				engine.setState(2, false);
			} else if (engine.state == 2
					|| engine.state == 17) {
				engine.currentScreen.onVisibilityChanged(false);
			}

			if (engine.firstRun) {
				engine.firstRun = false;

			}

		} else if (msg == 7) {
			// Msg 7 goes to login only when the session isn't valid and no forgotten password is
			// being replaced from the login screen.
			if (!engine.sessionValid && !engine.isLoginForgotPwd) {
				engine.gotoLoginScreen2();
			}
		} else if (msg == 2) {
			LogUtil.logDebug("JXT", "refresh data");
			// Listeners are notified before the current screen refreshes. After that, both the
			// current screen and the host screen are told the connection changed, with false.
			engine.notifyListener();
			engine.getCurrentScreen().refreshHost();
			engine.getCurrentScreen().onConnectionChanged(false);

			if (engine.hostScreen != null) {
				engine.hostScreen.onConnectionChanged(false);
			}
		} else if (msg == 3) {
			LogUtil.logDebug("JXT", "show toast");
			if (engine.getCurrentScreen() != null) {
				engine.getCurrentScreen().refreshHost();
				// An info_type of 0 means the text is the string resource in info_res_id. Any
				// other value uses the plain text in "info". Code 4 uses the same rule for its
				// progress text.
				if (bundle.getInt("info_type") == 0) {
					int info_res_id = bundle.getInt("info_res_id");
					Toast.makeText(engine.getActivity(), info_res_id,
							Toast.LENGTH_SHORT).show();
				} else {
					String info = bundle.getString("info");
					Toast.makeText(engine.getActivity(), info,
							Toast.LENGTH_SHORT).show();
				}

				// After the toast, the same bundle is also handed to the screen through
				// onEvent(false, ...).
				engine.getCurrentScreen().onEvent(false, bundle);
			}
		} else if (msg == 4) {
			if (engine.getCurrentScreen() != null) {
				engine.getCurrentScreen().refreshHost();
				boolean bIndeterminate = bundle.getBoolean("bIndeterminate");
				boolean bCancelable = bundle.getBoolean("bCancelable");

				if (bundle.getInt("info_type") == 0) {
					int info_res_id = bundle.getInt("info_res_id");
					engine.getCurrentScreen().showProgressById(info_res_id,
							bIndeterminate, bCancelable);
				} else {
					String info = bundle.getString("info");
					engine.getCurrentScreen().showProgress(info, bIndeterminate,
							bCancelable);
				}
			}
		} else if (msg == 5) {
			engine.getCurrentScreen().refreshHost();
		} else if (msg == 8) {
			LogUtil.logDebug("JXT", "loading");
			int load = bundle.getInt("process");
			String loading_tip = bundle.getString("loading_tip");
			// A process value of 0 refreshes the host and switches to state 17. Every value, 0
			// included, is then passed to the loading screen if one exists, and so is any non-null
			// tip.
			if (load == 0) {
				if (engine.getCurrentScreen() != null) {
					engine.getCurrentScreen().refreshHost();
				}

				engine.goToState(17);
			}

			if (engine.loadingScreen != null)
				engine.loadingScreen.setProgress(load);
			if (loading_tip != null && engine.loadingScreen != null) {
				engine.loadingScreen.setTip(loading_tip);
			}

		} else if (msg == 9) {
			// The kick-out dialog is skipped in state -1 or when there is no screen. In state 17
			// the current screen is hidden before the dialog opens.
			if (engine.state != -1
					&& engine.getCurrentScreen() != null) {
				if (engine.state == 17) {
					engine.currentScreen.onVisibilityChanged(false);
				}

				engine.getCurrentScreen().showKickOutDialog();
			}
		} else if (msg == 6) {
			// A missing state_id reads as 0, and 0 is passed to goToState.
			int state = bundle.getInt("state_id");
			if (engine.getCurrentScreen() != null) {
				engine.getCurrentScreen().refreshHost();
			}

			engine.goToState(state);
		} else if (msg == 10) {
			LogUtil.logDebug("JXT", "handleMessage in curscreen");
			if (engine.getCurrentScreen() != null) {
				engine.getCurrentScreen().initData(bundle);
			}
		} else if (msg == 12) {

		} else if (msg == 13) {
			if (engine.state != -1
					&& engine.getCurrentScreen() != null) {
				String time = bundle.getString("login_other_device_time");
				// Code 13 only stores the time string in engine.title. Nothing is shown here.
				engine.title = time;
			}
		} else if (msg == 14) {
			if (engine.state != -1
					&& engine.getCurrentScreen() != null) {
				String date = bundle.getString("recharge_expire_date");
				engine.getCurrentScreen().refreshHost();
				engine.getCurrentScreen().showRechargeSuccess(date);
			}

		} else if (msg == 15) {
			LogUtil.logDebug("JXT", "refresh data");
			engine.notifyListener();
			// Same steps as code 2, except that onDetach2 runs on the current screen before it
			// refreshes.
			engine.getCurrentScreen().onDetach2();
			engine.getCurrentScreen().refreshHost();
			engine.getCurrentScreen().onConnectionChanged(false);

			if (engine.hostScreen != null) {
				engine.hostScreen.onConnectionChanged(false);
			}
		} else if (msg == 16) {
			LogUtil.logDebug("kmw", "autocheck new version");
			// The activity is cast to Microschool, which reads the upgrade packet from the
			// bundle's "pack" entry.
			if(engine.getActivity() != null) {
				((Microschool)engine.getActivity()).showUpgradeDialog(bundle);
			}
		}
	}
}
