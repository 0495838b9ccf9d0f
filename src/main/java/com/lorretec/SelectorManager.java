/*
 * Runs the client-side setup for one socket channel on a thread chosen by dispatch. The setup
 * waits for any pending connect to finish and wraps the socket in a SocketWrapper, adding an SSL
 * engine for secure destinations. It then builds an HttpExchangeConnection for the attachment's
 * HttpDestination and keeps calling handle() while each link hands over to another. Subclasses
 * supply dispatch and connectionFailed; the latter hears the failures that happen before a
 * connection exists.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLEngine;

/**
 * Turns registered socket channels into connections of their destination. A channel still
 * connecting is finished on a dispatched thread; a failed connect goes to connectionFailed unless
 * the channel was closed meanwhile (a connect timeout, already reported), and so does a channel no
 * thread takes. Each connection is then driven on that thread until it closes.
 */
public abstract class SelectorManager extends AbstractLifeCycle {
    public static final Logger LOG = LoggerFactory.getLogger(SelectorManager.class.getName());

    /**
     * registerChannel treats false as meaning the task will never run, and reports the failure
     * itself.
     */
    public abstract boolean dispatch(Runnable task);

    public abstract void connectionFailed(SocketChannel channel, Throwable ex, Object attachment);

    public void registerChannel(SocketChannel channel, Object attachment) {
        boolean taken = dispatch(() -> {
            // The attachment must be an HttpDestination; this cast sits outside every try, so a
            // wrong type throws ClassCastException out of the task.
            HttpDestination destination = (HttpDestination) attachment;
            try {
                // Blocking mode makes finishConnect wait until the connect ends, and the socket's
                // streams used by SocketWrapper throw IllegalBlockingModeException on a
                // non-blocking channel.
                channel.configureBlocking(true);
                if (channel.isConnectionPending()) channel.finishConnect();
            } catch (IOException e) {
                if (channel.isOpen()) {
                    try {
                        channel.close();
                    } catch (IOException x) {
                        LOG.ignore(x);
                    }
                    connectionFailed(channel, e, attachment);
                }
                return;
            }
            Connection connection = null;
            try {
                EndPoint endPoint = new SocketWrapper(channel.socket());
                if (destination.secure) {
                    SSLEngine engine = destination.sslConfig.sslContext.createSSLEngine(destination.address.host, destination.address.port);
                    engine.setUseClientMode(true);
                    // The connection sees plaintext either way: through SslEndPoint's
                    // decryptedEndPoint, or through the UpgradableEndPoint that holds both the
                    // plain end point and the engine.
                    endPoint = destination.isProxied() ? new NioConnector.UpgradableEndPoint(endPoint, engine) : new SslEndPoint(engine, endPoint).decryptedEndPoint;
                }
                connection = new HttpExchangeConnection(destination.client.getPrimarySource(), destination.client.getSecondarySource(), endPoint);
                connection.destination = destination;
                endPoint.setConnection(connection);
                destination.onNewConnection(connection);
                // Each handle() may return another link to take over, and the loop follows the
                // chain until a link returns itself or null. Example: the connection returns X and
                // X returns X, so one switch is logged and the loop ends. The finally still
                // returns the first connection.
                for (ChainLink link = connection, next; (next = link.handle()) != link && next != null; link = next) {
                    LOG.debug("switched to {}", next);
                }
            } catch (InterruptedIOException e) {
                LOG.ignore(e);
            } catch (IOException e) {
                // A null connection means the socket streams, the SSL engine or the constructor
                // failed, so it counts as a connect failure; later errors are only logged.
                if (connection == null) connectionFailed(channel, e, attachment);
                else LOG.warn(e);
            } finally {
                try {
                    if (connection != null) destination.returnConnection(connection, true);
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        });
        // Rejected tasks never run, so nothing else would report this channel.
        if (!taken) connectionFailed(channel, new RejectedExecutionException("no thread for " + channel), attachment);
    }
}
