package com.raldarex.gamecontest;

import android.app.Application;

/**
 * The app's Application: gives code without a Context the app's one, and holds the WeChat app id.
 */
public class MainApplication extends Application {

    public static final String WXAPPID = "wx_gamecontest";

    /**
     * Null until onCreate has run.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
