/*
 * Stores chess problems and their sections in a local SQLite database and exposes the queries the
 * app needs through two inner command objects. The constructor opens the database for writing,
 * which creates both tables on first use, and then builds chessJob and sectionJob. Both command
 * objects work through the shared mDataBase handle, so the connector must be constructed before
 * either is used. sectionCommands adds and lists sections with per-section solved counts, while
 * chessCommands inserts, updates, filters and steps through problems and their favorite, done and
 * note fields. exportDB copies the database file out to external storage.
 */
package com.fendatia.chesstactic.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class DBConnector {

	/**
	 * Single writable handle shared by both inner command classes; it is opened once in the
	 * constructor.
	 */
	public SQLiteDatabase mDataBase;	
	Context context;
    private static final String DATABASE_NAME    = "chess.db";
    private static final int    DATABASE_VERSION = 1;
	
	public chessCommands	chessJob;
	public sectionCommands	sectionJob;
	
	
	
	private String replaceSymvols(String str)
	{
		String result = str.replace("\'","&quot;").replace("’", "&quot;") ;		
		
		return result;
	}
	
	/**
	 * Copies the database file byte for byte into the books folder of external storage, named
	 * after the package plus "_base.db". It runs only when external storage is writable and the
	 * database file exists. Any exception, for example from a missing books folder, is caught and
	 * ignored.
	 */
	public void	exportDB()
	{
		try {
		    File sd = Environment.getExternalStorageDirectory();
		    if (sd.canWrite()) {
		    	String currentDBPath = context.getDatabasePath(DATABASE_NAME).getPath();
		    	String backupDBPath = context.getPackageName() + "_base.db";
		        File currentDB = new File(currentDBPath);
		        File backupDB = new File(sd+"/books/", backupDBPath);
		        if (currentDB.exists()) {
		            try (FileChannel src = new FileInputStream(currentDB).getChannel();
		                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
		            	// Copies src.size() bytes from offset 0; try-with-resources closes both
		            	// channels even if the copy throws.
		            	dst.transferFrom(src, 0, src.size());
		            }
		        }
		    }
		} catch (Exception e) {
		}
	}
	
    private class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(Context context)
        {
            super( context, DATABASE_NAME, null, DATABASE_VERSION );
        }
        
        /**
         * Runs only when the database file is first created. It builds chessProblems, which holds
         * each problem with its section id (diff_id), its number within the section and its flags,
         * and chessSection, which holds the section titles.
         */
        @Override
        public void onCreate( SQLiteDatabase db )
        {
            String query = "CREATE TABLE chessProblems (_id INTEGER PRIMARY KEY, diff_id INTEGER DEFAULT 0 , number INTEGER DEFAULT 0 , "+
            					"fen TEXT DEFAULT '', figure TEXT DEFAULT '', note TEXT DEFAULT '', is_favor BOOLEAN DEFAULT false, is_end BOOLEAN DEFAULT false, " +
            					"is_white BOOLEAN DEFAULT false ); ";
            db.execSQL( query );
            
            query = "CREATE TABLE chessSection (_id INTEGER PRIMARY KEY, title TEXT DEFAULT '', is_teach BOOLEAN DEFAULT false );";
            db.execSQL(query);
    		
        }
        
        @Override
        public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
        {

        }   
                
    }
	
	
	public DBConnector(Context cntx) {

		OpenHelper mOpenHelper = new OpenHelper(cntx); 
		// Opening for write runs OpenHelper.onCreate on first use, so the tables exist before any
		// command runs.
		mDataBase = mOpenHelper.getWritableDatabase();
		context = cntx;
		
		// Created after mDataBase is set, since both command objects read it.
		chessJob = new chessCommands();
		sectionJob = new sectionCommands();
	}
	
	
/**
 * Commands on the section table; selectAll also reads chessProblems to attach counts.
 */
public  class sectionCommands {
		
		
		public void deleteAll()
		{
			String sql = "delete from chessSection";
			mDataBase.execSQL(sql);
		}
		
