/*
 * Implements billing on an in-app billing helper. Setup, if it succeeds, queries the inventory and
 * consumes the first owned product from ShopID slots 1 to 5. doBlling records mBuyId and launches
 * the purchase flow for ShopID[index]. A successful purchase is consumed, then purchaseDone maps
 * the result to SUCCESS or FAIL for GJ's Lua callback. mHelper being null marks failed setup, and
 * every listener and doBlling then return early.
 */
package com.prirario.sdk;

import android.app.Activity;
import android.util.Log;

import com.prirario.googlepay.IabHelper;
import com.prirario.googlepay.IabResult;
import com.prirario.googlepay.Inventory;
import com.prirario.googlepay.Purchase;

public class GoolePay extends AbstractDoblling
{

	public static IabHelper mHelper = null;
	private Activity m_act;
	private String TAG = "GooglePay";

	private static final int RC_REQUEST = 10001;

	private static final int SUCCESS = 1;
	private static final int FAIL = 2;
	private String mPublicKey = "";

	/**
	 * Slot 0 keeps product indices 1 to 5 aligned with the index doBlling receives; an index
	 * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private String ShopID[] = { "", "fish_9", "fish_199", "fish_599", "fish_999", "fish_1999" };

	@Override
	public void initializeApp(Activity act)
	{
		m_act = act;
		String base64EncodedPublicKey = mPublicKey;
		mHelper = new IabHelper(m_act, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result)
			{
				// Dropping the helper on failure turns later purchases and listener calls into
				// no-ops.
				if (!result.isSuccess())
				{
					mHelper = null;
				} else if (mHelper != null)
				{
					mHelper.queryInventoryAsync(mQueryFinishedListener);
				}
			}
		});

	}

	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory)
		{
			for (int i = 0; i < 10; i++)
			{
				System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			}
			if (mHelper == null)
				return;
			if (result.isFailure())
			{
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "Query inventory was successful.");
			// The return after the first match means only one owned product is consumed per query;
			// any others wait for a later query.
			for (int i = 1; i <= 5; i++)
			{
				Purchase gasPurchase = inventory.getPurchase(ShopID[i]);
				System.out.println("");
				if (gasPurchase != null && verifyDeveloperPayload(gasPurchase))
				{
					Log.d(TAG, "We have gas. Consuming it.");
					System.out.println("");

					mHelper.consumeAsync(inventory.getPurchase(ShopID[i]),
							mConsumeFinishedListener);
					return;
				}
			}
		}
	};

	boolean verifyDeveloperPayload(Purchase p)
	{
		String payload = p.getDeveloperPayload();
		return true;
	}

	@Override
	public boolean isMusicEnabled()
	{
		return false;
	}

	/**
	 * Nonzero only while a doBlling purchase is open. purchaseDone reports only then, so
	 * consumptions from the startup inventory query never reach Lua.
	 */
	private static int mBuyId = 0;

	@Override
	public void doBlling(boolean isTelecomSpecialCode,
			boolean isMonthlyCharge, final int index)
	{
		// When setup failed, the request is dropped without any Lua callback.
		if (mHelper == null)
			return;
		mBuyId = index;
		mHelper.queryInventoryAsync(mQueryFinishedListener);
		mHelper.flagEndAsync();
		System.out.println("");

		mHelper.launchPurchaseFlow(m_act, ShopID[index], RC_REQUEST,
				mPurchaseFinishedListener, "");
		System.out.println("");
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info)
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + info);
			System.out.println("");
			if (mHelper == null)
				return;

			// A failure passes -1 so purchaseDone reports FAIL; success is reported only after
			// consumption completes.
			if (result.isFailure())
			{
				purchaseDone(-1, false);
			} else
			{

				mHelper.consumeAsync(info, mConsumeFinishedListener);
			}
		}
	};
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			System.out.println("");
			if (mHelper == null)
				return;

			if (result.isSuccess())
			{
				// For example, sku "fish_199" maps to 2. A sku not found in ShopID gives -1, which
				// is reported as FAIL.
				int productIdx = getSkuIndex(purchase.getSku());
				System.out.println("" + productIdx);
				purchaseDone(productIdx, true);
			} else
			{
				System.out.println("");

				purchaseDone(-1, false);

				Log.e(TAG + "", "Error while consuming: " + result);
			}
		}
	};

	/**
	 * Clears mBuyId before calling back, so each purchase is reported once and later consume
	 * results are ignored until the next doBlling. Index -1 sends FAIL (2); any other index sends
	 * SUCCESS (1).
	 */
	private void purchaseDone(int index, boolean bRsult)
	{
		if (mBuyId != 0)
		{
			mBuyId = 0;
			if (-1 != index)
			{
				GJ.callLuaBillingCallback(index, SUCCESS);
			} else
			{
				GJ.callLuaBillingCallback(index, FAIL);
			}
		}

	}

	/**
	 * Linear search that returns the first matching slot, or -1 when none matches.
	 */
	private int getSkuIndex(String sku)
	{
		for (int i = 0; i < ShopID.length; i++)
		{
			if (ShopID[i].equals(sku))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public void moreGame()
	{

	}

	@Override
	public void exitGame()
	{
		// mHelper is null when billing setup failed
		if (mHelper != null)
			mHelper.dispose();
		// Terminates the process whether or not the helper existed to dispose.
		System.exit(0);

	}

}
