/*
 * Abstract holder for shared style objects, axis settings, scale and dimensions.
 */
package com.lorretec;

public abstract class ChartConfig {

    public TimestampTracker gridStyle;
    public Cache labelStyle;
    public AxisConfig axis;

    public float scale;
    public int height;
    public int width;

}
