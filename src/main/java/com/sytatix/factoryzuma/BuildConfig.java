package com.sytatix.factoryzuma;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
