/*
 * Abstract source of a current time in milliseconds.
 */
package com.lorretec;

public abstract class TimeSource {
    public abstract long getTimeMs();
}
