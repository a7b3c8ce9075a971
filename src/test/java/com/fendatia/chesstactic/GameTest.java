/*
 * Covers the route from a free problem to the DroidFish game screen and back. It also checks how
 * the grid adapter draws rows whose stored position is malformed or cannot be decrypted, and that
 * the two PGN screens start. The first test shows that the tap saves gameId before the game opens.
 * It also shows that a RESULT_OK from the game makes the main screen reload the grid and progress
 * from the problem store.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.fendatia.chesstactic.activities.EditPGNLoad;
import com.fendatia.chesstactic.activities.EditPGNSave;
import com.fendatia.chesstactic.base.AdapterChessProblems;
import com.fendatia.chesstactic.base.DataChessProblem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.petero.droidfish.ChessBoardPlay;
import org.petero.droidfish.DroidFish;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void aFreeProblemOpensTheGameAndComingBackReloadsTheGridAndProgress() throws Exception {
		Activity first = Start.launcher().get();
		App app = (App) first.getApplication();
		GridView grid = first.findViewById(R.id.gridChess);
		DataChessProblem problem = (DataChessProblem) grid.getAdapter().getItem(0);

		// Position 0 is a free problem, so the tap starts DroidFish rather than BuyActivity.
		Intent game = Start.openProblem(first, 0);
		assertEquals(DroidFish.class.getName(), game.getComponent().getClassName());
		// A restarted App reads the tapped problem's id, so the click persisted gameId before
		// starting the game.
		assertEquals(problem.id, Start.restartApp().gameId);

		// The first child of the content view is the layout root: its first child is the problem
		// number, its second the board.
		ViewGroup screen = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(DroidFish.class, game).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("1", ((TextView) screen.getChildAt(0)).getText().toString());
		// Problem 1 of the first section has the white king on g1 and the black one on g8.
		ChessBoardPlay board = (ChessBoardPlay) screen.getChildAt(1);
		// A square's index is rank*8+file, so g1 is 0*8+6 = 6 and g8 is 7*8+6 = 62.
		assertEquals('K', board.getPosition().getPiece(6));
		assertEquals('k', board.getPosition().getPiece(62));

		// The game screen marks the problem solved through the problem store.
		app.mDBConnector.chessJob.setEndStatus(problem.id, true);
		// The returned result reloads from the store: one solved problem out of all 18 in the
		// three sections gives "Finished 1 / 18".
		shadowOf(first).receiveResult(game, Activity.RESULT_OK, null);
		assertEquals("Finished 1 / 18", ((TextView) first.findViewById(R.id.tv_progress)).getText().toString());
		assertTrue(((DataChessProblem) grid.getAdapter().getItem(0)).is_end);
	}

	@Test
	public void aMalformedPositionDrawsWhatWasReadAndAFailedDecryptionKeepsTheRow() throws Exception {
		Activity first = Start.launcher().get();
		// "4k3/8/8/8/8/8/8/4K3 x - - 0 1", encrypted: the side to move is wrong.
		DataChessProblem malformed = new DataChessProblem(100, 1, 7,
				"4efe925ef6180db4058db325021326efe3342a47031e51b8a599ef17f5172775", "", false, false, true, "");
		// "not encrypted" has 13 characters, not a multiple of 32, so MCrypt.decrypt throws
		// IllegalArgumentException for this fen.
		DataChessProblem undecryptable = new DataChessProblem(101, 1, 8, "not encrypted", "", false, false, true, "");
		AdapterChessProblems adapter = new AdapterChessProblems(first,
				new ArrayList<>(Arrays.asList(malformed, undecryptable)), null);
		// A bare FrameLayout serves as the parent so getView can inflate rows outside any grid.
		FrameLayout parent = new FrameLayout(first);

		View row = adapter.getView(0, null, parent);
		ChessBoardPlay board = row.findViewById(R.id.loadfen_chessboard);
		// The pieces are still placed from the fen's board field: e1 is 0*8+4 = 4 and e8 is 7*8+4
		// = 60.
		assertEquals('K', board.getPosition().getPiece(4));
		assertEquals('k', board.getPosition().getPiece(60));

		row = adapter.getView(1, null, parent);
		// A failed decryption still yields a row showing its number, 8, but its board gets no
		// position at all.
		assertEquals("8", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
		assertNull(((ChessBoardPlay) row.findViewById(R.id.loadfen_chessboard)).getPosition());
	}

	@Test
	public void thePgnScreensStart() {
		// isShown on the decor view is true only once the window is attached and visible, so this
		// checks that both screens got through setup.
		assertTrue(Robolectric.buildActivity(EditPGNLoad.class).setup().get().getWindow().getDecorView().isShown());
		assertTrue(Robolectric.buildActivity(EditPGNSave.class).setup().get().getWindow().getDecorView().isShown());
	}
}
