/*
 * Single-method callback that receives one int value.
 */
package com.lorretec;

public interface IntListener {
    void accept(int value);
}
