package com.lorretec;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/** A test's server on a free loopback port, started as it is made. */
abstract class Loopback extends NanoHTTPD {

    Loopback() throws IOException {
        super("127.0.0.1", 0);
        start(5000, true);
    }

    String url(String path) {
        return "http://127.0.0.1:" + getListeningPort() + path;
    }
}
