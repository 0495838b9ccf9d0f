package com.lorretec;

import java.util.HashMap;

/**
 * The constraints of one path by method; the null key holds the one for every method.
 */
public class MethodConstraintMap extends HashMap<String, ConstraintMapping> {
}
