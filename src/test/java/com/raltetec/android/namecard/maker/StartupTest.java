/*
 * Drives MainActivity under Robolectric with the stub account shadow to check how it starts up.
 * The first test runs a first start and waits for its progress dialog to close. It then checks the
 * initialized flag, the session, the seeded database rows and the font service requests. After
 * that it starts again and expects sign-in without a dialog. The second test marks setup as done
 * but removes the accounts, so the login check fails. It then restores the account and advances
 * the main looper so the delayed retry signs in.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.net.FontLoaderService;
import com.raltetec.android.namecard.maker.net.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubAccountManager;

/** J1/J21: first-run setup and sign-in, and the login check of a later start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubAccountManager.class)
public class StartupTest {

	@Test
	public void firstRunSeedsAndSignsInThenLaterStartChecksLogin() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		final MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitFor(() -> !first.progressDialog.isShowing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("gae_initialized", false));
		assertTrue(SessionManager.getInstance().hasValidSession());
		final AppDatabase db = AppDatabase.getInstance(app);
		assertEquals(1, db.getTemplateData(TemplateCategoryType.Normal, "en", 0).size());
		assertEquals(3, db.getBackgroundData(101, 301, 0, "en").size());
		assertEquals(3, db.getBackgroundData(101, 301, 1, "ja").size());
		assertEquals(3, db.getAllCollectionData().size());
		// One font request per listed font of each language (J19).
		final List<String> fonts = new ArrayList<String>();
		// Drains every service start the shadow application recorded; getNextStartedService
		// returns null once none remain, which ends the loop.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (FontLoaderService.class.getName().equals(started.getComponent().getClassName())) {
				fonts.add(started.getStringExtra("lang") + ":" + started.getStringExtra("fontId"));
			}
		}
		// Eight is the total over both languages, counting only FontLoaderService starts.
		assertEquals(8, fonts.size());
		assertTrue(fonts.contains("en:DejaVuSans.en") && fonts.contains("ja:DejaVuSerif.ja"));

		// A later start (a new process: fresh singletons, no session) schedules the login check.
		AppTestSupport.setUpHost();
		final MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Checked right after setup, so a start with the flag already set shows no dialog at all.
		assertFalse(later.progressDialog.isShowing());
		AppTestSupport.waitFor(() -> SessionManager.getInstance().hasValidSession());
	}

	@Test
	public void loginCheckRetriesUntilSignedIn() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		// commit writes at once, so the flag is set before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("gae_initialized", true).commit();
		// With no account there is no token, so the login check started by setup fails.
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		Robolectric.buildActivity(MainActivity.class).setup();
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until the AsyncTask pool has nothing running or queued, so the failed check has
		// finished before the assertion.
		AppTestSupport.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		assertFalse(SessionManager.getInstance().hasValidSession());

		// The account comes back; the retry posted 3 s after the failed check signs in.
		StubAccountManager.addGoogleAccount(app);
		// Advancing the main looper's clock by 3 s runs the retry message that was posted to it
		// with that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppTestSupport.waitFor(() -> SessionManager.getInstance().hasValidSession());
	}
}
