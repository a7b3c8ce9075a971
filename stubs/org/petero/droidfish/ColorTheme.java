/*
 * Stand-in for the chess GUI's ColorTheme (not part of this repository): the board's light and
 * dark square colours, read from the preferences.
 */
package org.petero.droidfish;

import android.content.SharedPreferences;
import android.graphics.Color;

public class ColorTheme {

	public static final int LIGHT_SQUARE = 0;
	public static final int DARK_SQUARE = 1;

	private static final ColorTheme inst = new ColorTheme();

	private final int[] colors = { Color.rgb(0xf0, 0xd9, 0xb5), Color.rgb(0xb5, 0x88, 0x63) };

	public static ColorTheme instance() {
		return inst;
	}

	/**
	 * Colours are stored as text such as "#F0D9B5"; a colour that is not stored keeps its value.
	 */
	public void readColors(SharedPreferences settings) {
		String light = settings.getString("color_light_square", null);
		String dark = settings.getString("color_dark_square", null);
		if (light != null)
			colors[LIGHT_SQUARE] = Color.parseColor(light);
		if (dark != null)
			colors[DARK_SQUARE] = Color.parseColor(dark);
	}

	public int getColor(int colorType) {
		return colors[colorType];
	}
}
