package com.lorretec;

/**
 * Hands out session ids that are unique across the session managers of one server.
 */
public interface SessionIdManager {
}
