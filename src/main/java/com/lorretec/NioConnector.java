/*
 * handleConnection picks the proxy or direct address, opens a TCP channel and either connects
 * blocking or starts a non-blocking connect whose ConnectTimeoutTask sits in connectTimeouts. Any
 * failure closes the channel and goes to destination.onConnectFailure. ConnectTimeoutTask.expired
 * and ChannelListener.connectionFailed both remove the map entry, so whichever runs first ends the
 * tracking, and connectionFailed cancels a still-pending timer. UpgradableEndPoint forwards the
 * EndPoint methods to a replaceable delegate, which upgradeToSsl swaps for the decrypted side of
 * an SslEndPoint.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLEngine;

/**
 * Opens socket channels for destinations and registers them with channelListener. Non-blocking
 * connects get a timeout Task tracked in connectTimeouts.
 */
public class NioConnector extends ContainerLifeCycle implements HttpClientManager.Transport {

    /**
     * Assigned in the static block at the end of the class.
     */
    public static final Logger logger;

    public final HttpClientManager httpClient;
    /**
     * Initialized with the field, so it already exists when the constructor registers it as a
     * bean.
     */
    public final ChannelListener channelListener = new ChannelListener();
    /**
     * Entries are put by handleConnection and removed by timeout expiry or connect failure; a
     * concurrent map lets these run from different threads without an outside lock.
     */
    public final Map<SocketChannel, Timeout.Task> connectTimeouts = new ConcurrentHashMap<>();

    public NioConnector(HttpClientManager httpClient) {
        this.httpClient = httpClient;
        // Both objects become beans of this container; only channelListener is passed true.
        addManagedBean(httpClient, false);
        addManagedBean(channelListener, true);
    }

    @Override
    @SuppressWarnings({"java:S2093", "resource"})
    public void handleConnection(HttpDestination destination) throws IOException {
        // Starts null so the catch blocks can tell whether open() got as far as creating a channel
        // before closing it.
        SocketChannel channel = null;

        try {
            channel = SocketChannel.open();
            // For a proxied destination the socket goes to the proxy, not to the target host.
            DestinationAddress address = destination.isProxied() ? destination.proxyAddress : destination.address;
            // Disables Nagle's algorithm, so small writes such as request headers are sent without
            // waiting to be coalesced.
            channel.socket().setTcpNoDelay(true);
            // This branch connects blocking, bounded by requestTimeoutMs, and only then goes
            // non-blocking. No timeout Task is needed because connect has already finished or
            // thrown.
            if (httpClient.useDirectHeapBuffers) {
                // Throws SocketTimeoutException, an IOException, if the connect is not done within
                // requestTimeoutMs; the catch below then closes and reports.
                channel.socket().connect(address.toSocketAddress(), httpClient.requestTimeoutMs);
                // A channel must be non-blocking before it can be registered with a selector,
                // otherwise registration throws IllegalBlockingModeException.
                channel.configureBlocking(false);
                channelListener.registerChannel(channel, destination);
            } else {
                //set so non blocking connect
                channel.configureBlocking(false);
                // May return before the connection is established; the boolean result is not
                // checked here.
                channel.connect(address.toSocketAddress());
                ConnectTimeoutTask timeout = new ConnectTimeoutTask(channel, destination);
                long connectTimeout = httpClient.requestTimeoutMs;
                // Delay is the timeout minus the monitor's duration. For example, 30000 ms
                // with a 500 ms duration schedules 29500.
                httpClient.idleMonitor.schedule(timeout, connectTimeout - httpClient.idleMonitor.durationMs);
                // Stored before registration so a failure reported through connectionFailed can
                // find and cancel this task.
                connectTimeouts.put(channel, timeout);
                channelListener.registerChannel(channel, destination);
            }
        } catch (UnresolvedAddressException e) {
            if (channel != null) {
                // An IOException thrown by close() here escapes handleConnection, and
                // onConnectFailure is then skipped.
                channel.close();
            }
            destination.onConnectFailure(e);
        } catch (IOException e) {
            if (channel != null) {
                channel.close();
            }
            destination.onConnectFailure(e);
        }
    }

    /**
     * Inner class, so expired() can reach the outer connectTimeouts map.
     */
    public class ConnectTimeoutTask extends Timeout.Task {
        public final SocketChannel channel;
        public final HttpDestination destination;

        public ConnectTimeoutTask(SocketChannel channel, HttpDestination destination) {
            this.channel = channel;
            this.destination = destination;
        }

        @Override
        public void expired() {
            // Drops the entry so the map keeps neither connected nor closed channels.
            connectTimeouts.remove(channel);
            // False once the connect has completed, so a connection that finished in time is left
            // alone and only its map entry is dropped.
            if (channel.isConnectionPending()) {
                logger.debug("Channel {} timed out while connecting, closing it", channel);
                try {
                    // A failing close is only logged, so the destination is still told about the
                    // timeout.
                    channel.close();
                } catch (IOException x) {
                    logger.ignore(x);
                }

                // The destination sees a timeout as a SocketTimeoutException, the same type a
                // blocking connect throws.
                destination.onConnectFailure(new SocketTimeoutException());
            }
        }
    }

    /**
     * Runs selector tasks on httpClient's executor and routes connect failures back to the
     * destination.
     */
    public class ChannelListener extends SelectorManager {

        /**
         * Shares the outer class's static logger.
         */
        public Logger logger = NioConnector.logger;

