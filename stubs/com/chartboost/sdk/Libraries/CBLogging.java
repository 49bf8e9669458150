package com.chartboost.sdk.Libraries;

/**
 * Stand-in for the Chartboost SDK's logging levels (an ad service: not rebuilt here).
 */
public class CBLogging {
    /**
     * Only ALL exists here; Chartboost also defines other levels.
     */
    public enum Level {
        ALL
    }
}
