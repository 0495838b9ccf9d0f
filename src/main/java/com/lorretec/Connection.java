package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Client connection to a destination over an end point: takes one exchange at a time (and one
 * more pipelined), writes its request with the generator and reads the response with the parser.
 * While idle it is available, and its idleTimeoutTask returns it to the destination after the idle timeout.
 */
public abstract class Connection implements ChainLink {
    public static final Logger LOG = LoggerFactory.getLogger(Connection.class.getName());

    public final IoEndPoint endPoint;
    public final HttpWriter generator;
    public final ResponseParser parser;
    public HttpDestination destination;
    public Exchange currentExchange;
    public Exchange pipeline;
    public boolean reserved;
    public int responseStatus;
    public final AtomicBoolean available = new AtomicBoolean();
    public final Timeout.Task idleTimeoutTask = new Timeout.Task() {
        @Override
        public void expired() {
            if (available.compareAndSet(true, false)) destination.removeConnection(Connection.this);
        }
    };

    public Connection(BufferPool requestBuffers, BufferPool responseBuffers, IoEndPoint endPoint) {
        this.endPoint = endPoint;
        this.generator = new HttpWriter(requestBuffers, endPoint);
        this.parser = new ResponseParser(responseBuffers, endPoint, this);
    }

    /** The connection was idle for idleForMs and is let go. */
    public abstract void onIdleTimeout(long idleForMs);

    /**
     * Takes exchange as the current one, or as the pipelined one while another runs. False when the
     * end point is closed.
     */
    public boolean completeExchange(Exchange exchange) throws SocketException {
        synchronized (this) {
            if (currentExchange != null) {
                if (pipeline != null) throw new IllegalStateException(this + " PIPELINED!!! current=" + currentExchange);
                pipeline = exchange;
                return true;
            }
            if (!endPoint.isOpen()) return false;
            currentExchange = exchange;
            exchange.connection = this;
            exchange.setStatus(2);
            return true;
        }
    }

    /** Writes the current exchange's request line and headers, and its body when given whole. */
    public void commitRequest() throws IOException {
        synchronized (this) {
            Exchange exchange = currentExchange;
            exchange.setStatus(3);
            generator.setVersion(exchange.version);
            String uri = exchange.requestURI;
            if (destination.isProxied() && !"CONNECT".equals(exchange.method)) {
                uri = (destination.secure ? UrlSchemes.HTTPS : UrlSchemes.HTTP) + "://" + destination.address + uri;
            }
            generator.setRequest(exchange.method, uri);
            parser.headResponse = "HEAD".equals(exchange.method) || "CONNECT".equals(exchange.method);
            HeaderFields fields = exchange.requestFields;
            if (fields.get("Host") == null) fields.add("Host", destination.hostAddress.toString());
            if (exchange.requestContent != null) {
                generator.setContentLength(exchange.requestContent.length());
                generator.commit(fields, false);
                generator.sendContent(new StringBody(exchange.requestContent), true);
                exchange.setStatus(4);
            } else if (exchange.requestContentSource != null) {
                generator.commit(fields, false);
            } else {
                generator.commit(fields, true);
                exchange.setStatus(4);
            }
        }
    }

    /** Schedules the idle timeout; the connection is then available to the next exchange. */
    public void markIdle() {
        synchronized (this) {
            if (!available.compareAndSet(false, true)) throw new IllegalStateException("idle already");
            destination.client.idleMonitor.schedule(idleTimeoutTask, 0);
        }
    }

    /** The current exchange expired: the connection is closed and returned. */
    public void exchangeExpired(Exchange exchange) {
        synchronized (this) {
            if (currentExchange == exchange) {
                try {
                    destination.returnConnection(this, true);
                } catch (IOException e) {
                    LOG.ignore(e);
                }
            }
        }
    }

    /** Fails an unfinished exchange, closes the end point and returns the connection. */
    public void close() throws SocketException {
        Exchange exchange = currentExchange;
        if (exchange != null && !exchange.isDone() && exchange.setStatus(9)) {
            exchange.getEventListener().onException(new HttpException("closed: " + exchange));
        }
        if (endPoint.isOpen()) {
            try {
                endPoint.close();
            } catch (SocketException e) {
                throw e;
            } catch (IOException e) {
                LOG.ignore(e);
            }
            destination.returnConnection(this, true);
        }
    }

    public void shutdown() throws SocketException {
        close();
    }

    void onResponseStatus(IoBuffer version, int status, String reason) {
        Exchange exchange = currentExchange;
        responseStatus = status;
        exchange.setStatus(5);
        exchange.getEventListener().onResponseStatus(version, status, reason);
    }

    void onResponseHeader(String name, String value) {
        currentExchange.getEventListener().onResponseHeader(name, value);
    }

    void onHeaderComplete() {
        currentExchange.setStatus(6);
        currentExchange.getEventListener().onResponseHeaderComplete();
    }

    void onContent(IoBuffer content) {
        currentExchange.getEventListener().onResponseContent(content);
    }

    void onMessageComplete() {
        if (currentExchange.setStatus(7)) currentExchange.getEventListener().onResponseComplete();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + " " + endPoint;
    }
}
