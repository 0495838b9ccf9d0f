/*
 * Declares a stateless class with only a public no-argument constructor.
 */
package com.lorretec;

public class EmptyHolder {
    public EmptyHolder() { }
}
