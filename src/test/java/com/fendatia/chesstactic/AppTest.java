/*
 * Checks two things under Robolectric. The first is which problem numbers isBuyContent opens for
 * the current section. The second is that the fields saved by write_preferences come back in a
 * fresh App, built on the same storage through Start.restartApp.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void onlyFreeProblemsOrTheCurrentSectionsPackOrAllPacksOpen() {
		App app = (App) RuntimeEnvironment.getApplication();
		// Section 2 is current, so beyond the free numbers only buy_pack_2 or buy_pack_all can
		// open a problem. FREE_PROBLEMS itself (4) passes because the test is <=, and 5 does not.
		app.filter1_index = 2;
		assertTrue(app.isBuyContent(App.FREE_PROBLEMS));
		assertFalse(app.isBuyContent(App.FREE_PROBLEMS + 1));

		app.buy_pack_1 = true;
		app.buy_pack_3 = true;
		// Packs 1 and 3 belong to other sections, so problem 5 stays locked.
		assertFalse("another section's pack", app.isBuyContent(App.FREE_PROBLEMS + 1));

		app.buy_pack_2 = true;
		assertTrue("the current section's pack", app.isBuyContent(App.FREE_PROBLEMS + 1));

		app.buy_pack_2 = false;
		app.buy_pack_all = true;
		// buy_pack_2 is off again, yet even number 100 opens because the all-sections pack
		// short-circuits before the switch.
		assertTrue(app.isBuyContent(100));
	}

	@Test
	public void whatWritePreferencesStoresIsReadBackAfterARestart() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		app.filter1_index = 3;
		app.filter2_index = 2;
		app.gameId = 17;
		app.firstRun = false;
		app.isRate = true;
		app.buy_pack_2 = true;
		app.buy_pack_all = true;
		app.write_preferences();

		App restarted = Start.restartApp();
		assertEquals(3, restarted.filter1_index);
		assertEquals(2, restarted.filter2_index);
		assertEquals(17, restarted.gameId);
		assertFalse(restarted.firstRun);
		assertTrue(restarted.isRate);
		// The test never sets firstStartTime. The first onCreate wrote it once, and the restart
		// must read that stored value rather than take a new clock time.
		assertEquals(app.firstStartTime, restarted.firstStartTime);
		assertFalse(restarted.buy_pack_1);
		assertTrue(restarted.buy_pack_2);
		assertFalse(restarted.buy_pack_3);
		assertTrue(restarted.buy_pack_all);
	}
}
