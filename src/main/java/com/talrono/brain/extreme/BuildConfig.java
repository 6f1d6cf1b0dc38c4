package com.talrono.brain.extreme;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