        @Override
        public boolean dispatch(Runnable task) {
            // Returns whatever the client executor reports for accepting the task.
            return httpClient.executor.dispatch(task);
        }

        @Override
        public void connectionFailed(SocketChannel channel, Throwable ex, Object attachment) {
            // Null when the timer already expired and removed the entry, or when the blocking path
            // never added one.
            Timeout.Task task = connectTimeouts.remove(channel);
            if (task != null)
                task.cancel();

            // Failures with any other attachment are only logged, once as a summary string and
            // once with the exception.
            if (attachment instanceof HttpDestination) {
                ((HttpDestination) attachment).onConnectFailure(ex);
            } else {
                Logger log = LOG;
                log.warn(ex + "," + channel + "," + attachment);
                log.warn(ex);
            }
        }
    }


    /**
     * Wraps a plain TCP endpoint so it can later be switched to TLS in place; callers holding this
     * object keep it across the upgrade.
     */
    public static class UpgradableEndPoint implements EndPoint {

        /**
         * Not final: upgradeToSsl replaces it with the decrypted endpoint.
         */
        public EndPoint delegate;
        /**
         * Read only by upgradeToSsl to build the SslEndPoint.
         */
        public SSLEngine engine;

        public UpgradableEndPoint(EndPoint tcpEndPoint, SSLEngine sslEngine) {
            this.engine = sslEngine;
            this.delegate = tcpEndPoint;
        }

        @Override
        public boolean isOpen() {
            return delegate.isOpen();
        }

        @Override
        public Object getTransport() {
            return delegate.getTransport();
        }

        @Override
        public void shutdownOutput() {
            delegate.shutdownOutput();
        }

        @Override
        public void close() {
            delegate.close();
        }

        @Override
        public boolean isInputShutdown() {
            return delegate.isInputShutdown();
        }

        @Override
        public void onFillable() {
            delegate.onFillable();
        }

        @Override
        public boolean isBufferingInput() {
            return delegate.isBufferingInput();
        }

        @Override
        public int fill(IoBuffer byteBuffer) {
            return delegate.fill(byteBuffer);
        }

        @Override
        public boolean isOutputShutdown() {
            return delegate.isOutputShutdown();
        }

        @Override
        public String getLocalAddress() {
            return delegate.getLocalAddress();
        }

        @Override
        public void fillInterested() {
            // Forwards to the delegate's tryFillInterested, the same call tryFillInterested makes.
            delegate.tryFillInterested();
        }

        @Override
        public boolean isInterested() {
            return delegate.isInterested();
        }

        @Override
        public int flush(IoBuffer header, IoBuffer buffer, IoBuffer trailer) {
            return delegate.flush(header, buffer, trailer);
        }

        @Override
        public int flush(IoBuffer byteBuffer) {
            return delegate.flush(byteBuffer);
        }

        @Override
        public void flush() throws IOException {
            delegate.flush();
        }

        @Override
        public void setSoTimeout(int millis) throws SocketException {
            delegate.setSoTimeout(millis);
        }

        @Override
        public int getLocalPort() {
            return delegate.getLocalPort();
        }

        @Override
        public int getRemotePort() {
            return delegate.getRemotePort();
        }

        @Override
        public String getRemoteAddress() {
            return delegate.getRemoteAddress();
        }

        @Override
        public String getRemoteHost() {
            return delegate.getRemoteHost();
        }

        @Override
        public void setConnection(Connection connection) {
            delegate.setConnection(connection);
        }

        @Override
        public Connection getConnection() {
            return delegate.getConnection();
        }

        @Override
        public void tryFillInterested() {
            delegate.tryFillInterested();
        }

        @Override
        public boolean blockReadable(long millis) throws HttpException {
            return delegate.blockReadable(millis);
        }

        @Override
        public boolean blockWritable(long millis) throws HttpException {
            return delegate.blockWritable(millis);
        }

        @Override
        public void schedule(Timeout.Task timeoutTask, long delay) {
            delegate.schedule(timeoutTask, delay);
        }

        @Override
        public void cancelTimeout(Timeout.Task timeoutTask) {
            delegate.cancelTimeout(timeoutTask);
        }

        @Override
        public int getBytesWritten() {
            return delegate.getBytesWritten();
        }

        /**
         * The raw endpoint's connection becomes the SslEndPoint, so incoming bytes are decrypted
         * there. This wrapper then delegates to the decrypted side, and the original
         * HTTP connection is reattached to it. A second call would add another SSL layer.
         */
        public void upgradeToSsl() {
            // Read before setConnection overwrites it, otherwise the HTTP connection could not be
            // reattached.
            Connection httpConnection = delegate.getConnection();
            UpgradableEndPoint httpEndPoint = this;
            SslEndPoint upgradedEndPoint = new SslEndPoint(engine, delegate);
            delegate.setConnection(upgradedEndPoint);
            delegate = upgradedEndPoint.decryptedEndPoint;
            delegate.setConnection(httpConnection);
            logger.debug("upgrade {} to {} for {}", httpEndPoint, upgradedEndPoint, httpConnection);
        }

        @Override
        public String toString() {
            // Prefixes the delegate's text, which after an upgrade describes the decrypted
            // endpoint.
            return TextBuilder.of("Upgradable:").append(delegate.toString()).toString();
        }
    }

    static {
        // Runs at class initialization, before any instance or nested class can log.
        logger = LoggerFactory.getLogger(NioConnector.class.getName());
    }
}
