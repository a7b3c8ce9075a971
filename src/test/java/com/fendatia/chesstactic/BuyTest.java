/*
 * Drives the purchase path from the problem grid to BuyActivity and back. IabHelper.OWNED holds
 * the product ids that count as owned. The tests check that unpaid clicks unlock nothing and that
 * an owned pack1 ends BuyActivity with RESULT_OK. That purchase must also persist buy_pack_1 and
 * unlock only section 1. A further check is that launching restores owned purchases.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatia.chesstactic.activities.BuyActivity;
import com.fendatia.chesstactic.money.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/**
	 * OWNED is static, so it outlives a test. Clearing it after each test keeps one test's
	 * purchase from unlocking the next.
	 */
	@After
	public void forgetPurchases() {
		IabHelper.OWNED.clear();
	}

	/**
	 * Builds a fresh row from the adapter so the lock icon reflects the adapter's current data; a
	 * visible lock image means locked.
	 */
	private static boolean locked(Activity first, int position) {
		GridView grid = first.findViewById(R.id.gridChess);
		View row = grid.getAdapter().getView(position, null, grid);
		return row.findViewById(R.id.img_lock).getVisibility() == View.VISIBLE;
	}

	@Test
	public void anUnpaidPurchaseOfALockedProblemUnlocksNothing() throws Exception {
		Activity first = Start.launcher().get();
		// Positions are 0-based, so position FREE_PROBLEMS holds the first problem past the free
		// ones.
		assertTrue(locked(first, App.FREE_PROBLEMS));
		Intent buy = Start.openProblem(first, App.FREE_PROBLEMS);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
		// The unlock text ends with the current section's name, which is section 1's "Beginner
		// tactics".
		assertTrue(((TextView) screen.findViewById(R.id.tv_unlock)).getText().toString().endsWith("Beginner tactics"));
		screen.findViewById(R.id.ll_unlock_this).performClick();
		((View) screen.findViewById(R.id.tv_unlock_all).getParent()).performClick();
		// Runs the main looper for a second so whatever the clicks posted is handled before the
		// checks.
		Start.idle();

		// Nothing is owned, so neither button completes a purchase and the screen stays open.
		assertFalse(screen.isFinishing());
		App app = (App) first.getApplication();
		assertFalse(app.buy_pack_1 || app.buy_pack_all);
		assertTrue(locked(first, App.FREE_PROBLEMS));
	}

	@Test
	public void aCompletedPurchaseUnlocksTheCurrentSectionOnly() throws Exception {
		Activity first = Start.launcher().get();
		Intent buy = Start.openProblem(first, App.FREE_PROBLEMS);
		Activity screen = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();

		// Marked as owned before the click, so this purchase completes.
		IabHelper.OWNED.add("pack1");
		screen.findViewById(R.id.ll_unlock_this).performClick();
		Start.idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(Start.restartApp().buy_pack_1);

		// Only delivering the result makes FirstActivity reload the grid. Switching to the list's
		// second section afterwards shows its problem locked again, since only pack1 was bought.
		shadowOf(first).receiveResult(buy, Activity.RESULT_OK, null);
		assertFalse(locked(first, App.FREE_PROBLEMS));
		ListView sections = first.findViewById(R.id.lv_ChessSections);
		sections.performItemClick(null, 1, 1);
		assertTrue(locked(first, App.FREE_PROBLEMS));
	}

	@Test
	public void theStartRestoresOwnedPurchases() throws Exception {
		// Owned before launch, so only the start's restore can set buy_pack_all, and pack 1 must
		// stay false.
		IabHelper.OWNED.add("packall");
		App app = (App) Start.launcher().get().getApplication();
		assertTrue(app.buy_pack_all);
		assertFalse(app.buy_pack_1);
	}
}
