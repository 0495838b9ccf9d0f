/*
 * Holds one global mutable flag, which is false until some code sets it.
 */
package com.lorretec;

public final class ConfigFlags
{
    public static boolean enabled;
}
