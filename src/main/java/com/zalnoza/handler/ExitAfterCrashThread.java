/*
 * Background thread that shows the crash toast; it prepares and runs its own Looper because a
 * toast needs one when shown off the main thread.
 */
package com.zalnoza.handler;

import android.os.Looper;

import com.zalnoza.util.ToastUtil;

class ExitAfterCrashThread extends Thread {

	final CrashHandler crashHandler;

	ExitAfterCrashThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		ToastUtil.showToast(this.crashHandler.context, "System encounter error will exit later.");
		Looper.loop();
	}

}
