package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP request and its response, sent through a destination. It is its own event listener:
 * subclasses override the on... methods. Status: 0 new, 1 connecting, 2 connected, 3 sending the
 * request, 4 waiting for the response, 5 parsing headers, 6 parsing content, 7 completed,
 * 8 expired, 9 failed, 10 cancelling, 11 cancelled; 7, 8, 9 and 11 are done.
 */
public class Exchange {
    public static final Logger LOG = LoggerFactory.getLogger(Exchange.class.getName());

    public int status;
    public String method = "GET";
    public String requestURI = "/";
    public int version = 11;
    public final HeaderFields requestFields = new HeaderFields();
    /** Body sent whole with its length, or else one read chunk by chunk from the source. */
    public IoBuffer requestContent;
    public InputStream requestContentSource;
    public DestinationAddress address;
    public HttpDestination destination;
    public Connection connection;
    public final Timeout.Task timeoutTask = new Timeout.Task() {
        @Override
        public void expired() {
            expire();
        }
    };

    public synchronized int getStatus() {
        return status;
    }

    /** Moves to newStatus; false once the exchange is done. */
    public synchronized boolean setStatus(int newStatus) {
        if (isDone()) return false;
        status = newStatus;
        return true;
    }

    public synchronized boolean isDone() {
        return status >= 7 && status != 10;
    }

    public Exchange getEventListener() {
        return this;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public void addRequestHeader(String name, String value) {
        requestFields.add(name, value);
    }

    public void setAddress(DestinationAddress address) {
        this.address = address;
    }

    /** The next chunk of the body source, or null when there is none or it has ended. */
    public IoBuffer getRequestContentChunk(IoBuffer buffer) throws IOException {
        if (requestContentSource == null) return null;
        if (buffer == null) buffer = new ByteArrayBuffer(4096);
        return buffer.readFrom(requestContentSource, -1) < 0 ? null : buffer;
    }

    /** Expires the exchange if it is not done after the client's request timeout. */
    public void scheduleTimeout(HttpDestination destination) {
        this.destination = destination;
        Timeout monitor = destination.client.idleMonitor;
        monitor.schedule(timeoutTask, destination.client.requestTimeoutMs - monitor.durationMs);
    }

    public void cancelTimeout(HttpClientManager client) {
        timeoutTask.cancel();
    }

    /** Marks the exchange expired, takes it out of its destination's queue and off its connection. */
    public void expire() {
        if (setStatus(8)) getEventListener().onExpire();
        HttpDestination owner = destination;
        if (owner != null) {
            synchronized (owner) {
                owner.exchanges.remove(this);
            }
        }
        Connection current = connection;
        if (current != null) current.exchangeExpired(this);
    }

    /** The connection that takes over after a 101 response; none here. */
    public Connection onSwitchProtocol(IoEndPoint endPoint) throws IOException {
        return null;
    }

    public void onRequestComplete() {
    }

    public void onResponseStatus(IoBuffer version, int status, String reason) {
    }

    public void onResponseHeader(String name, String value) {
    }

    public void onResponseHeaderComplete() {
    }

    public void onResponseContent(IoBuffer content) {
    }

    public void onResponseComplete() {
    }

    public void onConnectionFailed(Throwable cause) {
        LOG.warn("CONNECTION FAILED " + this, cause);
    }

    public void onException(Throwable cause) {
        LOG.warn("EXCEPTION " + this, cause);
    }

    public void onExpire() {
        LOG.warn("EXPIRED " + this);
    }

    @Override
    public String toString() {
        return method + " " + requestURI + " status=" + status;
    }
}
