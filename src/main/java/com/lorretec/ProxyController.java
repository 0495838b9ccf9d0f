/*
 * Lazily creates one process-wide controller that starts a local proxy server when first needed
 * and hands out its address. startServer walks ports upward from ProxyServer.port. The port it
 * ends on is shared through that static field with getProxyUrl and with the IJK player's dot-port
 * setting.
 */
package com.lorretec;

import android.content.Context;

import com.github.tvbox.osc.base.App;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ProxyController {

    public static Context appContext;
    public ProxyServer proxyServer = null;
    public DohConfig dohConfig = null;
    public static ProxyController instance;

    /**
     * Double-checked lazy creation under the class lock, so normally only one controller is built.
     */
    public static ProxyController getInstance() {
        if ( instance == null ) {
            synchronized ( ProxyController.class ) {
                if ( instance == null ) {
                    instance = new ProxyController();
                }
            }
        }
        return instance;
    }

    public String getProxyUrl(boolean local) {
        if ( proxyServer == null ) {
            startServer();
        }
        // The local form joins the loopback host with the static port; the other form is whatever
        // the server reports.
        return local ? "http://127.0.0.1:" + ProxyServer.port + "/" : proxyServer.getUrl();
    }

    public void startServer() {
        if ( proxyServer != null ) {
            return;
        }
        // Tries the next port after each failed start until the port reaches 9999.
        boolean started = false;
        while (!started) {
            // A new server object is built for each attempt, because the one from a failed attempt
            // has been stopped.
            proxyServer = new ProxyServer(ProxyServer.port, App.getInstance());
            proxyServer.listener = new ProxyServerListener() {
            };
            try {
                proxyServer.start(5000, true);
                started = true;
                // Runs only after a successful start, passing whether the stored doh_url
                // preference is above 0 and the port just bound.
                IjkMediaPlayer.setDotPort(PrefsUtils.getInt("doh_url", 0) > 0, ProxyServer.port);
            } catch ( IOException e ) {
                // Failure moves to the next port, so if the starting port is taken the next
                // attempt uses one higher; the loop ends once the port reaches 9999.
                ProxyServer.port++;
                proxyServer.stop();
                if ( ProxyServer.port >= 9999 ) {
                    started = true;
                }
            }
        }
    }
}
