/*
 * Stand-in for the ad SDK (com.google.ads): an ad request with its test devices, and the error
 * codes of a failed load.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Request for an ad; test devices are only recorded. */
public final class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> testDevices = new LinkedHashSet<String>();

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	/** Why an ad load failed. The stand-in only ever answers NO_FILL. */
	public enum ErrorCode {
		/**
		 * The real enum has more codes, such as NETWORK_ERROR.
		 */
		NO_FILL
	}
}
