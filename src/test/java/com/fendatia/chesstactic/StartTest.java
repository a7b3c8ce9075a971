/*
 * One test launches twice on the same storage. The first launch imports the bundled problems,
 * shows section 1 with its grid and progress, opens the drawer and clears firstRun. The second
 * launch must add no rows and keep the drawer closed.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.TextView;

import com.fendatia.chesstactic.base.DBConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startImportsTheBundledProblemsOnceAndShowsTheFirstSection() throws Exception {
		Activity activity = Start.launcher().get();
		App app = (App) activity.getApplication();
		DBConnector db = app.mDBConnector;

		// All 18 problems are imported, but the grid loads only the current section's six.
		assertEquals(6, ((GridView) activity.findViewById(R.id.gridChess)).getAdapter().getCount());
		assertEquals("Beginner tactics", ((TextView) activity.findViewById(R.id.tv_select_section)).getText().toString());
		assertEquals("Finished 0 / 18", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		Start.settle(drawer);
		// The drawer opens only while firstRun was still true; the second launch below finds it
		// false.
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertFalse(app.firstRun);

		assertEquals(3, db.sectionJob.selectAll().size());
		assertEquals("Mate in 1", db.chessJob.getChessProblem(1, 1).figure);
		// The side to move comes from the decrypted position.
		assertTrue(db.chessJob.getChessProblem(1, 1).is_white);
		// Problem 3 of section 1 and problem 6 of section 3 have black to move, so is_white must
		// be false for both.
		assertFalse(db.chessJob.getChessProblem(3, 1).is_white);
		assertFalse(db.chessJob.getChessProblem(6, 3).is_white);

		// The launch runs again on the same database, so the import must not duplicate problems or
		// sections.
		Activity again = Start.launcher().get();
		assertEquals(18, db.chessJob.getCount());
		assertEquals(3, db.sectionJob.selectAll().size());
		assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
	}
}
