/*
 * Exercises the main screen after a full launch. It covers the section drawer, the filter spinner,
 * and the star and note dialog on grid rows. It also calls the store's chessCommands directly for
 * filtering, next and previous navigation, progress, missing rows, inserts and export. @Before
 * launches anew for every test. The checks expect the 18 imported problems, six in each of three
 * sections, none solved, starred or noted.
 */
package com.fendatia.chesstactic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendatia.chesstactic.base.DBConnector;
import com.fendatia.chesstactic.base.DataChessProblem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.petero.droidfish.App;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	Activity first;
	GridView grid;
	/**
	 * The problem store's commands, used to set and read state without going through the UI.
	 */
	DBConnector.chessCommands problems;

	@Before
	public void start() throws Exception {
		first = Start.launcher().get();
		grid = first.findViewById(R.id.gridChess);
		problems = ((App) first.getApplication()).mDBConnector.chessJob;
	}

	/**
	 * Reads from the adapter, so the result follows the section and filter now applied.
	 */
	private DataChessProblem problem(int position) {
		return (DataChessProblem) grid.getAdapter().getItem(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theDrawerListsTheSectionsAndSwitchesToTheTappedOne() throws Exception {
		DrawerLayout drawer = first.findViewById(R.id.drawer_layout);
		// The first run opens the drawer, so it is closed first to prove that the menu image opens
		// it.
		drawer.closeDrawers();
		Start.settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		first.findViewById(R.id.img_menu).performClick();
		Start.settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		ListView sections = first.findViewById(R.id.lv_ChessSections);
		// Row 0 is the current section and is drawn in main_color; any other section gets
		// bg_color.
		View current = sections.getAdapter().getView(0, null, sections);
		View other = sections.getAdapter().getView(1, null, sections);
		assertEquals("Intermediate tactics", text(other, R.id.tv_name));
		// Solved count over section size: nothing is solved yet in a six-problem section.
		assertEquals("Completed 0 of 6", text(other, R.id.tv_deatils));
		assertEquals(first.getColor(R.color.main_color), ((TextView) current.findViewById(R.id.tv_name)).getCurrentTextColor());
		assertEquals(first.getColor(R.color.bg_color), ((TextView) other.findViewById(R.id.tv_name)).getCurrentTextColor());

		// List position 1 is section id 2. That is why the grid shows diff_id 2 and a restart
		// reads filter1_index 2.
		sections.performItemClick(other, 1, 1);
		Start.settle(drawer);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(2, problem(0).diff_id);
		assertEquals("Intermediate tactics", text(first.getWindow().getDecorView(), R.id.tv_select_section));
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(2, Start.restartApp().filter1_index);
	}

	@Test
	public void theFilterShowsAllFavouritesNotedOrUnsolvedProblems() {
		// Grid positions 1, 2 and 3 of section 1 become starred, noted and solved, each a
		// different problem.
		problems.setFavoriteStatus(problem(1).id, true);
		problems.setComments(problem(2).id, "pin");
		problems.setEndStatus(problem(3).id, true);
		Spinner spinner = first.findViewById(R.id.spinner_filter2);
		assertEquals(4, spinner.getAdapter().getCount());

		// The counts by spinner index are: 0 all six, 1 starred one, 2 noted one, 3 unsolved 6 - 1
		// = 5. Walking down from 3 makes every setSelection a real change, since selecting the
		// already selected 0 first would fire no listener.
		int[] counts = { 6, 1, 1, 5 };
		for (int i = 3; i >= 0; i--) {
			spinner.setSelection(i);
			Start.idle();
			assertEquals(counts[i], grid.getAdapter().getCount());
		}

		problems.setFavoriteStatus(problem(1).id, false);
		spinner.setSelection(1);
		Start.idle();
		// The filter reads the store each time it is applied, so unstarring empties the favourites
		// view.
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void theStarTogglesTheFavourite() {
		int id = problem(0).id;
		// getChildAt(0) is the laid-out first row. The star's tag mirrors the stored flag as a
		// Boolean.
		grid.getChildAt(0).findViewById(R.id.img_favor).performClick();
		Start.idle();
		assertTrue(problems.getFavoriteStatus(id));
		assertEquals(true, grid.getChildAt(0).findViewById(R.id.img_favor).getTag());

		grid.getChildAt(0).findViewById(R.id.img_favor).performClick();
		Start.idle();
		assertFalse(problems.getFavoriteStatus(id));
		assertEquals(false, grid.getChildAt(0).findViewById(R.id.img_favor).getTag());
	}

	/**
	 * Taps the view, takes the newest dialog and checks that its field is prefilled with the
	 * stored note. It then types new text and returns the still-open dialog so the caller picks
	 * the button.
	 */
	private AlertDialog openNote(int viewId, String expected, String typed) {
		grid.getChildAt(0).findViewById(viewId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
		assertEquals(expected, input.getText().toString());
		input.setText(typed);
		return dialog;
	}

	@Test
	public void aNoteIsStoredOnOkAndLeftOnCancel() {
		int id = problem(0).id;
		// Once a note exists, its text shows and the empty-note icon hides; tapping the text
		// reopens the dialog.
		openNote(R.id.img_comments, "", "fork on c7").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
		assertEquals("fork on c7", problems.getComments(id));
		assertEquals("fork on c7", text(grid.getChildAt(0), R.id.tv_comments));
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_comments).getVisibility());

		// Cancel leaves the stored note unchanged despite the typed text.
		openNote(R.id.tv_comments, "fork on c7", "other").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Start.idle();
		assertEquals("fork on c7", problems.getComments(id));

		// Saving empty text returns the row to its no-note look: the icon shows and the text
		// hides.
		openNote(R.id.tv_comments, "fork on c7", "").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.idle();
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_comments).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_comments).getVisibility());
	}

	@Test
	public void selectFilteredCombinesTheSectionAndTheFilter() {
		// Arguments are the problem number, then the section. The starred problem is 2 of section
		// 1; problem 3 of section 2 is both noted and solved.
		int favourite = problems.getChessProblem(2, 1).id;
		int noted = problems.getChessProblem(3, 2).id;
		problems.setFavoriteStatus(favourite, true);
		problems.setComments(noted, "skewer");
		problems.setEndStatus(noted, true);

		// The first argument is the section, where both 0 and -1 take every section. The second is
		// the spinner's filter, and 7, past its four entries, still gives all six of section 1.
		assertEquals(18, problems.selectFiltered(0, 0).size());
		assertEquals(6, problems.selectFiltered(1, 7).size());
		assertEquals(favourite, problems.selectFiltered(0, 1).get(0).id);
		assertEquals(0, problems.selectFiltered(2, 1).size());
		assertEquals(1, problems.selectFiltered(2, 2).size());
		assertEquals(0, problems.selectFiltered(1, 2).size());
		// Section 2 has six problems and one is solved, leaving five unsolved.
		assertEquals(5, problems.selectFiltered(2, 3).size());
		// All sections hold 18 problems, and one is solved, leaving 17.
		assertEquals(17, problems.selectFiltered(-1, 3).size());
		// The sixth row of section 3 has number 6, so rows come in number order.
		assertEquals(6, problems.selectFiltered(3, 0).get(5).number);
	}

	@Test
	public void nextAndPreviousProblemsAtTheEndsOfASection() {
		DataChessProblem first1 = problems.getChessProblem(1, 1);
		DataChessProblem last1 = problems.getChessProblem(6, 1);
		int second1 = problems.getChessProblem(2, 1).id;
		int fifth1 = problems.getChessProblem(5, 1).id;

		// The overloads taking a problem wrap inside its section: after 6 comes 1, and before 1
		// comes 6.
		assertEquals(second1, problems.getNextGameId(first1));
		assertEquals(first1.id, problems.getNextGameId(last1));
		assertEquals(fifth1, problems.getPrewGameId(last1));
		assertEquals(last1.id, problems.getPrewGameId(first1));

		// The overloads taking an id and a section cross sections instead: after section 1's last
		// comes section 2's first. Past the last problem of section 3, or before the first of
		// section 1, they return 0.
		assertEquals(second1, problems.getNextGameId(first1.id, 1));
		assertEquals(problems.getChessProblem(1, 2).id, problems.getNextGameId(last1.id, 1));
		assertEquals(0, problems.getNextGameId(problems.getChessProblem(6, 3).id, 3));
		assertEquals(fifth1, problems.getPrewGameId(last1.id, 1));
		assertEquals(0, problems.getPrewGameId(first1.id, 1));
	}

	@Test
	public void progressCountsSolvedStatusAndAMissingProblem() {
		int id = problems.getChessProblem(2, 1).id;
		problems.setEndStatus(id, true);
		assertTrue(problems.getChessProblem(id).is_end);
		// Progress is solved over size, so one solved among six gives "1 / 6".
		assertEquals("1 / 6", problems.getProgress(1));
		assertEquals("0 / 6", problems.getProgress(2));
		// getCountInSection gives the size after the slash with no count in front.
		assertEquals(" / 6", problems.getCountInSection(3));
		assertEquals(1, problems.getCountFinnished());
		assertEquals(18, problems.getCount());

		// Unknown ids, numbers or sections give empty results: null problems, an empty note, false
		// for the star and "0 / 0" for progress.
		assertNull(problems.getChessProblem(999));
		assertNull(problems.getChessProblem(7, 1));
		assertEquals("", problems.getComments(999));
		assertFalse(problems.getFavoriteStatus(999));
		assertEquals("0 / 0", problems.getProgress(9));
	}

	/**
	 * Lists every cursor that the problem store opens from now on, to see which it leaves open.
	 */
	private List<Cursor> trackCursors() throws Exception {
		List<Cursor> cursors = new ArrayList<>();
		// Replaces the database's non-public cursor factory by reflection, so every query through
		// this database passes through the lambda below.
		Field factory = SQLiteDatabase.class.getDeclaredField("mCursorFactory");
		factory.setAccessible(true);
		// Builds the same cursor type a query returns, but records it before handing it back.
		factory.set(((App) first.getApplication()).mDBConnector.mDataBase, (SQLiteDatabase.CursorFactory) (db, driver, table, query) -> {
			Cursor cursor = new SQLiteCursor(driver, table, query);
			cursors.add(cursor);
			return cursor;
		});
		return cursors;
	}

	@Test
	public void insertsAddNewRowsKeepExistingSectionsAndCloseTheirCursors() throws Exception {
		List<Cursor> cursors = trackCursors();
		DBConnector.sectionCommands sections = ((App) first.getApplication()).mDBConnector.sectionJob;
		sections.Insert(4, "Endgames", 10, 0);
		// The same section id 4 is inserted twice, and the name at list index 3 stays "Endgames",
		// so the second insert does not replace the first.
		sections.Insert(4, "Other", 10, 0);
		assertEquals("Endgames", sections.selectAllList().get(3));

		// Adds one problem to the new section 4, reusing problem 1's getFen2 value. Section 4 then
		// has size 1.
		problems.Insert(1, 4L, "Mate in 2", problems.getChessProblem(1, 1).getFen2(), true);
		assertEquals(" / 1", problems.getCountInSection(4));
		// Every cursor opened by the inserts and by the count query must be closed by now.
		for (Cursor cursor : cursors)
			assertTrue(cursor.isClosed());
	}

	@Test
	public void exportCopiesTheDatabaseToTheBooksFolder() {
		File books = new File(Environment.getExternalStorageDirectory(), "books");
		// The books folder is made first, because the export writes into it.
		books.mkdirs();
		((App) first.getApplication()).mDBConnector.exportDB();
		File copy = new File(books, "com.fendatia.chesstactic_base.db");
		// An equal size to chess.db is the check that the whole database file was copied.
		assertEquals(first.getDatabasePath("chess.db").length(), copy.length());
	}
}
