/*
 * Keeps one wrapped handler in step with this node. Assigning a server is passed on to the handler
 * and recorded in that server's container, requests pass through only while started, and start and
 * stop reach the handler before this node's own step. Changing the server or the handler is
 * refused with IllegalStateException once started, and destroy requires the stopped state.
 */
package com.lorretec;

import java.net.SocketException;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Wraps a single handler (wrappedHandler) and forwards server changes, start, stop, destroy and requests to
 * it.
 */
public class HandlerWrapper extends ElementNode {
    public ServerHandler wrappedHandler;

    /**
     * Setting the same server again is a no-op, even while started.
     */
    @Override
    public void setServer(Server server) {
        Server previous = this.server;
        if (server == previous) {
            return;
        }
        if (isStarted()) {
            throw new IllegalStateException("STARTED");
        }
        super.setServer(server);
        ServerHandler serverHandler = this.wrappedHandler;
        if (serverHandler != null) {
            serverHandler.setServer(server);
        }
        if (server != null && server != previous) {
            // The handler is recorded in the new server's container as a fresh child, with null as
            // the previous bean.
            server.container.update(this, null, this.wrappedHandler, "handler", false);
        }
    }

    @Override
    public void handle(String target, BaseRequest baseRequest, HttpRequest httpRequest,
                       HttpResponse response) {
        ServerHandler serverHandler = this.wrappedHandler;
        // Requests that arrive before start or with no handler set are dropped without a response
        // being written.
        if (serverHandler != null && isStarted()) {
            serverHandler.handle(target, baseRequest, httpRequest, response);
        }
    }

    @Override
    public Object collectChildren(Object list, Class byClass) {
        return collectElements(this.wrappedHandler, list, byClass);
    }

    /**
     * The new handler is attached to the current server before the container is told about the
     * swap from previous to the new handler, so both sides agree when the update runs.
     */
    public void setWrappedHandler(ServerHandler serverHandler) {
        if (isStarted()) {
            throw new IllegalStateException("STARTED");
        }
        ServerHandler previous = this.wrappedHandler;
        this.wrappedHandler = serverHandler;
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
        ServerHandler handler = this.wrappedHandler;
        if (handler != null) {
            // Detaching first records the removal in the container before the handler itself is
            // destroyed.
            setWrappedHandler(null);
            handler.destroy();
        }
        super.destroy();
    }

    @Override
    public void doStart() {
        ServerHandler serverHandler = this.wrappedHandler;
        if (serverHandler != null) {
            // The wrapped handler starts before this node's own start step, so it is already
            // running by the time this node counts as started.
            serverHandler.start();
        }
        super.doStart();
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        ServerHandler serverHandler = this.wrappedHandler;
        if (serverHandler != null) {
            // The handler is stopped before this node's own stop step, the reverse of its own
            // lifecycle order in doStart.
            serverHandler.stop();
        }
        super.doStop();
    }
}
