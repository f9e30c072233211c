/*
 * Runs the font download service synchronously under Robolectric, first for a font the host
 * serves, checking the stored file path, both loaded typefaces and the font list adapter, then for
 * a listed font with no archive, counting how many times the service restarts itself before giving
 * up. Each request carries a language, a font id and a retry count starting at 0.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.raltetec.android.namecard.maker.adapter.FontExpandableAdapter;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.net.FontLoaderService;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J19: the font service downloads a font archive, loads its typefaces, and retries a failure up to 5 times. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontLoaderTest {

	/** Runs the service on the request as MainActivity.startInitialization makes it. */
	private static void run(final Intent intent) {
		// create() then handleIntent() runs the service's work for this one intent on the test
		// thread, so everything it stored is in place on return.
		Robolectric.buildIntentService(FontLoaderService.class, intent).create().handleIntent();
	}

	private static Intent request(final Application app, final String fontId) {
		return new Intent(app, FontLoaderService.class).putExtra("lang", "en").putExtra("fontId", fontId)
				.putExtra("retryCount", 0);
	}

	@Test
	public void downloadedFontShowsInFontList() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		run(request(app, "DejaVuSans.en"));
		// Nothing was started after success, so a good download schedules no retry.
		assertNull(shadowOf(app).getNextStartedService());
		// The Bold variant's file path is stored in the font preferences under a key built from
		// font and variant ids.
		final String path = FontData2.getFilePathPref(app).getString(FontData2.getFilePathKey("DejaVuSans.en", "Bold"), null);
		assertTrue(new File(path).isFile());
		final FontData2 font = FontData2.getFontData(app, "en", "DejaVuSans.en");
		assertNotNull(font.getFontVariant("Normal").getTypeface());
		assertNotNull(font.getFontVariant("Bold").getTypeface());

		final ActivityBase activity = Robolectric.buildActivity(EditSelectDirectionActivity.class).setup().get();
		final FontExpandableAdapter fonts = new FontExpandableAdapter(activity.components, null, null, "en");
		// The downloaded font joins the list as the fourth group, at index 3, with its two
		// variants.
		assertEquals(4, fonts.getGroupCount());
		assertEquals(font, fonts.getGroup(3));
		assertEquals(2, fonts.getChildrenCount(3));
	}

	@Test
	public void failedDownloadRetriesFiveTimes() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		// A listed font whose archive the service does not have.
		final List<FontData2> list = FontData2.getList(app, "en");
		final FontData2 missing = new Gson().fromJson("{\"fontId\":\"Missing.en\",\"serverFileName\":\"missing.zip\","
				+ "\"variants\":[{\"variantId\":\"Normal\",\"fileName\":\"Missing.ttf\"}]}", FontData2.class);
		list.add(missing);
		try {
			Intent next = request(app, "Missing.en");
			int starts = 0;
			// Runs each service start the previous run made until none follows; 6 runs are the
			// first plus five retries.
			for (; next != null; starts++) {
				run(next);
				next = shadowOf(app).getNextStartedService();
			}
			assertEquals(6, starts);
		} finally {
			list.remove(missing);
		}
	}
}
