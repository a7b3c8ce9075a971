package org.petero.droidfish;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.chesstactic.base.DBConnector;
import com.fendatia.chesstactic.tools.MCrypt;

/**
 * The application: the state that the screens share, persisted by write_preferences and read back
 * in onCreate, the problem store, the position decryption and the sizing by screen fractions.
 */
public class App extends Application {

	/**
	 * The store's key for this app's billing. It is not known here, so none is made.
	 */
	public static String base64EncodedPublicKey = "";

	/**
	 * Problems whose number is at most this are free in every section.
	 */
	public static final int FREE_PROBLEMS = 4;

	private static final String PREFERENCES = "chesstactic";

	public DBConnector mDBConnector;
	public MCrypt mcrypt;

	/**
	 * The current section's id, 1-based.
	 */
	public int filter1_index = 1;
	public int filter2_index = 0;
	public int gameId = 0;
	public boolean firstRun = true;
	public boolean isRate = false;
	public long firstStartTime;
	public boolean buy_pack_1, buy_pack_2, buy_pack_3, buy_pack_all;

	private int screenShort, screenLong;

	@Override
	public void onCreate() {
		super.onCreate();
		read_preferences();
		mcrypt = new MCrypt();
		mDBConnector = new DBConnector(this);
	}

	private void read_preferences() {
		SharedPreferences sp = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		filter1_index = sp.getInt("filter1_index", 1);
		filter2_index = sp.getInt("filter2_index", 0);
		gameId = sp.getInt("gameId", 0);
		firstRun = sp.getBoolean("firstRun", true);
		isRate = sp.getBoolean("isRate", false);
		buy_pack_1 = sp.getBoolean("buy_pack_1", false);
		buy_pack_2 = sp.getBoolean("buy_pack_2", false);
		buy_pack_3 = sp.getBoolean("buy_pack_3", false);
		buy_pack_all = sp.getBoolean("buy_pack_all", false);
		firstStartTime = sp.getLong("firstStartTime", 0);
		if (firstStartTime == 0) {
			firstStartTime = System.currentTimeMillis();
			write_preferences();
		}
	}

	public void write_preferences() {
		getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
				.putInt("filter1_index", filter1_index)
				.putInt("filter2_index", filter2_index)
				.putInt("gameId", gameId)
				.putBoolean("firstRun", firstRun)
				.putBoolean("isRate", isRate)
				.putLong("firstStartTime", firstStartTime)
				.putBoolean("buy_pack_1", buy_pack_1)
				.putBoolean("buy_pack_2", buy_pack_2)
				.putBoolean("buy_pack_3", buy_pack_3)
				.putBoolean("buy_pack_all", buy_pack_all)
				.apply();
	}

	/**
	 * A problem of the current section opens when it is one of the free ones, or when that
	 * section's pack or the pack of all sections is bought.
	 */
	public boolean isBuyContent(int number) {
		if (number <= FREE_PROBLEMS || buy_pack_all)
			return true;
		switch (filter1_index) {
		case 1:
			return buy_pack_1;
		case 2:
			return buy_pack_2;
		case 3:
			return buy_pack_3;
		}
		return false;
	}

	public void setScreenSize(int shortSide, int longSide) {
		screenShort = shortSide;
		screenLong = longSide;
	}

	/**
	 * Pixels as the fraction k of the screen's long side.
	 */
	public int koefHeight(double k) {
		return (int) (screenLong * k);
	}

	/**
	 * Pixels as the fraction k of the screen's short side.
	 */
	public int koefWidth(double k) {
		return (int) (screenShort * k);
	}

	/**
	 * size is in thousandths of the screen's long side.
	 */
	public void setTvTextSize(TextView tv, double size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, koefHeight(size / 1000));
	}

	public void setImageSize(ImageView img, int width, int height) {
		img.getLayoutParams().width = width;
		img.getLayoutParams().height = height;
	}
}
