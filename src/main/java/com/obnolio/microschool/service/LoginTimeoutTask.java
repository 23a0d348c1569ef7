/*
 * When run with loginState 3 and loginPending false, it reports a connect failure and sets state
 * 2. It then clears loginPending, so a run that found the flag set lets the next run fire.
 */
package com.obnolio.microschool.service;

import com.obnolio.microschool.util.LogUtil;

class LoginTimeoutTask implements Runnable{
	final MessageService service;

		LoginTimeoutTask( MessageService messageservice )
		{
			super();
			this.service = messageservice;
		}

		@Override
		public void run() {
			if (!service.loginPending && service.loginState == 3) {
				LogUtil.logDebug("JXT", "login no response");
				service.notifyConnectFail();
				service.setLoginState(2);
			}
			service.loginPending = false;
		}
	}
