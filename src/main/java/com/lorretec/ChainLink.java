package com.lorretec;

import java.io.IOException;

/**
 * A connection driven by a thread: handle works until the connection has nothing more to do and
 * returns the link to go on with, itself when done.
 */
public interface ChainLink {
    ChainLink handle() throws IOException;
}
