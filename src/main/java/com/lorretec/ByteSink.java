/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.lorretec;

public interface ByteSink {
}
