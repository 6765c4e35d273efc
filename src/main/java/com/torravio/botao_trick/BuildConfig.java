package com.torravio.botao_trick;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.torravio.botao_trick";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.0";
}
