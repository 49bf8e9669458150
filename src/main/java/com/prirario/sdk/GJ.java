/*
 * Static front for billing calls from Lua. initProvider installs GoolePay and must run before any
 * other call. doBillingLua stores the Lua callback id and starts the purchase on the UI thread.
 * Providers report back through callLuaBillingCallback, which calls that Lua function once on the
 * GL thread and then clears the id.
 */
package com.prirario.sdk;

import android.app.Activity;

import com.prirario.ad.ApplovinHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class GJ
{
	public static AbstractDoblling m_GJ;
	/**
	 * 0 means no pending callback. A second doBillingLua before the first result arrives
	 * overwrites the earlier id.
	 */
	public static int s_luaBillingCBId = 0;
	private static ApplovinHelper m_appLovin;

	public static void initProvider()
	{
		m_GJ = new GoolePay();
	}

	public static void initializeApp(Activity act)
	{
		m_GJ.initializeApp(act);
	}

	public static boolean isMusicEnabled()
	{
		return m_GJ.isMusicEnabled();
	}

	public static native void BillingCallback(int index, int result);

	public static void doBilling(final boolean isTelecomSpecialCode, final boolean isMonthlyCharge,
			final int index)
	{
		AppActivity.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				m_GJ.doBlling(isTelecomSpecialCode, isMonthlyCharge, index);
			}
		});
	}

	public static void doBillingLua(final boolean isTelecomSpecialCode, final boolean isMonthlyCharge,
			final int index, int luaFunctionId)
	{
		s_luaBillingCBId = luaFunctionId;
		doBilling(isTelecomSpecialCode, isMonthlyCharge, index);
	}

	/**
	 * Only type reaches Lua, as a string; for example SUCCESS 1 becomes "1". The index argument is
	 * not passed on.
	 */
	public static void callLuaBillingCallback(final int index, final int type)
	{
		if (s_luaBillingCBId != 0)
			AppActivity.s_instance.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_luaBillingCBId, type + "");
					s_luaBillingCBId = 0;
				}
			});
	}

	public static void moreGame()
	{
		m_GJ.moreGame();
	}

	public static void exitGame()
	{
		m_GJ.exitGame();
	}
}
