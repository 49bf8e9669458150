/*
 * Provider backed by a third-party offline payment SDK. initializeApp initialises the SDK and an
 * ObtaBex helper, and both are needed before doBlling. doBlling shows a banner and starts a
 * payment, then maps each of the three outcomes to CANCEL, FAIL or SUCCESS for GJ's Lua callback.
 * Exit is handed to the SDK.
 */
package com.prirario.sdk;

import android.app.Activity;

import com.prirario.ad.ObtaBex;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFGameExitListener;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;

public class YiJie_SDK extends AbstractDoblling
{
	private Activity m_act;
	
	private static final int SUCCESS = 1;
	private static final int CANCEL = 2;
	private static final int FAIL = 3;
	@Override
	public void initializeApp(Activity act)
	{
		m_act = act;
		SFCommonSDKInterface.onInit(m_act);
		m_obtaBex = new ObtaBex();
		m_obtaBex.init(act);
	}

	@Override
	public boolean isMusicEnabled()
	{
		return SFCommonSDKInterface.isMusicEnabled(m_act);
	}

	@Override
	public void doBlling(boolean isTelecomSpecialCode, boolean isMonthlyCharge,
			final int billingIndex)
	{
		m_obtaBex.addBannerAd();
		// The index is sent as a decimal string code; for example, billingIndex 3 becomes "3".
		SFCommonSDKInterface.pay(m_act, billingIndex + "", new SFIPayResultListener() {
			@Override
			public void onCanceled(String arg0)
			{
				GJ.callLuaBillingCallback(billingIndex, CANCEL);
			}

			@Override
			public void onFailed(String arg0)
			{
				GJ.callLuaBillingCallback(billingIndex, FAIL);
			}

			@Override
			public void onSuccess(String arg0)
			{
				GJ.callLuaBillingCallback(billingIndex, SUCCESS);
			}
		});
	}

	/**
	 * Assigned only in initializeApp; calling doBlling before it throws NullPointerException.
	 */
	private ObtaBex m_obtaBex;

	@Override
	public void moreGame()
	{
		SFCommonSDKInterface.viewMoreGames(m_act);
	}

	@Override
	public void exitGame()
	{
		SFCommonSDKInterface.onExit(m_act, new SFGameExitListener() {
			@Override
			public void onGameExit(boolean flag)
			{
				// The activity closes only when the SDK passes true; otherwise the game keeps
				// running.
				if (flag) 
				{
					m_act.finish();
				}
			}
		});
	}
}
