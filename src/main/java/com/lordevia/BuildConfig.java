package com.lordevia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
