/*
 * Stand-in for the chess GUI's game screen (not part of this repository): it shows the problem
 * that app.gameId names, its number and its board, and is left with Back.
 */
package org.petero.droidfish;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatia.chesstactic.base.DataChessProblem;

import org.petero.droidfish.gamelogic.ChessParseError;
import org.petero.droidfish.gamelogic.TextIO;

public class DroidFish extends Activity {

	TextView tv_number;
	ChessBoardPlay board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App app = (App) getApplicationContext();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tv_number = new TextView(this);
		board = new ChessBoardPlay(this, null);
		root.addView(tv_number);
		root.addView(board);
		setContentView(root);

		DataChessProblem problem = app.mDBConnector.chessJob.getChessProblem(app.gameId);
		if (problem == null)
			return;
		tv_number.setText(String.valueOf(problem.number));
		try {
			board.setPosition(TextIO.readFEN(new String(app.mcrypt.decrypt(problem.getFen2()))));
		} catch (ChessParseError e) {
			board.setPosition(e.pos);
		}
	}
}
