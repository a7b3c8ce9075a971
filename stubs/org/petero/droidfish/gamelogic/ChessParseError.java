/*
 * Stand-in for the chess GUI's ChessParseError (chess rules, not part of this repository): thrown
 * by TextIO.readFEN, with the position read up to the fault.
 */
package org.petero.droidfish.gamelogic;

public class ChessParseError extends Exception {

	public Position pos;

	public ChessParseError(String msg, Position pos) {
		super(msg);
		this.pos = pos;
	}
}
