package com.lorretec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** One step of a site switch. instance is the step that takes over when a step has run out. */
public abstract class SiteSwitchStep {
    public static SiteSwitchStep instance;

    public abstract void switchSite(Function1<? super SwitchResult, Unit> onSwitchResult);
}
