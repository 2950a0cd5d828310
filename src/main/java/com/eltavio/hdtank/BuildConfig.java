package com.eltavio.hdtank;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
