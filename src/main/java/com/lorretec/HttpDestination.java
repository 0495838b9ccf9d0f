/*
 * Queues pending exchanges and pools connections for one host and port of an HTTP client, and can
 * set up a CONNECT tunnel when a proxy address is set. send first tries to claim an idle
 * connection. Failing that, it queues the exchange and asks the client transport for a new
 * connection, as long as open plus in-progress connections stay below maxConnections. The
 * connection callbacks then hand queued exchanges to connections, park them as idle, or start
 * further connects. The lists and counters are changed under this destination's monitor.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.jetty.http.PathMap;

public class HttpDestination {
    public static final Logger LOG;
    public final HttpClientManager client;
    public final DestinationAddress address;


    public final QueuedThreadPool scheduler;
    /**
     * FIFO of exchanges waiting for a connection. send appends to the end, and sendOn puts a
     * refused exchange with status 1 or lower back at the front.
     */
    public final List<Exchange> exchanges = new LinkedList();
    /**
     * Every open connection, whether busy or idle. Its size plus connecting is compared with
     * maxConnections.
     */
    public final List<Connection> connections = new LinkedList();
    public final ByteArrayBuffer hostAddress;
    public ExchangeHandler exchangeHandler;
    public PathMap pathMatcher;
    /**
     * Fair queue with room for 10 entries. Connections or failure causes arrive here only while
     * pendingTunnels is above zero, and put blocks when the queue is full.
     */
    public final BlockingQueue<Object> ready = new ArrayBlockingQueue(10, true);
    public final List<Connection> idleConnections = new ArrayList();
    public final boolean secure;
    public SslConfig sslConfig = new SslConfig();
    public volatile DestinationAddress proxyAddress;
    public int connecting = 0;
    /**
     * While this is above zero, each new connection or connect failure decrements it and goes to
     * ready, instead of being matched with a queued exchange.
     */
    public int pendingTunnels = 0;
    public volatile int maxConnections;
    public volatile int maxQueued;

    static {
        LOG = LoggerFactory.getLogger(HttpDestination.class.getName());
    }


    /**
     * CONNECT request sent on a fresh connection to the proxy. A 200 reply upgrades the endpoint
     * to TLS. Expiry and errors instead fail the destination's oldest queued exchange.
     */
    public class ProxyTunnelExchange extends ContentExchange {
        public final NioConnector.UpgradableEndPoint endPoint;

        public ProxyTunnelExchange(DestinationAddress address, NioConnector.UpgradableEndPoint endPoint) {
            this.endPoint = endPoint;
            this.setMethod("CONNECT");
            this.setRequestURI(address.toString());
            this.addRequestHeader("Host", address.toString());
            this.addRequestHeader("Proxy-Connection", "keep-alive");
            this.addRequestHeader("User-Agent", "Jetty-Client");
        }

        @Override
        public void onConnectionFailed(Throwable cause) {
            HttpDestination.this.onConnectFailure(cause);
        }

        @Override
        public void onException(Throwable cause) {
            Exchange exchange = null;
            synchronized (HttpDestination.this) {
                if (!HttpDestination.this.exchanges.isEmpty()) {
                    exchange = HttpDestination.this.exchanges.remove(0);
                }
            }

            // The exchange is removed under the destination lock, but its listener is told only if
            // setStatus accepts 9. This prevents notifying an exchange that has already changed
            // state.
            if (exchange != null && exchange.setStatus(9)) {
                exchange.getEventListener().onException(cause);
            }

        }

        @Override
        public void onExpire() {
            Exchange exchange = null;
            synchronized (HttpDestination.this) {
                if (!HttpDestination.this.exchanges.isEmpty()) {
                    exchange = HttpDestination.this.exchanges.remove(0);
                }
            }

            if (exchange != null && exchange.setStatus(8)) {
                exchange.getEventListener().onExpire();
            }

        }

        @Override
        public void onResponseComplete() {
            int status = this.getResponseStatus();
            // A 504 from the proxy counts as expiry. Any other non-200 status, for example 407,
            // fails the exchange with "Proxy: host:port didn't return http return code 200, but
            // 407".
            if(status == 200) {
                this.endPoint.upgradeToSsl();
            } else if(status == 504) {
                this.onExpire();
            } else {
                StringBuilder sb = new StringBuilder().append("Proxy: ").append(this.endPoint.getRemoteHost()).append(":")
                        .append(this.endPoint.getRemotePort()).append(" didn't return http return code 200, but ")
                        .append(status);
                this.onException(new ProtocolException(sb.toString()));
            }

        }
    }

    public HttpDestination(HttpClientManager client, DestinationAddress address, boolean secure, QueuedThreadPool scheduler) {
        this.client = client;
        this.address = address;
        this.secure = secure;
        this.scheduler = scheduler;
        this.maxConnections = client.maxConnections;
        this.maxQueued = client.maxQueuedRequests;

        String hostAddress;
        // The port is added only when it differs from the scheme default. For example, host h,
        // port 8080, not secure gives "h:8080", while port 443 with secure set gives "h".
        if(address.port != (secure ? 443 : 80)) {
            hostAddress = new StringBuilder().append(address.host).append(":").append(address.port).toString();
        } else {
            hostAddress = address.host;
        }

        this.hostAddress = new ByteArrayBuffer(hostAddress);
        // putIfAbsent keeps any destination already mapped to this address, and in that case this
        // instance is not registered.
        client.destinations.putIfAbsent(address, this);
    }

    /**
     * The attempt is counted before the transport is asked, so a concurrent send already sees it
     * in the maxConnections check. If handleConnection throws, onConnectFailure lowers the count
     * again.
     */
    public void tryProcess() {
        try {
            synchronized (this) {
                ++this.connecting;
            }
            if(this.client.transport != null) {
                this.client.transport.handleConnection(this);
            }
        } catch (Exception e) {
            LOG.warn(e);
            this.onConnectFailure(e);
        }
    }

    public void send(Exchange exchange) throws SocketException {
        // Acquire and release the lock before reading the path map
        synchronized (this) {
        }
        // A handler matched by the request URI processes the exchange first. The exchange is then
        // still timed and sent as usual.
        PathMap pathMatcher = this.pathMatcher;
        if(pathMatcher != null) {
            ExchangeHandler handler = (ExchangeHandler) pathMatcher.match(exchange.getRequestURI());
            if(handler != null) {
                handler.handle(exchange);
            }
        }

        exchange.scheduleTimeout(this);
        Connection connection = null;
        Connection idleConnection = null;
        // Each pass pops the most recently idled connection. The loop ends once one is claimed, or
        // when the idle list is empty, in which case connection stays null.
        while (true) {
            synchronized (this) {
                // An idle connection that could not be reserved is dropped
                if(idleConnection != null) {
                    this.connections.remove(idleConnection);
                    idleConnection.close();
                    idleConnection = null;
                }

                if(this.idleConnections.size() > 0) {
                    idleConnection = this.idleConnections.remove(this.idleConnections.size() - 1);
                }
            }
            if(idleConnection == null) {
                break;
            }
            boolean canUse = false;
            synchronized (idleConnection) {
                // compareAndSet lets only one caller claim the idle connection. Its idleTimeoutTask is
                // cancelled under the connection's own lock.
                if(idleConnection.available.compareAndSet(true, false)) {
                    idleConnection.idleTimeoutTask.cancel();
                    canUse = true;
                }
            }
            if(canUse) {
                connection = idleConnection;
                break;
            }
        }

        if(connection != null) {
            this.sendOn(connection, exchange);
        } else {
            boolean process = false;
            synchronized (this) {
                // With maxQueued 10 and exactly 10 exchanges waiting, the new exchange is
                // rejected.
                if(this.exchanges.size() == this.maxQueued) {
                    throw new RejectedExecutionException("Queue full for address " + this.address);
                }

                this.exchanges.add(exchange);
                // For example, 2 open and 1 connecting against a limit of 3 only queues the
                // exchange, so it waits for a returned connection.
                process = this.connections.size() + this.connecting < this.maxConnections;
            }
            if(process) {
                this.tryProcess();
            }
        }

    }

    public boolean isProxied() {
        return this.proxyAddress != null;
    }

    /**
     * While a tunnel is pending, the failure uses up one slot and its cause goes to ready.
     * Otherwise the oldest queued exchange fails with status 9, and a new connect starts if more
     * exchanges wait and the client is started.
     */
    public void onConnectFailure(Throwable cause) {
        boolean process = false;
        synchronized (this) {
            --this.connecting;
            if(this.pendingTunnels > 0) {
                --this.pendingTunnels;
            } else {
                if(this.exchanges.size() > 0) {
                    Exchange ex = this.exchanges.remove(0);
                    if(ex.setStatus(9)) {
                        ex.getEventListener().onConnectionFailed(cause);
                    }

                    process = !this.exchanges.isEmpty() && this.client.isStarted();
                }
                // Only a failure while a tunnel is pending goes to the ready queue
                cause = null;
            }
        }

        if(process) {
            this.tryProcess();
        }

        if(cause != null) {
            try {
                this.ready.put(cause);
            } catch (InterruptedException e) {
                LOG.ignore(e);
            }
        }

    }

    public void onNewConnection(Connection connection) throws SocketException {
        synchronized (this) {
            Exchange exchange = null;

            --this.connecting;
            this.connections.add(connection);
            if(this.pendingTunnels > 0) {
                --this.pendingTunnels;
            } else {
                IoEndPoint endPoint = connection.endPoint;
                // On a proxied destination, the first use of an upgradable connection is the
                // tunnel request. Queued exchanges keep waiting for it.
                if(this.isProxied() && endPoint instanceof NioConnector.UpgradableEndPoint) {
                    NioConnector.UpgradableEndPoint upgradableEndPoint = (NioConnector.UpgradableEndPoint)endPoint;
                    exchange = new ProxyTunnelExchange(this.address, upgradableEndPoint);
                    exchange.setAddress(this.proxyAddress);
                    LOG.debug("Establishing tunnel to {} via {}", new Object[]{this.address, this.proxyAddress});
                    this.sendOn(connection, exchange);
                } else if(this.exchanges.size() == 0) {
                    LOG.debug("No exchanges for new connection {}", new Object[]{connection});
                    connection.markIdle();
                    this.idleConnections.add(connection);
                } else {
                    this.sendOn(connection, this.exchanges.remove(0));
                }

                // Setting this to null keeps the connection off ready. Only a connection that used
                // up a pending tunnel slot is put there.
                connection = null;
            }
        }

        if(connection != null) {
            try {
                this.ready.put(connection);
            } catch (InterruptedException e) {
                LOG.ignore(e);
            }
        }

    }

    /**
     * Passes the endpoint's idle timeout, or -1 when there is no endpoint, to the connection. It
     * then drops the connection from both lists and starts a replacement connect if exchanges wait
     * and the client is started.
     */
    public void removeConnection(Connection connection) {
        IoEndPoint endpoint = connection.endPoint;
        connection.onIdleTimeout(endpoint != null ? endpoint.getIdleTimeout() : -1L);
        boolean process = false;
        synchronized (this) {
            this.idleConnections.remove(connection);
            this.connections.remove(connection);
            if(!this.exchanges.isEmpty() && this.client.isStarted()) {
                process = true;
            }
        }
        if(process) {
            this.tryProcess();
        }
    }

    /**
     * An open returned connection goes straight to the oldest queued exchange or into the idle
     * list. A closed one is dropped and may trigger a new connect. Once the client has stopped,
     * nothing is reused, though a closed connection is still closed first.
     */
    public void returnConnection(Connection connection, boolean closed) throws SocketException {
        if(connection.reserved) {
            connection.reserved = false;
        }

        if(closed) {
            try {
                connection.close();
            } catch (IOException e) {
                LOG.ignore(e);
            }
        }

        if(!this.client.isStarted()) {
            return;
        }
        boolean process = false;
        if(!closed && connection.endPoint.isOpen()) {
            synchronized (this) {
                if(this.exchanges.size() == 0) {
                    connection.markIdle();
                    this.idleConnections.add(connection);
                } else {
                    this.sendOn(connection, this.exchanges.remove(0));
                }

                this.notifyAll();
            }
        } else {
            synchronized (this) {
                this.connections.remove(connection);
                if(!this.exchanges.isEmpty() && this.client.isStarted()) {
                    process = true;
                }
            }

            if(process) {
                this.tryProcess();
            }
        }
    }

    /**
     * If the connection refuses the exchange, an exchange with status 1 or lower returns to the
     * head of the queue so it keeps its turn, and the connection is removed.
     */
    public void sendOn(Connection connection, Exchange exchange) throws SocketException {
        synchronized (this) {
            if(!connection.completeExchange(exchange)) {
                if(exchange.getStatus() <= 1) {
                    this.exchanges.add(0, exchange);
                }
                this.removeConnection(connection);
            }
        }
    }

    /**
     * Resets status to 1 and repeats the whole send path, including the path map and timeout
     * scheduling, so the exchange may go out on a different connection.
     */
    public void retry(Exchange exchange) throws SocketException {
        exchange.setStatus(1);
        this.send(exchange);
    }

    @Override
    public synchronized String toString() {
        // For example, "HttpDestination@1a2b//h:80(2/4,1,0/10)" means 2 connections of a maximum
        // of 4, 1 idle, and 0 queued of a maximum of 10, followed by a line separator.
        return String.format("HttpDestination@%x//%s:%d(%d/%d,%d,%d/%d)%n", new Object[]{Integer.valueOf(this.hashCode()), this.address.host, Integer.valueOf(this.address.port), Integer.valueOf(this.connections.size()), Integer.valueOf(this.maxConnections), Integer.valueOf(this.idleConnections.size()), Integer.valueOf(this.exchanges.size()), Integer.valueOf(this.maxQueued)});
    }
}
