/*
 * Provider that takes no payment. Each doBlling immediately reports SUCCESS to the pending Lua
 * callback and shows a toast, and music is always enabled. initializeApp must run first, since
 * doBlling and exitGame use the stored activity.
 */
package com.prirario.sdk;

import android.app.Activity;
import android.widget.Toast;

public class NullDoBlling extends AbstractDoblling
{
	private Activity m_act;

	private static final int SUCCESS = 1;
	private static final int CANCEL = 2;
	private static final int FAIL = 3;

	@Override
	public void initializeApp(Activity act)
	{
		m_act = act;
	}

	@Override
	public boolean isMusicEnabled()
	{
		return true;
	}

	@Override
	public void doBlling(boolean isTelecomSpecialCode, boolean isMonthlyCharge,
			int i)
	{
		GJ.callLuaBillingCallback(i, SUCCESS);
		Toast.makeText(m_act, "",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void moreGame()
	{

	}

	@Override
	public void exitGame()
	{
		// Finishes the activity before ending the process.
		m_act.finish();
		System.exit(0);
	}

}
