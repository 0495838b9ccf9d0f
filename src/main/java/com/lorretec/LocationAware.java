package com.lorretec;

/**
 * Where in its source text a value was read, -1 when not known.
 */
public interface LocationAware {
    LocationAware getLocator();

    int getLineNumber();

    int getColumnNumber();
}
