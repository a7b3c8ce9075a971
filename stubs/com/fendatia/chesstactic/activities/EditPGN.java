/*
 * Stand-in for the chess GUI's PGN screen (not part of this repository), the base of EditPGNLoad
 * and EditPGNSave: a plain Activity.
 */
package com.fendatia.chesstactic.activities;

import android.app.Activity;

public class EditPGN extends Activity {
}
