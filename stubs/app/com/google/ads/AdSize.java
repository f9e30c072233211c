/*
 * Stand-in for the ad SDK (com.google.ads): banner sizes.
 */
package com.google.ads;

/** Size of a banner in dp. */
public final class AdSize {
	/** The standard 320x50 banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width;
	public final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
