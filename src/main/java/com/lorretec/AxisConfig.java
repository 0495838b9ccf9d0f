package com.lorretec;

/**
 * The axis a chart configuration refers to. No settings are read from it, so it holds none.
 */
public class AxisConfig {
}
