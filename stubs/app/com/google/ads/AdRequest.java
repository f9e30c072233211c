/*
 * Stand-in for the ad SDK (com.google.ads): an ad request with its test devices.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Request for an ad; test devices are only recorded. */
public final class AdRequest implements aq {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public final Set<String> testDevices = new LinkedHashSet<String>();

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}
}
