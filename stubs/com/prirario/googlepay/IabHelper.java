/*
 * Owned purchases live in one static map shared by every helper, and each call answers its
 * listener at once on the caller's thread, whereas the real helper queries the store in the
 * background and finishes purchases through handleActivityResult.
 */
package com.prirario.googlepay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play billing (a billing service: not rebuilt here). Setup succeeds; a
 * purchase answers unpaid unless a test's own call has set nextPurchasePaid, and then it is owned
 * until consumed. What is owned stays across helpers, as the store keeps it for the account.
 */
public class IabHelper {
    private static final int OK = 0;
    private static final int ERROR = 6;
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    public static boolean nextPurchasePaid = false;

    private boolean debugLog = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(OK, "Inventory refresh successful."), new Inventory(owned));
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
            String extraData) {
        if (debugLog) {
            Log.d("IabHelper", "Purchase " + sku + (nextPurchasePaid ? ": paid" : ": unpaid"));
        }
        if (!nextPurchasePaid) {
            listener.onIabPurchaseFinished(new IabResult(ERROR, "Purchase not paid."), null);
            return;
        }
        nextPurchasePaid = false;
        Purchase purchase = new Purchase(sku, extraData);
        owned.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(OK, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && owned.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new IabResult(OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(ERROR, "Item not owned."));
        }
    }

    public void dispose() {
    }
}
