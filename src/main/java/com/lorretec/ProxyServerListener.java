package com.lorretec;

/** Set on the local server by ProxyController; it hears nothing yet. */
public interface ProxyServerListener {
}
