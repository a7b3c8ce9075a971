/*
 * Stand-in for the chess GUI's Position (chess rules, not part of this repository): only the
 * pieces on the 64 squares and the side to move, as TextIO.readFEN fills them.
 */
package org.petero.droidfish.gamelogic;

public class Position {

	/**
	 * The piece on each square as its FEN letter (upper case white, lower case black), or ' '.
	 * Square 0 is a1, 7 is h1, 63 is h8.
	 */
	private final char[] squares = new char[64];
	public boolean whiteMove = true;

	public Position() {
		java.util.Arrays.fill(squares, ' ');
	}

	public char getPiece(int square) {
		return squares[square];
	}

	public void setPiece(int square, char piece) {
		squares[square] = piece;
	}
}
