package com.fendatia.chesstactic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;

import dalvik.system.CloseGuard;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.petero.droidfish.App;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher activity as the system does and lets its import finish.
 */
public class Start {

	public static ActivityController<? extends Activity> launcher() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The app keeps its database open for its whole life; CloseGuard's reports of each test's
		// database would drown the output.
		CloseGuard.setEnabled(false);
		// The import runs on AsyncTask's serial executor. It is held there until the screen is shown,
		// and a task queued behind it ends after it.
		CountDownLatch shown = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> { shown.await(); return null; }));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).create();
		controller.start().postCreate(null).resume().visible();
		shown.countDown();
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		idle();
		return controller;
	}

	/**
	 * A new App on the same storage, as after a restart of the process.
	 */
	public static App restartApp() throws Exception {
		App app = new App();
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		app.onCreate();
		return app;
	}

	/**
	 * Taps the problem at this grid position and returns the screen that it started.
	 */
	public static Intent openProblem(Activity first, int position) {
		GridView grid = first.findViewById(R.id.gridChess);
		grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
		return shadowOf(first).peekNextStartedActivityForResult().intent;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Robolectric draws no frames, so the drawer's slide is finished by hand once its time passed.
	 */
	public static void settle(DrawerLayout drawer) {
		idle();
		drawer.computeScroll();
		idle();
	}
}
