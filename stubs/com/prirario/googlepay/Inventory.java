package com.prirario.googlepay;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play billing's inventory (a billing service: not rebuilt here): the
 * purchases owned when it was queried.
 */
public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<String, Purchase>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
