package com.lorretec;

/**
 * Sees the exchanges sent to matching paths before they go out, and may change them.
 */
public interface ExchangeHandler {
    void handle(Exchange exchange);
}
