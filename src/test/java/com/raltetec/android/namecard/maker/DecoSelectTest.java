/*
 * Checks deco picture selection from end to end. A pick on a fresh store waits for the activity to
 * finish, then checks the result intent and that every size was stored. A second pick of the same,
 * now stored, picture must finish at once.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.model.DecoPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13: picking a deco picture downloads every size, stores it and returns its name. */
@RunWith(RobolectricTestRunner.class)
public class DecoSelectTest {

	/**
	 * Builds a new activity and clicks the first cell of the grid, which is the first child of the
	 * content layout.
	 */
	private static DecoSelectActivity pickFirst() {
		final DecoSelectActivity activity = Robolectric.buildActivity(DecoSelectActivity.class).setup().get();
		final GridView grid = (GridView) activity.contentLayout.getChildAt(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return activity;
	}

	@Test
	public void pickDownloadsEverySizeAndReturnsIt() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		// As the app's start does (MainActivity.startInitialization).
		DecoPicture.initialize(app);
		final DecoSelectActivity activity = pickFirst();
		// The download runs in the background, and the activity finishing marks its end.
		AppTestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("deco_circle.png", shadowOf(activity).getResultIntent().getStringExtra("SelectedFileName"));
		for (String size : new String[] { "64", "128", "256" }) {
			// Each size's blob key is looked up under the file name prefixed with that size, as in
			// 64.deco_circle.png.
			final String key = KeyValueStore.getInstance(app).getString("DecoPicture.Image", size + ".deco_circle.png");
			assertTrue(size, BlobStore.getInstance(app).hasData(key));
		}

		// Once stored, a pick returns at once without a download.
		final DecoSelectActivity again = pickFirst();
		assertTrue(again.isFinishing());
		// No progress dialog was ever made, which shows that no download started.
		assertNull(again.progressDialog);
	}
}
