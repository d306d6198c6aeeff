package com.melnovio.dianmin.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
