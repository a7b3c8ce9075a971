/*
 * Handles the reminder alarm's broadcast. On API 26 and later it first makes sure the reminder
 * channel exists. It then posts one auto-cancelling notification, and tapping it starts
 * FirstActivity in a new task.
 */
package com.fendatia.chesstactic.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fendatia.chesstactic.R;
import com.fendatia.chesstactic.activities.FirstActivity;

/**
 * Receives the reminder alarm that FirstActivity sets and posts a notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public static final String CHANNEL_ID = "reminder";
	public static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from API 26. Creating the channel again with the same
		// id on every alarm does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}

		Intent open = new Intent(context, FirstActivity.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		// The id is fixed at 1, so a newer reminder replaces one still showing instead of
		// stacking.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
