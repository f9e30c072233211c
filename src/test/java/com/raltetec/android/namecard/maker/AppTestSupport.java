package com.raltetec.android.namecard.maker;

import android.app.Application;

import com.raltetec.android.namecard.maker.analytics.AnalyticsSession;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.net.SessionManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.StubAccountManager;
import stub.StubWebService;

/**
 * The host's part for tests and the launcher: the stand-in web service, a Google account on the
 * device, fresh app singletons for each test's new application, and waiting for background work.
 */
final class AppTestSupport {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private AppTestSupport() {
	}

	/**
	 * Starts the stand-in service, gives the device a Google account and drops the singletons a
	 * previous test's application left behind.
	 */
	static Application setUpHost() throws Exception {
		StubWebService.start();
		final Application app = RuntimeEnvironment.getApplication();
		StubAccountManager.addGoogleAccount(app);
		// These singletons are static and outlive a test's application. Left in place, the next
		// test would reuse stores bound to the previous application.
		reset(AppDatabase.class, "instance", null);
		reset(BlobStore.class, "instance", null);
		reset(KeyValueStore.class, "instance", null);
		reset(AnalyticsSession.class, "instance", null);
		// Unlike the others, this field is given a new instance instead of null.
		reset(SessionManager.class, "instance", new SessionManager());
		return app;
	}

	/**
	 * Sets a private static field by reflection. If the field is renamed, this throws
	 * NoSuchFieldException and the test fails in setup.
	 */
	private static void reset(final Class<?> type, final String name, final Object value) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, letting background threads finish. */
	static void waitFor(final BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of 20 ms, about 6 s. The loop stops early once the condition holds.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One last idle, so work that background threads posted during the final sleep runs before
		// the check.
		ShadowLooper.idleMainLooper();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Lets queued background work and the main looper settle for a while. */
	static void settle() throws InterruptedException {
		// 25 rounds of 20 ms, about half a second. It has no condition to end early on.
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
