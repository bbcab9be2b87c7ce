package com.dalronex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