		public void Insert(int id, String title, int step_count, int rt_id)
		{
			// Inserts only when no section with this _id exists, so an existing row keeps its
			// title. The table has no step_count or rt_id column, so those two are not stored.
			Cursor mCursor = mDataBase.rawQuery("SELECT _id FROM chessSection where _id='" + id + "'", null);

			if  (!mCursor.moveToFirst()) 
			{
				// The id is concatenated into the SQL while the title is bound as a parameter, so
				// titles containing quotes are stored as given; is_teach starts at 0.
				String query = "INSERT INTO chessSection (_id, title, is_teach) values ("+id+",?,0)";
				mDataBase.execSQL(query, new Object[] { String.valueOf(title) });
			}
			mCursor.close();
		}
		
		
		 /**
		  * Lists sections sorted by title, each with its problem count and done count from two
		  * extra queries per row. Column 2 of SELECT * is is_teach, following the column order in
		  * onCreate.
		  */
		 public  ArrayList<DataChessSection> selectAll()
		 {
			ArrayList<DataChessSection> list = new ArrayList<DataChessSection>(); 
			String query = "SELECT * FROM chessSection order by title"; 
			Cursor mCursor = mDataBase.rawQuery(query, null);
			if (mCursor.moveToFirst()) 
			{
				do
			    {
					int id = mCursor.getInt(0);
					String title = mCursor.getString(1);
					// The table holds no step count, so every section gets 10.
					int step_count = 10;
					boolean is_teach = (mCursor.getInt(2) > 0) ? true : false;
					
					int count_chess_problems = getCountProblems(id);
					int count_chess_problems_done = getCountProblemsDone(id);				
					// A section counts as taught once every problem in it is done, and an empty
					// section also qualifies because 0 equals 0. Example: 12 problems with 12 done
					// sets is_teach to true even when the stored flag is 0.
					if (count_chess_problems == count_chess_problems_done)
							is_teach = true;
					DataChessSection ms = new DataChessSection(id, title, step_count, is_teach, count_chess_problems, count_chess_problems_done); 
				     list.add(ms);
				     
				} while (mCursor.moveToNext());
		    }
			mCursor.close();
			return list;
		 }
		 
		/**
		 * Counts the problems whose diff_id is this section; returns 0 if the query throws.
		 */
		private  int getCountProblems(int section_id)
		{
			int count = 0; 
			try 
		    {
				String sql = "select count(*) from chessProblems where diff_id="+section_id ;		   
				Cursor mCursor = mDataBase.rawQuery(sql,null);
				mCursor.moveToFirst();
				count = mCursor.getInt(0);
				mCursor.close();
		    }	    
		    catch(Exception e)
		    {
		    }
		    
			return count;
		}
		
		/**
		 * The same count limited to is_end=1, the flag written by setEndStatus.
		 */
		private  int getCountProblemsDone(int section_id)
		{
			int count = 0; 
			try 
		    { 
				String sql = "select count(*) from chessProblems where is_end=1 and diff_id="+section_id ;
				Cursor mCursor = mDataBase.rawQuery(sql,null);
				mCursor.moveToFirst();
				count = mCursor.getInt(0);
				mCursor.close();
		    }	    
		    catch(Exception e)
		    {
		    }
		    
			return count;
		}
		 
		 /**
		  * Returns titles only, ordered by _id rather than by title as in selectAll, so positions
		  * follow the insertion ids.
		  */
		 public  List<String> selectAllList()
		 {
			 ArrayList<String> list = new ArrayList<String>(); 
			String query = "SELECT title FROM chessSection order by _id"; 
			Cursor mCursor = mDataBase.rawQuery(query, null);
			if (mCursor.moveToFirst()) 
			{
				do
			    {
					
					list.add(mCursor.getString(0));
				} while (mCursor.moveToNext());
			}
			
			mCursor.close();
			return list;
		 }
		 
		 
		 /**
		  * Finds a section by exact title and returns its _id, or inserts a new row and returns
		  * the rowid from SQLiteDatabase.insert, which is -1 on failure. Calling it twice with the
		  * same title gives the same id and no duplicate row.
		  */
		 public long Insert(String title)
		 {
			 
			 long id;
			Cursor mCursor = mDataBase.rawQuery("SELECT _id FROM chessSection where title=?", new String[] { String.valueOf(title) });
			
			if  (mCursor.moveToFirst()) 
			{
				 id = mCursor.getLong(0);
			}
			else
			{
				
				ContentValues cv = new ContentValues();
				cv.put("title", title);
				
			    id = mDataBase.insert("chessSection", null, cv);
			}
			mCursor.close();
			
			return id;
		 }
	}

