package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (an ad service: not rebuilt here).
 */
public final class AdSize {
    /**
     * Keeps only the height; the real BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
