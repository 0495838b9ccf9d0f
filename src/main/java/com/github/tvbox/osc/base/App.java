package com.github.tvbox.osc.base;

import android.app.Application;

/**
 * The application. Keeps the running instance so that code without a context of its own
 * (toasts, the local server, restarts) can reach it.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