/**
 * Commands on the problem table. A problem is addressed either by _id or by the pair of diff_id
 * and number.
 */
public class chessCommands {

	public void deleteAll()
	{
		String sql = "delete from chessProblems";
		mDataBase.execSQL(sql);
	}
	
	
	/**
	 * Total number of problems across all sections; 0 if the query throws.
	 */
	public int getCount()
	{
		int count = 0; 
		try 
	    {
			String sql = "select count(*) from chessProblems";
			Cursor mCursor = mDataBase.rawQuery(sql,null);
			mCursor.moveToFirst();
			count = mCursor.getInt(0);
			mCursor.close();
	    }	    
	    catch(Exception e)
	    {
	    }
	    
		return count;
	}
	
	
	/**
	 * Problems with is_end=1 across all sections; 0 on any exception.
	 */
	public int getCountFinnished()
	{
		int count = 0; 
		try 
	    {
			String sql = "select count(*) from chessProblems where is_end=1";
			Cursor mCursor = mDataBase.rawQuery(sql,null);
			mCursor.moveToFirst();
			count = mCursor.getInt(0);
			mCursor.close();
	    }	    
	    catch(Exception e)
	    {
	    }
	    
		return count;
	}
	
	
	/**
	 * Rewrites diff_id, number, fen and is_white of the row that already matches this diff_id and
	 * number. When no row matches, nothing is written. figure, note and the other flags are left
	 * as they were.
	 */
	public void Update(int diff_id, int number, String fen, boolean is_white)
	{
		 ContentValues cv = new ContentValues();
		 cv.put("diff_id", diff_id);
		 cv.put("number", number);
		 cv.put("fen", fen);
		 cv.put("is_white", is_white);
		 
		 
		 Cursor mCursor = mDataBase.rawQuery("SELECT _id FROM chessProblems where diff_id=" + diff_id + " and number=" + number, null);
		 if  (mCursor.moveToFirst()) 
		 {
			 int id = mCursor.getInt(0);
             mDataBase.update("chessProblems", cv, "_id = ?", new String[] { ""+id });
		 }
		mCursor.close();
	}
	
	
	
	/**
	 * Stores the flag as 1 or 0 so that getFavoriteStatus and the is_favor=1 filter can test it.
	 */
	public void setFavoriteStatus(int id, boolean favstatus)
	{
		int favStatusInt = 0;
		if (favstatus)
			favStatusInt = 1;
		
		String query = "UPDATE chessProblems set is_favor="+favStatusInt+" where _id="+id;
		mDataBase.execSQL(query);
	}
	

	/**
	 * Returns false both when the flag is 0 and when no row has this _id.
	 */
	public boolean getFavoriteStatus(int gameID)
	{
		boolean status = false;
		Cursor mCursor;
		String query = "SELECT is_favor FROM chessProblems WHERE _id="+gameID;
		mCursor = mDataBase.rawQuery(query, null);
		if (mCursor.moveToFirst()) 
		 {
			 
			 if (mCursor.getInt(0) > 0)
				 status = true;
			 else
				 status = false;
		 }
		mCursor.close();
		return status;
	}
	
	
	/**
	 * Reads every problem in all sections, ordered by number. The column order in the SELECT must
	 * match the getX indexes below.
	 */
	public ArrayList<DataChessProblem> selectAll()
	 {
		ArrayList<DataChessProblem> list = new ArrayList<DataChessProblem>(); 
		String query = "SELECT _id, diff_id, number, fen, note, is_favor, is_end, is_white, figure  FROM chessProblems order by number"; 
		Cursor mCursor = mDataBase.rawQuery(query, null);
		if (mCursor.moveToFirst()) 
		{
			do
		    {
				int id = mCursor.getInt(0);
				int diff_id = mCursor.getInt(1);
				int number =  mCursor.getInt(2);
				String fen =  mCursor.getString(3);
				String note =  mCursor.getString(4);
				boolean is_favor = (mCursor.getInt(5) > 0) ? true : false;
				boolean is_end = (mCursor.getInt(6) > 0) ? true : false;
				boolean is_white = (mCursor.getInt(7) > 0) ? true : false;
				String figure =  mCursor.getString(8);
				DataChessProblem ms = new DataChessProblem(id, diff_id, number, fen, note, is_favor, is_end, is_white, figure);
				list.add(ms);
			} while (mCursor.moveToNext());
	    }
		mCursor.close();
		
		return list;

	 }
	
	
	
