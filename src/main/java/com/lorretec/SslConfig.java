package com.lorretec;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.SSLContext;

/**
 * TLS settings of the client: the context its sockets come from and the cipher suites and
 * protocols left out of those enabled by default.
 */
public class SslConfig {
    public SSLContext sslContext;
    public final Set<String> excludedCipherSuites = new TreeSet<>();
    public final Set<String> excludedProtocols = new TreeSet<>(Arrays.asList("SSLv3"));

    public SslConfig() {
        try {
            sslContext = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String[] selectCipherSuites(String[] enabled, String[] supported) {
        return select(enabled, supported, excludedCipherSuites);
    }

    public String[] selectProtocols(String[] enabled, String[] supported) {
        return select(enabled, supported, excludedProtocols);
    }

    /** The enabled names that are supported and not excluded. */
    private static String[] select(String[] enabled, String[] supported, Set<String> excluded) {
        List<String> selected = new ArrayList<>();
        List<String> supportedList = Arrays.asList(supported);
        for (String name : enabled) {
            if (supportedList.contains(name) && !excluded.contains(name)) selected.add(name);
        }
        return selected.toArray(new String[0]);
    }
}
