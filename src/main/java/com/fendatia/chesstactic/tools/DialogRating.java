package com.fendatia.chesstactic.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fendatia.chesstactic.R;

import org.petero.droidfish.App;

/**
 * Asks the user to rate the app. Rate opens the app's store page and remembers that the user
 * rated; Later only closes the dialog, so it is asked again next time.
 */
public class DialogRating {

	public DialogRating(final Activity activity) {
		final App app = (App) activity.getApplicationContext();

		new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_text)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						app.isRate = true;
						app.write_preferences();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.rate_later, null)
				.show();
	}
}
