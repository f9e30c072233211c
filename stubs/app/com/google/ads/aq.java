/*
 * Stand-in for the ad SDK (com.google.ads): the request type an ad is loaded with.
 */
package com.google.ads;

/** An ad request; AdRequest is the one the app builds. */
public interface aq {
}
