/*
 * Holds a host and port as a value: equality and hash use both, so equal addresses match as map
 * keys.
 */
package com.lorretec;

import java.net.InetSocketAddress;
import java.util.Objects;

/**
 * Host and port of a server or proxy.
 */
public class DestinationAddress {
    public final String host;
    public final int port;

    public DestinationAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public InetSocketAddress toSocketAddress() {
        // Builds a new InetSocketAddress on each call, which tries to resolve the host name.
        return new InetSocketAddress(host, port);
    }

    @Override
    public boolean equals(Object other) {
        // Hosts are compared as case-sensitive text, so differently cased names of one host are
        // unequal.
        return other instanceof DestinationAddress && ((DestinationAddress) other).host.equals(host) && ((DestinationAddress) other).port == port;
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port);
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
