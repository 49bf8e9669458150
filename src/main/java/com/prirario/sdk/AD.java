/*
 * Routes ad requests coming from Lua to one AbstractAD provider, so initProvider must run before
 * initializeApp or any ad call, because each of those dereferences m_AD. The ad method chooses the
 * action on the UI thread. Only adId 1 registers a Lua callback, which callLuaADCallback later
 * invokes once on the GL thread. The share method forwards to the activity on the UI thread.
 */
package com.prirario.sdk;

import android.app.Activity;

import com.prirario.ad.AbstractAD;
import com.prirario.ad.HaiWaiAD;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class AD
{
	public static AbstractAD m_AD;
	/**
	 * Lua function id for the pending ad callback; 0 means none is pending.
	 */
	public static int s_luaADCBId = 0;

	public static void initProvider()
	{
		m_AD = new HaiWaiAD();
	}
	
	public static void initializeApp(final Activity act)
	{
		m_AD.initializeApp(act);
	}

	/**
	 * adId 0 removes, 1 stores the callback and calls moveAD, 2 shows a banner, 3 or 4 call
	 * showAD, and 5 calls loadMove; any other value does nothing.
	 */
	public static void ad(final int adId, final int luaFunctionId)
	{
		AppActivity.s_instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (adId == 0)
				{
					removeAD(adId);
				}
				else if (1 == adId)
				{
					s_luaADCBId = luaFunctionId;
					moveAD(adId);
				}
				else if (2 == adId)
				{
					bannerAD(adId);
				}
				else if (3 == adId || 4 == adId)
				{
					showAD(adId);
				}
				else if (5 == adId)
				{
					loadMove(adId);
				}
			}
		});
	}

	public static void bannerAD(int adId)
	{
		m_AD.bannerAD(adId);
	}

	public static void showAD(int adId)
	{
		m_AD.showAD(adId);
	}

	public static void moveAD(int adId)
	{
		m_AD.moveAD(adId);
	}

	public static void removeAD(int adId)
	{
		m_AD.removeAD(adId);

	}

	public static void loadMove(int adId)
	{
		m_AD.loadMove(adId);
	}

	/**
	 * Does nothing when no callback is pending. The type reaches Lua as a decimal string, for
	 * example 3 becomes "3". The id is cleared afterwards, so each adId 1 request gets at most one
	 * callback.
	 */
	public static void callLuaADCallback(final int type)
	{
		if (s_luaADCBId != 0)
			AppActivity.s_instance.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					System.out.println("");
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_luaADCBId, type + "");
					s_luaADCBId = 0;
				}
			});
	}

	public static void share(final int iconId)
	{
		AppActivity.s_instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppActivity.s_instance.shareSocial(iconId);
			}
		});
	}
}
