package com.lorretec;

/**
 * The string conversion a string callback carries. StringResponseConverter reads the body itself,
 * so this holds nothing.
 */
public class ResponseHelper {
}
