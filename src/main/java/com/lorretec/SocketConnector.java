/*
 * Opens a TCP or TLS socket for an HttpDestination and wraps it as an HttpExchangeConnection. It
 * registers that connection with the destination and runs the connection's handler chain on the
 * client's executor. A connect failure closes the socket and propagates from handleConnection.
 * Failures inside the chain are logged, and IO errors other than interrupts fail the first queued
 * exchange. The connection is returned to the destination after the chain ends, whether or not it
 * failed.
 */
package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;

/**
 * 基于 TCP Socket 的 HTTP 传输连接建立器，支持 HTTP 与 HTTPS。
 *
 * <p>该类负责创建原始套接字连接（TCP 或 SSL），并将其包装成 {@link HttpExchangeConnection}
 * 供 HTTP 客户端使用。连接建立后会交给执行器异步处理交换链。
 */
public class SocketConnector extends AbstractLifeCycle implements HttpClientManager.Transport {
    public static final Logger logger = LoggerFactory.getLogger(SocketConnector.class.getName());

    public final HttpClientManager httpClient;

    public SocketConnector(HttpClientManager httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 处理新目标的连接建立：创建 Socket（或 SSLSocket），设置超时与选项，
     * 连接成功后包装为 {@link HttpExchangeConnection} 并交给执行器异步处理。
     *
     * @param destination 需要连接的 HTTP 目标服务
     * @throws IOException 连接建立失败时抛出
     */
    @Override
    public void handleConnection(final HttpDestination destination) throws IOException {
        Socket socket;
        if (destination.secure) {
            // 使用目标自带的 SSL 上下文创建安全套接字
            SslConfig sslConfig = destination.sslConfig;
            SSLSocket ssl = (SSLSocket) sslConfig.sslContext.getSocketFactory().createSocket();
            socket = ssl;
            // Before connecting, the destination's SslConfig narrows the cipher suites and
            // protocols from those the socket enables and supports.
            ssl.setEnabledCipherSuites(sslConfig.selectCipherSuites(ssl.getEnabledCipherSuites(), ssl.getSupportedCipherSuites()));
            ssl.setEnabledProtocols(sslConfig.selectProtocols(ssl.getEnabledProtocols(), ssl.getSupportedProtocols()));
        } else {
            socket = SocketFactory.getDefault().createSocket();
        }

        // A read timeout of 0 means reads wait without limit. Nagle's delay is turned off so small
        // writes go out at once.
        socket.setSoTimeout(0);
        socket.setTcpNoDelay(true);

        // When proxied, the TCP connect goes to the proxy address instead of the target.
        DestinationAddress connectAddress = destination.isProxied() ? destination.proxyAddress : destination.address;
        try {
            // requestTimeoutMs limits only the connect; because SoTimeout is 0, later reads are
            // not limited by it.
            socket.connect(connectAddress.toSocketAddress(), httpClient.requestTimeoutMs);
        } catch (IOException e) {
            // The socket is closed before rethrowing, and no connection object is created.
            socket.close();
            throw e;
        }

        SocketWrapper endPoint = new SocketWrapper(socket);

        // 包装为 HTTP 交换链连接
        final Connection connection = new HttpExchangeConnection(httpClient.getPrimarySource(), httpClient.getSecondarySource(), endPoint);
        connection.destination = destination;

        // 通知目标有新连接可用
        destination.onNewConnection(connection);

        // 在异步调度器中处理交换链
        httpClient.executor.dispatch(new Runnable() {
            @Override
            public void run() {
                try {
                    ChainLink current = connection;
                    // Each handle call returns the next link. Returning itself ends the chain.
                    while (true) {
                        ChainLink successor = current.handle();
                        if (successor == current) {
                            break;
                        }
                        current = successor;
                    }
                } catch (IOException ex) {
                    // An interrupted read or write is only logged as ignored; connecting and the
                    // exchange queue stay untouched.
                    if (ex instanceof InterruptedIOException) {
                        logger.ignore(ex);
                    } else {
                        logger.warn(ex);
                        // 将请求标记为发送失败
                        synchronized (destination) {
                            // Under the destination's lock, the connecting count drops and the
                            // first queued exchange is removed. Its listener hears
                            // onConnectionFailed only if setStatus(9) returns true.
                            destination.connecting--;
                            if (destination.exchanges.size() > 0) {
                                Exchange exchange = destination.exchanges.remove(0);
                                if (exchange.setStatus(9)) {
                                    exchange.getEventListener().onConnectionFailed(ex);
                                }
                            }
                        }
                    }
                } finally {
                    try {
                        // Runs after success and failure alike; an error while returning the
                        // connection is only logged.
                        destination.returnConnection(connection, true);
                    } catch (IOException ex) {
                        logger.warn(ex);
                    }
                }
            }
        });
    }
}
