package com.lorretec;

/**
 * Base of the request handlers: belongs to one server, may be destroyed only when stopped.
 */
public abstract class BaseElement extends AbstractLifeCycle implements ServerHandler {
    public Server server;

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public void setServer(Server server) {
        this.server = server;
    }

    @Override
    public void destroy() {
        if (!isStopped()) {
            throw new IllegalStateException("!STOPPED");
        }
    }
}
