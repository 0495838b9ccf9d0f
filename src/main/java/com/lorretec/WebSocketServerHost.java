/*
 * Runs a WebSocket server that logs lifecycle events, tracks open connections in clients, and
 * sends text to all of them through broadcast; incoming messages are dropped. getInstance hands
 * out one lazily created server on port 8888, and constructing it does not start listening.
 */
package com.lorretec;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.HandshakeImpl1Server;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

public class WebSocketServerHost extends WebSocketServer {

    public static WebSocketServerHost instance;

    /**
     * Added to in onOpen and removed from in onClose; the synchronized wrapper lets those
     * callbacks and broadcast share the set across threads.
     */
    public Set<WebSocket> clients;

    public WebSocketServerHost(InetSocketAddress address) {
        super(address);
        clients = Collections.synchronizedSet(new HashSet<WebSocket>());
    }

    public static synchronized WebSocketServerHost getInstance() {
        if (instance == null) {
            instance = new WebSocketServerHost(new InetSocketAddress(8888));
        }
        return instance;
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) {
        // Returns an empty server handshake and throws nothing, so no handshake request is
        // rejected here.
        return new HandshakeImpl1Server();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.d("WebSocketServer", "New connection from " + conn.getRemoteSocketAddress());

        clients.add(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // incoming messages are ignored
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.d("WebSocketServer", "Closed connection to " + conn.getRemoteSocketAddress() + " with exit code " + code);

        clients.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception error) {
        Log.e("WebSocketServer", "Error occurred", error);
    }

    @Override
    public void onStart() {
        Log.d("WebSocketServer", "Server started at address " + getAddress());
    }

    public void broadcast(String message) {
        Log.d("WebSocketServer", "Sending: " + message);

        // Iterating a synchronizedSet needs its lock held by hand, otherwise a concurrent onOpen
        // or onClose could break the loop.
        synchronized (clients) {
            for (WebSocket conn : clients) {
                conn.send(message);
            }
        }
    }
}
