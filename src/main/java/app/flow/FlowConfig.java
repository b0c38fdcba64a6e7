/*
 * Holds the default concurrency, read once through SystemProps from the named system property when
 * the class loads.
 */
package app.flow;

import system.SystemProps;

public abstract class FlowConfig {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = SystemProps.readIntProperty(16, 1, Integer.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}
