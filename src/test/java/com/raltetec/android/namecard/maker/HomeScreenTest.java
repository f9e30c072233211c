/*
 * Drives the home screen and the shared menu popup under Robolectric on a freshly set-up host
 * before each test. The first test checks the four home entries, their enabled state with and
 * without a saved card, and the screen each one starts; the second checks the popup's entries on
 * home and on another screen, the menu key toggling the popup, "Top" returning home with
 * CLEAR_TOP, and "Exit" finishing home. startHome waits for the home screen's initialization
 * before any test acts.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.fragment.MenuPopupFragment;
import com.raltetec.android.namecard.maker.model.ModelDbUtils;
import com.raltetec.android.namecard.maker.model.ProfileData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.StubAccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubAccountManager.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUpHost();
	}

	private static MainActivity startHome() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls until the home screen leaves its initializing state.
		AppTestSupport.waitFor(() -> !activity.initializing);
		return activity;
	}

	@Test
	public void homeOffersItsEntriesAndEachOpensItsScreen() throws Exception {
		final MainActivity activity = startHome();
		final GridView menu = (GridView) activity.findViewById(R.id.main_menu);
		assertEquals(4, menu.getChildCount());
		// With no saved card, "My cards" and "Share" are off.
		assertTrue(activity.findViewById(R.id.main_btn_create).isEnabled());
		assertFalse(activity.findViewById(R.id.main_btn_list).isEnabled());
		assertFalse(activity.findViewById(R.id.main_btn_share).isEnabled());
		assertTrue(activity.findViewById(R.id.main_btn_collection).isEnabled());

		// Buttons and screens are paired by index; onClick is called directly, so even the
		// disabled list and share buttons start their screens here.
		final int[] buttons = { R.id.main_btn_create, R.id.main_btn_list, R.id.main_btn_collection, R.id.main_btn_share };
		final Class<?>[] screens = { EditSelectDirectionActivity.class, EditSelectCardActivity.class,
				CollectionActivity.class, ShareActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.onClick(activity.findViewById(buttons[i]));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// A saved card turns them on when the home screen shows again.
		final ProfileData card = new ProfileData();
		card.setId(UUID.randomUUID());
		// The insert must succeed before the screen is resumed again.
		assertTrue(ModelDbUtils.insertOrUpdateProfileData(activity, 1, card));
		// onResume is called directly, and settle lets the re-check of saved cards finish before
		// the buttons are read.
		activity.onResume();
		AppTestSupport.settle();
		assertTrue(activity.findViewById(R.id.main_btn_list).isEnabled());
		assertTrue(activity.findViewById(R.id.main_btn_share).isEnabled());
	}

	/**
	 * Keys of the popup's items in the order the screen builds them.
	 */
	private static List<Integer> popupKeys(final RelativeActivityBase activity) {
		final List<IdLabelPair> items = new ArrayList<IdLabelPair>();
		activity.buildMenuItems(items);
		final List<Integer> keys = new ArrayList<Integer>();
		for (final IdLabelPair item : items) {
			keys.add(item.getKey());
		}
		return keys;
	}

	@Test
	public void menuKeyTogglesThePopupAndTopGoesHome() throws Exception {
		final MainActivity home = startHome();
		// Home offers Exit and Help, while other screens offer Top and Help.
		assertEquals(List.of(R.drawable.ic_menu_exit, R.drawable.ic_menu_help), popupKeys(home));
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppTestSupport.settle();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag(MenuPopupFragment.TAG));
		// The second menu key press removes the popup fragment again.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppTestSupport.settle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(MenuPopupFragment.TAG));

		final ActivityController<EditSelectDirectionActivity> other = Robolectric.buildActivity(EditSelectDirectionActivity.class).setup();
		assertEquals(List.of(R.drawable.ic_menu_top, R.drawable.ic_menu_help), popupKeys(other.get()));
		other.get().onMenuItemSelected(0, new IdLabelPair(R.drawable.ic_menu_top, "Top"));
		final Intent top = shadowOf(other.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), top.getComponent().getClassName());
		// CLEAR_TOP brings back the home screen already running instead of adding another on top.
		assertTrue((top.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// "Exit" finishes the home screen directly.
		home.onMenuItemSelected(0, new IdLabelPair(R.drawable.ic_menu_exit, "Exit"));
		assertTrue(home.isFinishing());
	}
}
