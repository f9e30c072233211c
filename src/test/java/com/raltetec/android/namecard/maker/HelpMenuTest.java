/*
 * Opens the help entry from the menu popup of the direction-select screen, checks the file name
 * the started help screen receives, and builds that screen twice to see the page URL follow the
 * device language, English then Japanese. It finally opens the Japanese asset, which throws if the
 * file does not exist.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J3: the Help menu entry opens the screen's help page in the device's language. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {

	/**
	 * Builds the help screen from the intent and returns the last URL loaded by the first WebView
	 * child of its content layout, or null if there is none.
	 */
	private static String helpUrl(final Intent intent) {
		final HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		for (int i = 0; i < help.contentLayout.getChildCount(); i++) {
			if (help.contentLayout.getChildAt(i) instanceof WebView) {
				return shadowOf((WebView) help.contentLayout.getChildAt(i)).getLastLoadedUrl();
			}
		}
		return null;
	}

	@Test
	public void helpMenuOpensScreenPageInDeviceLanguage() throws Exception {
		final EditSelectDirectionActivity activity = Robolectric.buildActivity(EditSelectDirectionActivity.class)
				.setup().get();
		// The menu key opens the popup whose grid is found by id 29001 below; the idle shows it
		// first.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		final GridView menu = (GridView) activity.findViewById(29001);
		for (int i = 0; i < menu.getCount(); i++) {
			// Every entry with the help key is clicked, by its own position.
			if (((IdLabelPair) menu.getItemAtPosition(i)).getKey() == R.drawable.ic_menu_help) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("style.html", intent.getStringExtra("FileName"));

		assertEquals("file:///android_asset/help/en/style.html", helpUrl(intent));
		// Changes the qualifiers for activities built after this, so the second help screen is
		// built with Japanese as the device language.
		RuntimeEnvironment.setQualifiers("ja");
		assertEquals("file:///android_asset/help/ja/style.html", helpUrl(intent));
		RuntimeEnvironment.getApplication().getAssets().open("help/ja/style.html").close();
	}
}
