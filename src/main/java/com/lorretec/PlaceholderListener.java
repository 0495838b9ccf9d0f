/*
 * Empty interface that declares no methods for implementers.
 */
package com.lorretec;

public interface PlaceholderListener {
}
