package com.pelretec.ricetteromane;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
