/*
 * Holds one section as built by sectionCommands.selectAll: its id, title, step count, taught flag,
 * and total and done problem counts. The two counts have no getters and are left out of toString,
 * so only code in this package can read them.
 */
package com.fendatia.chesstactic.base;

import java.io.Serializable;

public class DataChessSection implements Serializable {

	int id;
	String title;
	int step_count;
	boolean is_teach;
	int count_chess_problems;
	int count_chess_problems_done;
	
	public DataChessSection(int id2, String title2, int step_count2, boolean is_teach2, int  count_chess_problems, int  count_chess_problems_done)
	{
		id = id2;
		title = title2;
		step_count = step_count2;
		step_count = 10;
		is_teach = is_teach2;
		this.count_chess_problems = count_chess_problems;
		this.count_chess_problems_done = count_chess_problems_done;
		
	}
	
	
	public int getID()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public int getStepCount()
	{
		return step_count;
	}
	
	public boolean getIsTeach()
	{
		return is_teach;
	}
	
	
	@Override
	public String  toString() {
		return "id="+id+" title="+title+" step_count="+step_count+" is_teach="+is_teach;
		}
}
