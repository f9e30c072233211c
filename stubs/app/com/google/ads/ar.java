/*
 * Stand-in for the ad SDK (com.google.ads): the listener name the app's retry listener implements.
 */
package com.google.ads;

/** The ad listener under the name AdRetryListener implements. */
public interface ar extends AdListener {
}
