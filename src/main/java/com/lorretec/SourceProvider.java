/*
 * Supplies a primary and a secondary BufferPool to its callers.
 */
package com.lorretec;

public interface SourceProvider {
    BufferPool getPrimarySource();

    BufferPool getSecondarySource();
}
