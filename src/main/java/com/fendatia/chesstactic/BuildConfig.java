package com.fendatia.chesstactic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
