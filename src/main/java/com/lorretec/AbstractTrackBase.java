package com.lorretec;

/**
 * Both constructors behave the same way; the marker argument is ignored.
 */
public abstract class AbstractTrackBase extends AbstractDanmakuView
        implements DanmakuViewContract {
    public AbstractTrackBase() {
    }

    public AbstractTrackBase(ConstructorMarker marker) {
    }
}
