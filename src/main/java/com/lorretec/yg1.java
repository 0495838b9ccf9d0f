package com.lorretec;

import java.net.SocketException;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Wraps a single sessionHandler and forwards server changes, start, stop, destroy and requests to
 * it.
 */
public class yg1 extends ElementNode {
    public ServerHandler sessionHandler;

    @Override
    public void setServer(Server server) {
        // Setting the same server does nothing. Changing the server while started throws.
        Server previous = this.server;
        if (server == previous) {
            return;
        }
        if (isStarted()) {
            throw new IllegalStateException("STARTED");
        }
        super.setServer(server);
        ServerHandler serverHandler = this.sessionHandler;
        if (serverHandler != null) {
            serverHandler.setServer(server);
        }
        if (server != null && server != previous) {
            server.container.update(this, null, this.sessionHandler, "handler", false);
        }
    }

    @Override
    public void handle(String target, BaseRequest baseRequest, HttpRequest httpRequest,
                       HttpResponse authContext) {
        ServerHandler serverHandler = this.sessionHandler;
        // A request is dropped unless a handler is set and this wrapper is started.
        if (serverHandler != null && isStarted()) {
            serverHandler.handle(target, baseRequest, httpRequest, authContext);
        }
    }

    @Override
    public Object collectChildren(Object list, Class byClass) {
        return collectElements(this.sessionHandler, list, byClass);
    }

    /**
     * Only allowed while not started. The server, if any, is told about both the old and the new
     * handler.
     */
    public void setSessionHandler(ServerHandler serverHandler) {
        if (isStarted()) {
            throw new IllegalStateException("STARTED");
        }
        ServerHandler previous = this.sessionHandler;
        this.sessionHandler = serverHandler;
        if (serverHandler != null) {
            serverHandler.setServer(this.server);
        }
        Server currentServer = this.server;
        if (currentServer != null) {
            currentServer.container.update(this, previous, serverHandler, "handler", false);
        }
    }

    @Override
    public void destroy() {
        if (!isStopped()) {
            throw new IllegalStateException("!STOPPED");
        }
        // The handler is detached before it is destroyed, so the server hears of the removal
        // first.
        ServerHandler handler = this.sessionHandler;
        if (handler != null) {
            setSessionHandler(null);
            handler.destroy();
        }
        super.destroy();
    }

    @Override
    public void doStart() {
        // The handler starts before this wrapper's own start and stops before its own stop.
        ServerHandler serverHandler = this.sessionHandler;
        if (serverHandler != null) {
            serverHandler.start();
        }
        super.doStart();
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        ServerHandler serverHandler = this.sessionHandler;
        if (serverHandler != null) {
            serverHandler.stop();
        }
        super.doStop();
    }
}
