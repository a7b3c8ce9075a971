/*
 * Holds one chess problem row as read by DBConnector: its _id, section id, number within the
 * section, position string, note, figure, and the favorite, done and side flags. It is
 * Serializable, so a whole problem can be serialized.
 */
package com.fendatia.chesstactic.base;

import java.io.Serializable;

public class DataChessProblem implements Serializable {
	
	public int id;
	public int diff_id;
	public int number;
	private String fen;
	public String note;
	public boolean is_favor;
	public boolean is_end;
	public boolean is_white;
	public String figure;
	
	
	public DataChessProblem(int id2, int diff_id2, int number2,  String fen,
			String note2, boolean is_favor2, boolean is_end2, boolean is_white2, String figure2) {
		
		id = id2;
		diff_id = diff_id2;
		number = number2;
		this.fen = fen;
		note = note2;
		is_favor = is_favor2;
		is_end = is_end2;
		is_white = is_white2;
		figure = figure2;
	}

	public void setNote(String newNode)
	{
		this.note = newNode;
	}
	
	
	public String getFen2()
	{
		return fen;
	}
}
