/*
 * Drives the collection screen under Robolectric. Each test sets up the host, builds the activity
 * and finds its gallery. It then uses the MyCardsTest helpers to tap an item, pick a menu entry
 * and share, and it checks the gallery's count, the blob store and the images sent. The collection
 * starts with three pictures, among them ids 1 and 2.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Gallery;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CollectionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

/** The collection: pictures imported, refused when too big, deleted (never the first), shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionTest {

	private CollectionActivity activity;
	private Gallery gallery;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUpHost();
		activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		// setUpHost drops the singletons before each test, so every test sees the initial three
		// pictures in the gallery.
		gallery = (Gallery) activity.findViewById(101);
	}

	/**
	 * Finds an item by id rather than by position, because imports and deletes shift positions; it
	 * returns -1 once the id is gone.
	 */
	private int positionOf(final long id) {
		for (int i = 0; i < gallery.getCount(); i++) {
			if (((CollectionData) gallery.getItemAtPosition(i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/** Imports a picked picture of the size; returns the message the screen shows. */
	private CharSequence importPicture(final int width, final int height) throws Exception {
		// The plus entry in the menu of position 0 starts the picture picker for a result.
		MyCardsTest.tap(gallery, 0);
		MyCardsTest.pick(activity, R.drawable.ic_menu_plus);
		final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Robolectric's MediaStore gives a picked image of the size hinted for its URI
		final Uri picked = Uri.parse("content://media/external/images/media/" + width);
		// The width also serves as the URI's last segment, so the two imports get different URIs
		// and different size hints.
		ShadowBitmapFactory.provideWidthAndHeightHints(picked, width, height);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Banner text appears whether the import succeeds or is refused, so it marks the end of
		// either path.
		AppTestSupport.waitFor(() -> activity.messageBanner != null && activity.messageBanner.label.length() > 0);
		final CharSequence message = activity.messageBanner.label.getText().toString();
		// cleared, not dropped: the banner's slide-out still runs and hides it
		activity.messageBanner.label.setText("");
		return message;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void importsAPictureAndRefusesOneTooBig() throws Exception {
		// 700 by 600 is refused and the count stays at 3; 64 by 48 is accepted and the count
		// becomes 4.
		assertEquals(3, gallery.getCount());
		assertEquals(activity.getString(R.string.collection_add_failed_on_toobig), importPicture(700, 600));
		assertEquals(3, gallery.getCount());
		assertEquals(activity.getString(R.string.collection_add_succeeded), importPicture(64, 48));
		assertEquals(4, gallery.getCount());
		// the newest first, and selected
		assertEquals(0, gallery.getSelectedItemPosition());
		final CollectionData added = (CollectionData) gallery.getItemAtPosition(0);
		// The accepted picture gets id 4, and its image key resolves to a path in the blob store.
		assertEquals(4, added.getId());
		assertNotNull(BlobStore.getInstance(activity).getDataPath(added.getImageKey()));
	}

	@Test
	public void deletesAPictureButNeverTheFirst() throws Exception {
		// The key is read before the delete, so the test can check afterwards that its blob is
		// gone.
		final String key = ((CollectionData) gallery.getItemAtPosition(positionOf(2))).getImageKey();
		MyCardsTest.tap(gallery, positionOf(2));
		MyCardsTest.pick(activity, R.drawable.ic_menu_delete);
		// Confirms the delete dialog; the idle lets the removal reach the gallery before the count
		// is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, gallery.getCount());
		assertEquals(-1, positionOf(2));
		assertNull(BlobStore.getInstance(activity).getDataPath(key));

		// the first picture's menu offers Share in place of Delete
		MyCardsTest.tap(gallery, positionOf(1));
		// The item menu grid is found by its view id, and every entry's key is checked against the
		// delete icon.
		final GridView menu = (GridView) activity.findViewById(29001);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			assertFalse(((IdLabelPair) menu.getAdapter().getItem(i)).getKey() == R.drawable.ic_menu_delete);
		}
	}

	@Test
	public void sharesTheFirstPicture() throws Exception {
		// The first share goes as a PC image and the second through print; both arrive as PNG.
		MyCardsTest.tap(gallery, positionOf(1));
		MyCardsTest.pick(activity, R.drawable.ic_menu_share);
		MyCardsTest.shareAs(R.id.diag_share_pc);
		final byte[] png = MyCardsTest.readSent(activity, "image/png");
		final int[] size = MyCardsTest.size(png);
		MyCardsTest.tap(gallery, positionOf(1));
		MyCardsTest.pick(activity, R.drawable.ic_menu_share);
		MyCardsTest.shareAs(R.id.card_dialog_btn_share_print);
		final byte[] print = MyCardsTest.readSent(activity, "image/png");
		// Print keeps the pixel size of the PC image; its resolution turns that size into
		// millimetres.
		assertArrayEquals(size, MyCardsTest.size(print));
		// always laid out for Japanese paper: 9.1 x 5.5 cm
		assertArrayEquals(new int[] { 91, 55 }, MyCardsTest.millimetres(size, MyCardsTest.resolution(print)));
	}
}
