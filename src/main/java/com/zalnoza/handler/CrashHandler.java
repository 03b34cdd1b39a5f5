/*
 * Installs itself as the default handler for uncaught exceptions in the process. On a crash it
 * logs the throwable, starts a thread that shows a toast, waits two seconds and then asks the
 * application to exit. init must run before any crash because the toast thread reads the stored
 * context.
 */
package com.zalnoza.handler;

import android.content.Context;
import android.util.Log;

import com.zalnoza.FamesApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	private static CrashHandler instance;

	private CrashHandler() {
    }

	public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (handleException(ex)) {
			try {
				// The pause gives the toast thread time to show its message before the app exits.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			FamesApplication.getInstance().exitApp();
		}

	}

	private boolean handleException(Throwable ex) {
		Log.e("Manga Appliation", "Uncaught Exception", ex);
		new ExitAfterCrashThread(this).start();

		return true;
	}

}
