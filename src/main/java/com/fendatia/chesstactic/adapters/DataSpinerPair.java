/*
 * Holds one spinner entry: a lookup id, the shown title, and a drawable id where 0 means no icon.
 */
package com.fendatia.chesstactic.adapters;

public class DataSpinerPair {
    
    public int id = 0;
    public String title = "";
    public int imgRes = 0;

    public DataSpinerPair(int i, String s, int res) {
    	id = i;
    	title = s;
    	imgRes = res;
    }
}
