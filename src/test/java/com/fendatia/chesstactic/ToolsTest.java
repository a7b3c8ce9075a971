/*
 * Robolectric tests that start the launcher activity through Start and then check four app-wide
 * behaviours through Android shadows: the reminder alarm and its notification, the rating dialog,
 * the about dialog with the banner, and the crash handler. Each test triggers the behaviour by
 * hand and then reads back what the shadows recorded.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.fendatia.chesstactic.activities.FirstActivity;
import com.fendatia.chesstactic.tools.MyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void theReminderAlarmPostsANotificationThatOpensTheApp() throws Exception {
		Activity first = Start.launcher().get();
		AlarmManager alarms = (AlarmManager) first.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent is fired directly instead of advancing the clock; the
		// notification list is read only after Start.idle returns.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		Start.idle();

		NotificationManager manager = (NotificationManager) first.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) expects at least one posted notification; an empty list throws
		// IndexOutOfBoundsException here instead of failing an assertion.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void theRatingDialogComesAfterADayUntilTheUserRates() throws Exception {
		Activity first = Start.launcher().get();
		App app = (App) first.getApplication();
		// Finishing a problem is simulated by returning RESULT_OK with null data to the request
		// code that Start.openProblem gives; inside the first day no dialog may appear.
		shadowOf(first).receiveResult(Start.openProblem(first, 0), Activity.RESULT_OK, null);
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// Moving the first start back by INTERVAL_DAY plus 1000, which is 86,401,000 in the same
		// milliseconds unit, puts the app one second past a full day.
		app.firstStartTime -= AlarmManager.INTERVAL_DAY + 1000;
		shadowOf(first).receiveResult(Start.openProblem(first, 0), Activity.RESULT_OK, null);
		AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
		// After the positive button, the object that Start.restartApp returns must have isRate
		// set.
		assertTrue(Start.restartApp().isRate);
		assertEquals("market://details?id=com.fendatia.chesstactic", shadowOf(first).getNextStartedActivity().getDataString());

		shadowOf(first).receiveResult(Start.openProblem(first, 0), Activity.RESULT_OK, null);
		// assertSame shows that no new dialog was shown after rating: the latest one is still the
		// earlier rating dialog.
		assertSame(rating, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aboutWritesAMailAndTheBannerOpensTheOtherAppOrItsStorePage() throws Exception {
		Activity first = Start.launcher().get();
		first.findViewById(R.id.img_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.btn_write_mail).performClick();
		Intent mail = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());

		first.findViewById(R.id.ll_chessok).performClick();
		// While the other package is not installed, the banner falls back to its store page.
		assertEquals("market://details?id=com.fendatia.chessbatle", shadowOf(first).getNextStartedActivity().getDataString());

		PackageInfo other = new PackageInfo();
		other.packageName = "com.fendatia.chessbatle";
		// The package and an activity with a MAIN/LAUNCHER filter are registered, so that a launch
		// intent for that package can resolve to main.
		shadowOf(first.getPackageManager()).installPackage(other);
		ComponentName main = new ComponentName(other.packageName, other.packageName + ".Main");
		shadowOf(first.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(first.getPackageManager()).addIntentFilterForActivity(main, launcher);
		first.findViewById(R.id.ll_chessok).performClick();
		assertEquals(main, shadowOf(first).getNextStartedActivity().getComponent());
	}

	@Test
	public void anUncaughtExceptionRestartsTheAppAndEndsTheProcess() throws Exception {
		Activity first = Start.launcher().get();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof MyException);
		// The handler is called directly on the test thread instead of throwing, so the test
		// itself keeps running.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

		Intent restart = shadowOf(first).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
		// A bit test, because the restart intent may carry other flags besides
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
