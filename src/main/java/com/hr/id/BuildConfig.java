package com.hr.id;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