	/**
	 * Builds a WHERE clause from an optional section and one filter: 1 keeps favorites, 2 keeps
	 * non-empty notes and 3 keeps problems not done. Any other filter adds nothing, and a
	 * section_id of 0 or less means all sections.
	 */
	public ArrayList<DataChessProblem> selectFiltered(int section_id, int filter)
	 {
		String where = "";
		if (section_id > 0)
			where += " diff_id="+section_id+" and";
		
		
		
		switch (filter)
		{
		
		// Only favorites
		case 1: 
			where += " is_favor=1 and";
			break;
		
		// Only with comments
		case 2: 
			where += " note!='' and";
			break;
			
		// Only undone
		case 3: 
			where += " is_end!=1 and";
			break;
				
		}
		
		// Each condition ends in " and", so the last three characters are cut. Example: section 3
		// with filter 1 gives " diff_id=3 and is_favor=1 and", which becomes " WHERE  diff_id=3
		// and is_favor=1 ". With no conditions, no WHERE is added and every row is returned.
		if (!where.equals(""))
			{where = " WHERE "+ where.substring(0, where.length()-3);}
			
			ArrayList<DataChessProblem> list = new ArrayList<DataChessProblem>(); 
			String query = "SELECT _id, diff_id, number, fen, note, is_favor, is_end, is_white, figure   FROM chessProblems "+where+" ORDER by number "; 
			Cursor mCursor = mDataBase.rawQuery(query, null);
			if (mCursor.moveToFirst()) 
			{
				do
			    {
					int id = mCursor.getInt(0);
					int diff_id = mCursor.getInt(1);
					int number =  mCursor.getInt(2);
					String fen =  mCursor.getString(3);
					String note =  mCursor.getString(4);
					boolean is_favor = (mCursor.getInt(5) > 0) ? true : false;
					boolean is_end = (mCursor.getInt(6) > 0) ? true : false;
					boolean is_white = (mCursor.getInt(7) > 0) ? true : false;
					String figure =  mCursor.getString(8);
					DataChessProblem ms = new DataChessProblem(id, diff_id, number, fen, note, is_favor, is_end, is_white, figure); 
					
					list.add(ms);
				} while (mCursor.moveToNext());
		    }
			mCursor.close();
			
			return list;

	 }
	
	
	/**
	 * The note is bound as a parameter, so quotes in it need no escaping; only the _id is
	 * concatenated.
	 */
	public void setComments(int id, String comment)
	{
		String query = "UPDATE chessProblems set note=? where _id="+id;
		mDataBase.execSQL(query, new Object[] { String.valueOf(comment) });
	}
	
	
	/**
	 * Returns "" when no row matches, because reading the empty cursor throws and the exception is
	 * caught. The cursor is closed either way.
	 */
	public String getComments(int id)
	{
		String str = "";
		Cursor mCursor = null;
		try 
	    {
			String sql = "select note from chessProblems where _id="+id;
			mCursor = mDataBase.rawQuery(sql,null);
			mCursor.moveToFirst();
			str = mCursor.getString(0);
	    }	    
	    catch(Exception e)
	    {
	    }
	    finally
	    {
	    	if (mCursor != null) mCursor.close();
	    }
	    
		return str;		
		
	}
	
	
	/**
	 * Marks a problem done (1) or not done (0). The done counts, getProgress and filter 3 all test
	 * this flag.
	 */
	public void setEndStatus(int id, boolean endStatus)
	{
		int endStatusInt = 0;
		if (endStatus)
			endStatusInt = 1;
		
		String query = "UPDATE chessProblems set is_end="+endStatusInt+" where _id="+id;
		mDataBase.execSQL(query);
	}
	
	
	/**
	 * Returns null when no problem has this _id.
	 */
	public DataChessProblem getChessProblem (int gameId)
	{
		DataChessProblem dcProblem = null;
		String query = "SELECT _id, diff_id, number, fen, note, is_favor, is_end, is_white, figure  FROM chessProblems WHERE _id="+gameId;
		Cursor mCursor =  mDataBase.rawQuery(query, null);
		if  (mCursor.moveToFirst()) 
		{
			int id = mCursor.getInt(0);
			int diff_id = mCursor.getInt(1);
			int number =  mCursor.getInt(2);
			String fen =  mCursor.getString(3);
			String note =  mCursor.getString(4);
			boolean is_favor = (mCursor.getInt(5) > 0) ? true : false;
			boolean is_end = (mCursor.getInt(6) > 0) ? true : false;
			boolean is_white = (mCursor.getInt(7) > 0) ? true : false;
			String figure =  mCursor.getString(8);
			 dcProblem = new DataChessProblem(id, diff_id, number, fen, note, is_favor, is_end, is_white, figure); 
		}
		mCursor.close();
		return dcProblem;
	}
	
	
	/**
	 * Returns the smallest _id above gameId in section diffId. If there is none and diffId is
	 * below 15, it moves on to the smallest _id in section diffId+1. It returns 0 when nothing is
	 * found. Example: from the last problem of section 4 it returns the first problem of section
	 * 5.
	 */
	public int getNextGameId(int gameId, int diffId)
	{
		int NextGameId = 0;
		Cursor mCursor;
		String query = "SELECT _id  FROM chessProblems WHERE diff_id="+diffId+" and _id> "+gameId+"  ORDER BY _id";
		mCursor = mDataBase.rawQuery(query, null);
		if (mCursor.moveToFirst()) 
		 {
			 NextGameId = mCursor.getInt(0);
		 }
		
		if (NextGameId == 0 && diffId < 15)
		 {
			 mCursor.close();
			 query = "SELECT _id  FROM chessProblems WHERE diff_id="+(diffId + 1 )+" ORDER BY _id";
			 mCursor = mDataBase.rawQuery(query, null);
			 if (mCursor.moveToFirst())
			 {
				 NextGameId = mCursor.getInt(0);
			 }			 
		 }
		mCursor.close();
		return NextGameId;
	}
	
	
	/**
	 * Returns the largest _id below gameId in the same section by ordering on -_id. Unlike
	 * getNextGameId, it never crosses into another section, and it returns 0 at the section start.
	 */
	public int getPrewGameId(int gameId, int diffId)
	{
		 int PrewGameId = 0;
		 Cursor mCursor;
		 String query = "SELECT _id  FROM chessProblems WHERE diff_id="+diffId+" and _id< "+gameId+" ORDER BY -_id";
		 mCursor = mDataBase.rawQuery(query, null);
		 if (mCursor.moveToFirst()) 
		 {
			 PrewGameId = mCursor.getInt(0);
		 }
		 mCursor.close();
		 return PrewGameId;
	}
	
	
	/**
	 * Formats done over total for a section; for example, 4 solved of 10 gives "4 / 10". count(*)
	 * always yields one row, so moveToFirst succeeds even for an empty section, which gives "0 /
	 * 0".
	 */
	public String getProgress(int section_id)
	{
		Cursor mCursor;
		String sql = "select count(*) from chessProblems where is_end=1 and diff_id="+section_id ;
		mCursor = mDataBase.rawQuery(sql,null);
		mCursor.moveToFirst();
		String progress = ""+mCursor.getInt(0);
		mCursor.close();
		
		sql = "select count(*) from chessProblems where diff_id="+section_id ;
		mCursor = mDataBase.rawQuery(sql,null);
		mCursor.moveToFirst();
		progress += " / "+mCursor.getInt(0);
		
		mCursor.close();
		return progress;
	}
	
	
	/**
	 * Looks a problem up by section and number. The diff_id and number in the result are the
	 * arguments, not values read back from the row. Returns null when no row matches.
	 */
	public DataChessProblem getChessProblem (int number, int diff_id)
	{
		DataChessProblem dcProblem = null;
		String query = "SELECT _id, diff_id, number, fen, note, is_favor, is_end, is_white, figure  FROM chessProblems WHERE diff_id="+diff_id+" and number="+number;
		Cursor mCursor =  mDataBase.rawQuery(query, null);
		if  (mCursor.moveToFirst()) 
		{
			int id = mCursor.getInt(0);
			String fen =  mCursor.getString(3);
			String note =  mCursor.getString(4);
			boolean is_favor = (mCursor.getInt(5) > 0) ? true : false;
			boolean is_end = (mCursor.getInt(6) > 0) ? true : false;
			boolean is_white = (mCursor.getInt(7) > 0) ? true : false;
			String figure =  mCursor.getString(8);
			 dcProblem = new DataChessProblem(id, diff_id, number, fen, note, is_favor, is_end, is_white, figure);
		}
		mCursor.close();
		return dcProblem;
	}
	
	
 	
