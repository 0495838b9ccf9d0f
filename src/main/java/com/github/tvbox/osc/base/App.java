package com.github.tvbox.osc.base;

import android.app.Application;

import com.p2p.P2PClass;

/**
 * The application. Keeps the running instance so that code without a context of its own
 * (toasts, the local server, restarts) can reach it, and the P2P engine when the device has it.
 */
public class App extends Application {

    private static App instance;

    /** The address the P2P engine is proxying, or empty. */
    public String p2pUrl = "";
    private P2PClass p2p;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /** The P2P engine, loaded on first use; null when its native library is missing. */
    public P2PClass getP2p() {
        if (p2p == null) {
            try {
                p2p = new P2PClass();
            } catch (Throwable e) {
                return null;
            }
        }
        return p2p;
    }
}
