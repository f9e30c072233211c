/*
 * Stand-in for the ad SDK (com.google.ads): why an ad load failed.
 */
package com.google.ads;

/** Error codes of an ad load. The stand-in only ever answers NO_FILL. */
public enum an {
	NO_FILL
}
