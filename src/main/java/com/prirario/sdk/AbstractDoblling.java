/*
 * Contract for a billing provider that GJ holds and forwards to: setup with an activity, a music
 * flag, purchase by product index, more games, and exit.
 */
package com.prirario.sdk;

import android.app.Activity;

public abstract class AbstractDoblling
{
	public abstract void initializeApp(Activity act);

	public abstract boolean isMusicEnabled();

	public abstract void doBlling(boolean isTelecomSpecialCode, boolean isMonthlyCharge,
			int index);

	public abstract void moreGame();

	public abstract void exitGame();
}
