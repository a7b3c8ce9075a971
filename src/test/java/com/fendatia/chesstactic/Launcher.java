/*
 * A manual run rather than a check: it has no assertions. It prints every visible non-empty text
 * and the grid's problem count after the drawer has settled, then saves a PNG of the whole window.
 * Native graphics mode makes draw render real pixels into the bitmap.
 */
package com.fendatia.chesstactic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, prints what the screen shows and writes target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity activity = Start.launcher().get();
		// Finishing the drawer's slide first makes the print and the picture show its resting
		// state, not a frame mid-slide.
		Start.settle(activity.findViewById(R.id.drawer_layout));
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(root);
		GridView grid = activity.findViewById(R.id.gridChess);
		System.out.println("Problems in the grid: " + grid.getAdapter().getCount());

		// The bitmap takes the decor view's size, which exists only after the layout that the
		// launcher's visible() step triggers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}

	private static void print(View v) {
		// isShown also checks every ancestor, so a hidden view's whole subtree is skipped.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