	/**
	 * Returns only the total part with a leading " / ", for example " / 10", to be appended after
	 * a done count.
	 */
	public String getCountInSection(int section_id)
	{
		Cursor mCursor;
		String sql = "select count(*) from chessProblems where diff_id="+section_id ;
		mCursor = mDataBase.rawQuery(sql,null);
		mCursor.moveToFirst();
		
		String progress = " / "+mCursor.getInt(0);
		mCursor.close();
		
		return progress;
	}
	
	
 	/**
 	 * Insert-or-update keyed by diff_id and number. A new pair is inserted, while an existing row
 	 * is rewritten only when its fen or figure differs, so a change in is_white alone is not
 	 * saved. An update leaves the note and the favorite and done flags as they were.
 	 */
 	public void Insert(int number, Long diff_id, String figure, String fen, boolean is_white)
	 {
		 ContentValues cv = new ContentValues();
		 cv.put("diff_id", diff_id);
		 cv.put("number", number);
		 cv.put("fen", fen);
		 cv.put("figure", figure);
		 cv.put("is_white", is_white);
		 
		 
		 Cursor mCursor = mDataBase.rawQuery("SELECT fen, figure FROM chessProblems where diff_id=" + diff_id + " and number=" + number, null);
		 if  (mCursor.moveToFirst()) 
		 {
			 String fen_frombase = mCursor.getString(0);
			 String figure_frombase = mCursor.getString(1);
			 if (!(fen_frombase.equals(fen) && figure_frombase.equals(figure)))
				 {mDataBase.update("chessProblems", cv, "diff_id = ? and number = ?", new String[] { ""+diff_id , ""+number});}
		 }
		 else
		 {mDataBase.insert("chessProblems", null, cv); }
		 mCursor.close();
	 }
	
	
	/**
	 * Returns the next problem by number within the same section, and after the last one wraps to
	 * number 1 of that section. Returns 0 if neither exists. Example: with numbers 1 to 20, from
	 * 20 it returns the _id of number 1.
	 */
	public int getNextGameId(DataChessProblem chessProblems)
	{
		int NextGameId = 0;
		Cursor mCursor;
		String query = "SELECT _id FROM chessProblems WHERE diff_id="+chessProblems.diff_id+" and number> "+chessProblems.number+" ORDER BY number";
		mCursor = mDataBase.rawQuery(query, null);
		if (mCursor.moveToFirst()) 
		 {
			 NextGameId = mCursor.getInt(0);
		 }
		 mCursor.close();
		 if (NextGameId == 0)
		 {
			query = "SELECT _id FROM chessProblems WHERE diff_id="+chessProblems.diff_id+" and number=1" ;
			mCursor = mDataBase.rawQuery(query, null);
			if (mCursor.moveToFirst()) 
			 {
				 NextGameId = mCursor.getInt(0);
			 }
			mCursor.close();
		 }
		 return NextGameId;
	}
	
	
	/**
	 * Returns the previous problem by number within the section, using -number to sort in
	 * descending order. At the first problem it wraps to the highest number in the section, and it
	 * returns 0 only when the section has no rows.
	 */
	public int getPrewGameId(DataChessProblem chessProblems)
	{
		int PrewGameId = 0;		
		Cursor mCursor;
		String query = "SELECT _id  FROM chessProblems WHERE diff_id="+chessProblems.diff_id+" and number< "+chessProblems.number+" ORDER BY -number";
		
		mCursor = mDataBase.rawQuery(query, null);
		if (mCursor.moveToFirst()) 
		 {
			 PrewGameId = mCursor.getInt(0);
		 }
		 if (PrewGameId == 0)
		 {
			 mCursor.close();
			 query = "SELECT _id FROM chessProblems WHERE diff_id="+chessProblems.diff_id+" ORDER BY -number";
			 mCursor = mDataBase.rawQuery(query, null);
			 if (mCursor.moveToFirst()) 
			 {
				 PrewGameId = mCursor.getInt(0);
			 }			 
		 }
		 
		 mCursor.close();
		return PrewGameId;
	}
	
	
	
}
	
}
