/*
 * Shows the puzzle browser of a chess tactics app. On creation it styles the window, installs a
 * crash handler, starts billing setup and runs InitTask, which copies encrypted puzzle positions
 * from a JSON asset into the database in one transaction while a progress bar counts steps. When
 * loading ends, the section list in the drawer and the puzzle grid are filled from the database
 * using two filter indices held on the shared App object. Picking a section, changing the spinner
 * filter or coming back from a game re-queries the grid. Tapping a puzzle opens either the
 * purchase screen or the game screen, depending on App.isBuyContent.
 */
package com.fendatia.chesstactic.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fendatia.chesstactic.R;
import com.fendatia.chesstactic.adapters.AdapterSpinnerFilter;
import com.fendatia.chesstactic.adapters.DataSpinerPair;
import com.fendatia.chesstactic.base.AdapterChessProblems;
import com.fendatia.chesstactic.base.AdapterChessSection;
import com.fendatia.chesstactic.base.DataChessProblem;
import com.fendatia.chesstactic.base.DataChessSection;
import com.fendatia.chesstactic.money.IabHelper;
import com.fendatia.chesstactic.money.IabResult;
import com.fendatia.chesstactic.money.Inventory;
import com.fendatia.chesstactic.tools.AlarmReceiver;
import com.fendatia.chesstactic.tools.DialogRating;
import com.fendatia.chesstactic.tools.MyException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.petero.droidfish.App;
import org.petero.droidfish.ColorTheme;
import org.petero.droidfish.DroidFish;

/**
 * Most state that lives past this activity sits on App: the filter indices, purchase flags,
 * selected game id and first-run flags, all persisted through app.write_preferences().
 */
public class FirstActivity extends Activity {


    /**
     * Request codes that let onActivityResult tell a return from BuyActivity apart from a return
     * from the game screen.
     */
    private static final int RESULT_BUY_CONTENT = 10;
    private static final int RESULT_FROM_GAME = 20;
    
    /**
     * Stays null until InitTask.onPostExecute builds it, so the section list is empty while
     * loading runs.
     */
    AdapterChessSection adapterChessSection;
    /**
     * Built in initMain on the UI thread before the background load starts; the grid, spinner and
     * action listeners all update this one instance.
     */
    AdapterChessProblems adapterChessProblems;

    App app;

    /**
     * Set in initMain from koefHeight(0.006) and reused as padding and as both grid spacings.
     */
    int padding;

    ListView lv_ChessSections;
    GridView gridChess;
    LinearLayout  ll_baner, ll_list;

    TextView tv_progress, tv_select_section;
    
    Spinner spinner_filter2;

    DrawerLayout drawer_layout;

    IabHelper mHelper;

    int countSpinerSelected = 0;
    View viewToScroll = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, and the colour is drawn only when the window
        // draws system bar backgrounds and the status bar is not translucent, which is why both
        // flags are set first.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        // Uncaught exceptions on any thread without its own handler go to MyException from this
        // point on.
        Thread.setDefaultUncaughtExceptionHandler(new MyException(this));

