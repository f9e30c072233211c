package com.raltetec.android.namecard.maker;

/**
 * int値を受け取るcallback。
 */
public interface IntCallback {

	/**
	 * Callback。
	 * 
	 * @param value
	 */
	public void onValue(final int value);
}
