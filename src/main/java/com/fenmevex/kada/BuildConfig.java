package com.fenmevex.kada;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
