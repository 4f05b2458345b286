package com.synerex.thairadio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
