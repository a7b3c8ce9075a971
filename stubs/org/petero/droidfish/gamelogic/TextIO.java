/*
 * Stand-in for the chess GUI's TextIO (chess rules, not part of this repository): a small FEN
 * reader for the fields that the app draws, the pieces and the side to move.
 */
package org.petero.droidfish.gamelogic;

public class TextIO {

	private static final String PIECES = "KQRBNPkqrbnp";

	/**
	 * Reads the piece placement and the side to move; what follows them is ignored.
	 */
	public static Position readFEN(String fen) throws ChessParseError {
		Position pos = new Position();
		String[] words = fen.trim().split("\\s+");
		if (words.length < 2)
			throw new ChessParseError("too few fields", pos);

		int row = 7, col = 0;
		for (char c : words[0].toCharArray()) {
			if (c == '/') {
				if (col != 8 || row == 0)
					throw new ChessParseError("bad rank at row " + row, pos);
				row--;
				col = 0;
			} else if (c >= '1' && c <= '8') {
				col += c - '0';
				if (col > 8)
					throw new ChessParseError("rank too long", pos);
			} else if (PIECES.indexOf(c) >= 0 && col < 8) {
				pos.setPiece(row * 8 + col, c);
				col++;
			} else {
				throw new ChessParseError("bad piece placement", pos);
			}
		}
		if (row != 0 || col != 8)
			throw new ChessParseError("too few squares", pos);

		if (words[1].equals("w"))
			pos.whiteMove = true;
		else if (words[1].equals("b"))
			pos.whiteMove = false;
		else
			throw new ChessParseError("bad side to move", pos);
		return pos;
	}
}
