package com.selmerel.easmartpower;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
