package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's errors (an ad service: not rebuilt here).
 */
public class CBError {
    /**
     * Only NO_AD_FOUND exists here; Chartboost defines many more errors.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
    }
}