        app = (App) getApplicationContext();
        
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first);

        // Billing setup runs asynchronously alongside the puzzle load; neither waits for the
        // other.
        initBuy();

        // execute() runs onPreExecute on this thread before returning, so initMain has finished
        // and the views are bound by the time onCreate ends.
        new InitTask().execute();
    }


    /**
     * Loads the puzzle data off the UI thread: onPreExecute shows the loading page and binds the
     * views, doInBackground fills the database, and onPostExecute swaps in the real page with
     * fresh queries.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {
        ViewFlipper mainViewFlipper;
        ProgressBar progress_loading;

        @Override
        protected void onPreExecute() {
            mainViewFlipper = (ViewFlipper) findViewById(R.id.mainViewFlipper);
            // Child 1 is the loading page while parsing runs; onPostExecute switches back to child
            // 0.
            mainViewFlipper.setDisplayedChild(1);

            mainViewFlipper.setInAnimation(FirstActivity.this, android.R.anim.fade_in);
            mainViewFlipper.setOutAnimation(FirstActivity.this, android.R.anim.fade_out);
            // initMain already queries the grid, but on a first launch the tables may still be
            // empty at this point, which is why onPostExecute queries again.
            initMain();

            // The bar is a view, so it is set up here on the UI thread; its padding needs the
            // screen size that initMain stores.
            progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
            progress_loading.getProgressDrawable().setColorFilter(Color.parseColor("#00a6ac"), PorterDuff.Mode.SRC_IN);

            int pdd = app.koefHeight(0.01);
            progress_loading.setPadding(pdd, pdd, pdd, pdd);
        }

        @Override
        protected Void doInBackground(Void... arg) {

            // Each publishProgress moves the bar up by one. A full load gives five steps: one
            // here, one per section in parceJson (three) and one after the transaction.
            publishProgress();
            try {
                // All inserts share one transaction. If parceJson throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back every insert, so no section is left
                // half filled. The exception is swallowed, and onPostExecute still shows whatever
                // the database held before.
                app.mDBConnector.mDataBase.beginTransaction();

                parceJson();

                app.mDBConnector.mDataBase.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                app.mDBConnector.mDataBase.endTransaction();
            }

            publishProgress();


            return null;

        }



        /**
         * For each of the three section keys, this inserts a section row and then one puzzle row
         * per entry under that key. Each entry is keyed by its puzzle number and carries an
         * encrypted fen and a figure value. The fen is stored still encrypted, and is decrypted
         * here only to find the side to move.
         */
        private void parceJson() throws JSONException {
            JSONObject json = new JSONObject(loadJSONFromAsset("json/fen_encode.json"));

            ArrayList<String> key_sections = new ArrayList<>();
            key_sections.add("technic1");
            key_sections.add("technic2");
            key_sections.add("technic3");

            for(String key : key_sections) {
                // The row id returned for the new section links every puzzle inserted in this pass
                // to it.
                Long diff_id = app.mDBConnector.sectionJob.Insert(key);

                JSONObject jValue = json.getJSONObject(key);
                // keys() gives no fixed order, but nothing depends on it, because each puzzle's
                // number comes from its own key.
                Iterator<String> iter_fen = jValue.keys();
                while (iter_fen.hasNext()) {
                    String key_fen = iter_fen.next();

                    JSONObject jfen = jValue.getJSONObject(key_fen);
                    String fen = jfen.getString("fen");
                    String figure = jfen.getString("figure");

                    boolean is_white = false;
                    // In a FEN string the second field gives the side to move, so " w " with its
                    // spaces marks white to move. An entry of "fen" whose decrypted text has no "
                    // w " is stored as black to move.
                    if (new String( app.mcrypt.decrypt ( fen )).indexOf(" w ") > 0) is_white = true;

                    // A key of "17" becomes puzzle number 17. A key that is not numeric throws
                    // NumberFormatException, which the catch in doInBackground turns into a
                    // rollback of the whole load.
                    int number = Integer.parseInt(key_fen);

                    app.mDBConnector.chessJob.Insert(number, diff_id, figure, fen, is_white);

                }

                publishProgress();
            }

        }



        /**
         * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
         * IOException it logs the error and returns null.
         */
        private String loadJSONFromAsset(String  fileName) {
            String json = null;
            try {

                InputStream is = getAssets().open(fileName);

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                json = new String(buffer, "UTF-8");

            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            return json;

        }


        @Override
        protected void onPostExecute(Void result) {

            // Created only now, after the section rows are committed; the list view itself was
            // bound in initMain.
            adapterChessSection = new AdapterChessSection(FirstActivity.this, app.mDBConnector.sectionJob.selectAll());
            lv_ChessSections.setAdapter(adapterChessSection);


            mainViewFlipper.setDisplayedChild(0);

            // Re-queried with the current filters because the query in initMain may have run
            // before parsing filled the table.
            adapterChessProblems.setArrayMyData(app.mDBConnector.chessJob.selectFiltered(app.filter1_index, app.filter2_index));
            adapterChessProblems.notifyDataSetChanged();
            update_progress();


            // The drawer opens by itself only once: the flag is cleared and persisted straight
            // away, so later launches skip it.
            if (app.firstRun) {
                drawer_layout.openDrawer(Gravity.LEFT);
                app.firstRun = false;
                app.write_preferences();
            }


        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Reads the current value and adds one, so the bar counts calls rather than showing a
            // computed percentage.
            int progress = progress_loading.getProgress();
            progress += 1;
            progress_loading.setProgress(progress);


        }
    }





    /**
     * Setup runs asynchronously. On success it asks for details of the four pack product ids and
     * no subscription ids. The null check on mHelper matters because onDestroy clears the field
     * while callbacks may still be pending.
     */
    private void initBuy() {
        mHelper = new IabHelper(this, App.base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (mHelper == null || result == null)
                    return;
                if (result.isSuccess()) {
                    List<String> moreSkus = new ArrayList<>();
                    moreSkus.add("pack1");
                    moreSkus.add("pack2");
                    moreSkus.add("pack3");
                    moreSkus.add("packall");

                    try {
                        // This throws if another async billing call is already running; the error
                        // is printed and ownership is not refreshed on this launch.
                        mHelper.queryInventoryAsync(true, moreSkus , new ArrayList<String>(), mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * On success, each pack flag on App is set to whether the inventory holds that purchase, and
     * all four are persisted. On failure or a null inventory, the previously stored flags stay as
     * they were.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {


            if (mHelper == null || inventory == null) return;

            if (result.isFailure()==false) {
                app.buy_pack_1 = inventory.hasPurchase("pack1");
                app.buy_pack_2 = inventory.hasPurchase("pack2");
                app.buy_pack_3 = inventory.hasPurchase("pack3");
                app.buy_pack_all = inventory.hasPurchase("packall");
                app.write_preferences();

            }

        }
    };



    @SuppressLint("NewApi")
    private void initMain() {


        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        Point point = new Point();


        // Display.getSize arrives in API 13; older devices fall back to getWidth/getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            d.getSize(point);
            // App always gets the short side first, whatever the orientation. For example, 1920 by
            // 1080 in landscape is passed as 1080 and 1920.
            app.setScreenSize(Math.min(point.x, point.y),Math.max(point.x, point.y)) ;

        } else {
            int width = d.getWidth();
            int height = d.getHeight();
            app.setScreenSize(Math.min(width, height),Math.max(width, height)) ;
        }

        padding = app.koefHeight(0.006);

        tv_progress = (TextView) findViewById(R.id.tv_progress);
        app.setTvTextSize(tv_progress, 25.0);
        tv_progress.setPadding(padding, padding, padding, padding);

        app.setTvTextSize((TextView) findViewById(R.id.tv_task), 25.0);
        app.setTvTextSize((TextView) findViewById(R.id.tv_select_section), 18.0);

        int iw = app.koefHeight(0.05);
        app.setImageSize((ImageView) findViewById(R.id.img_menu), iw, iw);
        app.setImageSize((ImageView) findViewById(R.id.img_about), iw, iw);

        ll_list = (LinearLayout) findViewById(R.id.ll_list);

        tv_select_section = (TextView) findViewById(R.id.tv_select_section);
        // filter1_index is a 1-based section id mapped onto a 0-based title array: id 1 shows
        // element 0. The index must lie from 1 to the array length.
        tv_select_section.setText(getResources().getStringArray(R.array.chess_section_title)[app.filter1_index - 1]);

        LinearLayout ll_chessok = (LinearLayout) findViewById(R.id.ll_chessok);
        ll_chessok.setPadding(padding, padding, padding, padding);
        iw = app.koefHeight(0.03);
        app.setImageSize((ImageView) findViewById(R.id.img1), iw, iw);
        iw =  app.koefHeight(0.055);
        app.setImageSize((ImageView) findViewById(R.id.img2), iw, iw);

        TextView tv_chessok = (TextView) findViewById(R.id.tv_chessok);
        app.setTvTextSize(tv_chessok, 25.0);
        tv_chessok.setPadding(padding, 0, 0, 0);


        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout ll_drawer = (LinearLayout) findViewById(R.id.ll_drawer);

        // The drawer panel takes koefWidth(0.75) as its width.
        ll_drawer.getLayoutParams().width = app.koefWidth(0.75);

        // The adapter calls this with a puzzle id and either ACTION_CLICK_FAVORITE or
        // ACTION_CLICK_COMMENTS; any other code does nothing.
        OnGameActionClickListener actionClickListener = new OnGameActionClickListener() {
            @Override
            public void onClick(int gameID, int clickActions) {

                switch (clickActions) {
                    case ACTION_CLICK_FAVORITE:
                        // The current flag is read from the database and inverted, then written to
                        // both the database and the adapter's in-memory item, so the grid updates
                        // without a new query.
                        boolean favoriteStatus = !app.mDBConnector.chessJob.getFavoriteStatus(gameID);
                        app.mDBConnector.chessJob.setFavoriteStatus(gameID, favoriteStatus);
                        adapterChessProblems.setFavoriteStatus(gameID, favoriteStatus);
                        adapterChessProblems.notifyDataSetChanged();
                        break;
                    case ACTION_CLICK_COMMENTS:


                        // The dialog opens pre-filled with the stored comment and cannot be
                        // cancelled by back or an outside tap. Only OK saves, writing the text to
                        // the database and to the adapter item; Cancel leaves both unchanged.
                        LayoutInflater li = LayoutInflater.from(FirstActivity.this);
                        final View promptsView = li.inflate(R.layout.comments_prompts, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FirstActivity.this);
                        alertDialogBuilder.setView(promptsView);

                        final EditText userInput = (EditText) promptsView
                                .findViewById(R.id.editTextDialogUserInput);

                        userInput.setText(app.mDBConnector.chessJob.getComments(gameID));

                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                String comment = userInput.getText().toString();

                                                app.mDBConnector.chessJob.setComments(gameID, comment);
                                                adapterChessProblems.setComments(gameID, comment);
                                                adapterChessProblems.notifyDataSetChanged();

                                            }
                                        })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();
                                            }
                                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();


                        break;
                }

            }
        };



        // Starts empty and is filled on the next statement. The action listener above reaches this
        // adapter through the field, so the field must be set before any click arrives.
        adapterChessProblems = new AdapterChessProblems(this, new ArrayList<DataChessProblem>(), actionClickListener);



        adapterChessProblems.setArrayMyData(app.mDBConnector.chessJob.selectFiltered(app.filter1_index, app.filter2_index));

        gridChess = (GridView) findViewById(R.id.gridChess);

        gridChess.setHorizontalSpacing(padding);
        gridChess.setVerticalSpacing(padding);

        gridChess.setPadding(padding, padding, padding, padding);

        gridChess.setAdapter(adapterChessProblems);
        gridChess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // The purchase check is made on the puzzle number. A locked puzzle goes to the buy
                // screen; an unlocked one stores its id on App and persists it before the game
                // screen starts, so the id is already set when that screen opens.
                if (!app.isBuyContent(((DataChessProblem) adapterChessProblems.getItem(position)).number)) {
                    goToBuy();
                } else {
                    DataChessProblem chessProblems = (DataChessProblem) adapterChessProblems.getItem(position);

                    app.gameId = chessProblems.id;
                    app.write_preferences();

                    Intent i = new Intent(FirstActivity.this, DroidFish.class);
                    startActivityForResult(i, RESULT_FROM_GAME);

                }

            }
        });



        spinner_filter2 = (Spinner) findViewById(R.id.spinner_filter2);


        // The four entries carry ids 0 to 3 in list order, so a spinner position can be used
        // directly as filter2_index. The filter2 string array needs at least four items.
        ArrayList<DataSpinerPair> catlist = new ArrayList<>();
        String[] list_root = getResources().getStringArray(R.array.filter2);
        catlist.add(new DataSpinerPair(0, list_root[0], 0));
        catlist.add(new DataSpinerPair(1, list_root[1], 0));
        catlist.add(new DataSpinerPair(2, list_root[2], 0));
        catlist.add(new DataSpinerPair(3, list_root[3], 0));

        spinner_filter2.setAdapter(new AdapterSpinnerFilter(this, catlist));
        // The stored filter is selected before the listener is set, so the first selection that
        // the spinner reports keeps it.
        spinner_filter2.setSelection(app.filter2_index);


        spinner_filter2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int pos, long arg3) {

                    // Reloads the grid for the new filter, then returns it to the first item and
                    // the top.
                    app.filter2_index = pos;

                     adapterChessProblems.setArrayMyData(app.mDBConnector.chessJob.selectFiltered(app.filter1_index, app.filter2_index));
                     adapterChessProblems.notifyDataSetChanged();

                    // An empty grid has no row 0: asking for its id would throw.
                    if (adapterChessProblems.getCount() > 0)
                        gridChess.setSelection(0);
                    gridChess.scrollTo(0, 0);



            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        lv_ChessSections = (ListView) findViewById(R.id.lv_ChessSections);

        lv_ChessSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The tapped section's ID becomes filter1_index and is persisted. The grid is
                // re-queried, the section list redrawn, the header title updated and the drawer
                // closed.
                DataChessSection item = (DataChessSection) adapterChessSection.getItem(position);
                app.filter1_index = item.getID();
                app.write_preferences();

                adapterChessProblems.setArrayMyData(app.mDBConnector.chessJob.selectFiltered(app.filter1_index, app.filter2_index));
                adapterChessProblems.notifyDataSetChanged();

                adapterChessSection.notifyDataSetChanged();

                tv_select_section.setText(getResources().getStringArray(R.array.chess_section_title)[app.filter1_index - 1]);

                drawer_layout.closeDrawers();

                // The grid's selection is set to 0, focus is requested and the selection is set
                // again. Any exception from these calls is ignored, so the section change above
                // still stands.
                try {
                    gridChess.setSelection(0);
                    gridChess.requestFocusFromTouch();
                    gridChess.setSelection(0);
                } catch (Exception e) {
                }

            }
        });



        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads colour settings from the default shared preferences into the ColorTheme singleton.
        ColorTheme.instance().readColors(settings);

        // Runs on every initMain. Each run builds the same PendingIntent (request code 0, same
        // intent), so the new alarm replaces the earlier one instead of adding a second. It first
        // fires seven days from now, then every thirty days.
        CreateLocalNotification();

    }


    /**
     * Builds text such as "<finished> 12 / 300": the localised word, the count of finished puzzles
     * and the total count from the database.
     */
    private void update_progress() {
        String progress = getString(R.string.finished) + " " + app.mDBConnector.chessJob.getCountFinnished() + " / " + app.mDBConnector.chessJob.getCount();

        tv_progress.setText(progress);
    }



    /**
     * Opened with RESULT_BUY_CONTENT, so the grid is redrawn when the buy screen returns.
     */
    public void goToBuy() {

        Intent i = new Intent(this, BuyActivity.class);
        startActivityForResult(i, RESULT_BUY_CONTENT);


    }

    /**
     * Releases the billing helper and nulls the field, so the setup and inventory callbacks return
     * early if they arrive later. Errors from disposal are ignored.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();

        if (mHelper != null) {
            try {
                mHelper.disposeWhenFinished();
            } catch (Exception e) {
            }
            mHelper = null;
        }

    }


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


        // Returning from a purchase only redraws the grid. Returning from a game refreshes the
        // grid rows, the finished counter and the section list, since all of them are read from
        // the database.
        switch (requestCode) {
            case RESULT_BUY_CONTENT:
                adapterChessProblems.notifyDataSetChanged();
                break;
            case RESULT_FROM_GAME:

                adapterChessProblems.setArrayMyData(app.mDBConnector.chessJob.selectFiltered(app.filter1_index, app.filter2_index));
                adapterChessProblems.notifyDataSetChanged();

                update_progress();

                adapterChessSection.updateArrayList(app.mDBConnector.sectionJob.selectAll());
                adapterChessSection.notifyDataSetChanged();

                // Whole days since first start, using integer division. For example, 36 hours is
                // 129,600,000 ms, which gives 1, so the rating dialog appears if the user has not
                // rated yet. Anything under 24 hours gives 0, so no dialog appears.
                long dif = (new Date().getTime() - app.firstStartTime) / 1000 / 60/ 60/ 24;

                 if (!app.isRate && dif > 0) {

                    new DialogRating(this);

                }

                break;
        }



		// handleActivityResult reports whether the billing helper consumed this result.
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}


	}




    /**
     * Its public single-View signature is the form that layout onClick attributes need. It builds
     * a borderless, cancellable dialog whose width is koefWidth(0.7) and whose web view height is
     * koefHeight(0.5), and it fills the web view with HTML assembled from localised strings.
     */
    public void onAboutClick(final  View v1) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_social);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout ll_root = (LinearLayout) dialog.findViewById(R.id.ll_root);
        ll_root.getLayoutParams().width = app.koefWidth(0.7);

        int padding = app.koefHeight(0.005);
        ll_root.setPadding(padding, padding, padding, padding);

        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.getLayoutParams().height = app.koefHeight(0.5);

        String myHtmlString = "<html><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">a {color: #000000;font-weight: bold;}body{background-color:#00a6ac;font-size:x-large;color:#fff;}h1{font-size:xx-large;text-align:center}</style>" +
                "<body><p align=\"justify\"><h1>" + getString(R.string.about_us) + "</h1>" + getString(R.string.app_name) + " - " +
             getString(R.string.about_text1) + "<br>" + getString(R.string.about_text2) +
                " <a target=\"_blank\" href=\"https://stockfishchess.org/\">Stockfish</a>" +
                "</p></body></html>";
        // The markup goes in as a data string with an explicit UTF-8 MIME type, so the localised
        // text keeps its characters.
        webview.loadData(myHtmlString, "text/html; charset=UTF-8", null);

        dialog.findViewById(R.id.btn_write_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setData after setType clears the type, so this intent is resolved by its mailto
                // scheme. The new-task flag lets a mail app start in its own task.
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setType("text/plain");

                email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
                email.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.mail_body));
                email.setData(Uri.parse("mailto:support@mail.example"));
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(email);
            }
        });


        dialog.show();


        }




    /**
     * Opens the same drawer that the first run opens automatically.
     */
    public void onShowTaskHeader(View v) {
        drawer_layout.openDrawer(Gravity.LEFT);
    }


    /**
     * The work is posted to the UI queue so that it runs after layout, once the view's top, bottom
     * and height hold values. For example, top 400, bottom 600 and height 200 give 500 minus 200,
     * a scroll to y 300.
     */
    private void focusOnView(final ScrollView sv, final View v){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Code to scroll to the middle of the scroll view
                int vTop = v.getTop();
                int vBottom = v.getBottom();
                int height = v.getHeight();

                int y = (vTop + vBottom)/2 - height;
                sv.smoothScrollTo(0, y);
            }
        });


    }


    /**
     * Implemented in initMain and handed to AdapterChessProblems; clickActions carries one of the
     * two ACTION_CLICK constants declared below.
     */
    public interface OnGameActionClickListener {
        void onClick(int gameId, int clickActions);
    }


    public static final int ACTION_CLICK_FAVORITE = 11;
    public static final int ACTION_CLICK_COMMENTS = 12;


    /**
     * The alarm sends a broadcast to AlarmReceiver and, as RTC_WAKEUP, it fires on wall-clock time
     * even while the device sleeps. Seven days is 604,800,000 ms.
     */
    private void CreateLocalNotification() {

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ AlarmManager.INTERVAL_DAY*7  , AlarmManager.INTERVAL_DAY*30, pendingIntent);

    }




    public void onChessOkClick(View v1) {

        String pakageName = "com.fendatia.chessbatle";

        if (appInstalledOrNot(pakageName)) {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(pakageName);
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(LaunchIntent);
        } else {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("market://details?id=" + pakageName));
            startActivity(intent2);

        }

    }


    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, and that is the
     * only case that returns false.
     */
    private boolean appInstalledOrNot(String uri){
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try{
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch(PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }



}
