package com.lorretec;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WebSocketServerHost extends SocketServerBase {

    public static WebSocketServerHost instance;

    public Set<SocketConnection> clients;

    public WebSocketServerHost(InetSocketAddress address) {
        super(address, SocketServerBase.DEFAULT_PROTOCOLS, null);
        // The set is synchronized, but iterating it still needs the explicit lock taken in
        // broadcast.
        clients = Collections.synchronizedSet(new HashSet<SocketConnection>());
    }

    /**
     * Lazily creates one shared server on port 8888. Synchronized so that concurrent callers get
     * the same instance.
     */
    public static synchronized WebSocketServerHost getInstance() {
        if (instance == null) {
            instance = new WebSocketServerHost(new InetSocketAddress(8888));
        }
        return instance;
    }

    @Override
    public HandshakeReplyBuilder createHandshake(SocketConnection sock, ProtocolDraft request, OpeningHandshake builder) {
        // Every handshake gets the default reply; no request is rejected here.
        return new DefaultHandshakeReply();
    }

    @Override
    public void onOpen(SocketConnection conn, OpeningHandshake handshake) {
        Log.d("WebSocketServer", "New connection from " + conn.getRemoteAddress());

        clients.add(conn);
    }

    @Override
    public void onMessage(SocketConnection conn, String message) {
        // incoming messages are ignored
    }

    @Override
    public void onClose(SocketConnection conn, int code, String reason, boolean remote) {
        Log.d("WebSocketServer", "Closed connection to " + conn.getRemoteAddress() + " with exit code " + code);

        clients.remove(conn);
    }

    @Override
    public void onError(SocketConnection conn, Exception error) {
        Log.e("WebSocketServer", "Error occurred", error);
    }

    @Override
    public void onStart() {
        Log.d("WebSocketServer", "Server started at address " + address);
    }

    public void broadcast(String message) {
        Log.d("WebSocketServer", "Sending: " + message);

        // Iterating a synchronizedSet requires holding its lock, or a concurrent add or remove can
        // throw ConcurrentModificationException.
        synchronized (clients) {
            for (SocketConnection conn : clients) {
                conn.send(message);
            }
        }
    }
}
