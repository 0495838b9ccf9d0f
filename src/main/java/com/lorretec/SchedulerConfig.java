/*
 * Reads the kotlinx.coroutines.scheduler system property once, when the class loads, and fixes it
 * as the useScheduler flag.
 */
package com.lorretec;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class SchedulerConfig {

    /**
     * Whether the scheduler is on, read from the kotlinx.coroutines.scheduler system property.
     */
    public static final boolean useScheduler;

    static {
        String property = SystemPropsKt.systemProp("kotlinx.coroutines.scheduler");
        boolean isOnOff;
        label:
        {
            // The hash only narrows the choice and every branch confirms with equals, so only the
            // exact values "on", "off" and the empty string are accepted; "off" gives false and
            // the other two give true.
            if (property != null) {
                int hashCode = property.hashCode();
                if (hashCode != 0) {
                    if (hashCode != 3551) {
                        if (hashCode == 109935 && property.equals("off")) {
                            isOnOff = false;
                            break label;
                        }
                    } else if (property.equals("on")) {
                        isOnOff = true;
                        break label;
                    }
                } else if (property.equals("")) {
                    isOnOff = true;
                    break label;
                }
                // Any other value, such as "ON" or "1", throws here during class initialisation,
                // which callers see as an ExceptionInInitializerError on first use of the class.
                throw new IllegalStateException("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + property + '\'');
            }
            // A missing property means the scheduler is on.
            isOnOff = true;
        }
        useScheduler = isOnOff;
    }
}
