/*
 * Builds MainActivity under Robolectric, waits for first-run setup to finish, and prints whether
 * the gae_initialized preference is set. It then prints each home-menu button's label, marking
 * disabled ones. Finally it draws the window's decor view into a bitmap and writes it to
 * target/home.png.
 */
package com.raltetec.android.namecard.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.StubAccountManager;

/**
 * The start: runs MainActivity in Robolectric as a device would, through first-run setup, prints
 * what the home screen offers and saves a screenshot to target/home.png. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubAccountManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.setUpHost();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the setup progress dialog to close, then lets remaining work run before
		// reading the screen.
		AppTestSupport.waitFor(() -> !activity.progressDialog.isShowing());
		AppTestSupport.settle();

		System.out.println("First-run setup done, signed in: "
				+ PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("gae_initialized", false));
		final GridView menu = (GridView) activity.findViewById(R.id.main_menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			final Button button = (Button) menu.getChildAt(i);
			System.out.println("Home: " + button.getText() + (button.isEnabled() ? "" : " (disabled)"));
		}

		final View root = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode makes the drawing real pixels; the path is relative to the working
		// directory.
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
	}
}
