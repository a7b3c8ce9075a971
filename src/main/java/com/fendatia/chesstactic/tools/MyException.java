package com.fendatia.chesstactic.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.fendatia.chesstactic.activities.FirstActivity;

/**
 * Takes any uncaught exception of the app: logs it with its stack trace, starts the app again in
 * a new task and ends the crashed process.
 */
public class MyException implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "MyException";

	private final Activity activity;

	public MyException(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);

		Intent intent = new Intent(activity, FirstActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);

		Process.killProcess(Process.myPid());
	}
}
