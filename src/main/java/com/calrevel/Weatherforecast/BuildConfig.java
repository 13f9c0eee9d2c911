package com.calrevel.Weatherforecast;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
