/*
 * Drives the saved-card screens under Robolectric with native graphics, starting from a card
 * stored directly in the database and blob store by saveCard. Each test opens the gallery screen,
 * taps a card with tap, chooses a popup entry with pick, and for sharing chooses a dialog option
 * with shareAs. readSent then takes the ACTION_SEND intent the screen started and reads its stream
 * back through the content provider. size, resolution and millimetres decode those bytes so the
 * tests can check pixel sizes, the PNG pHYs density and the printed size in millimetres.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ModelDbUtils;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.view.drawable.RotatedDrawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My cards: the saved cards listed, edited, deleted and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardsTest {

	/**
	 * Host application set up again before each test; saveCard and the database and blob-store
	 * checks use it as their Context.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUpHost();
	}

	/** Saves a card the way the designer's save does: its image in BlobStore, its row in profile. */
	static CardData saveCard(final Context context, final int direction, final int width, final int height) {
		// The card image is a plain blue bitmap of the given size, so share tests can tell card
		// pixels from white sheet margin by colour.
		final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the bytes.
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		final CardData card = new ProfileData();
		// A random UUID per call lets tests match the gallery item and the edit intent to this
		// card by id.
		card.setId(UUID.randomUUID());
		card.getCardBodyData().setDirection(direction);
		card.getCardBodyData().setCardImageKey(BlobStore.getInstance(context).storeBytes(0, png.toByteArray()));
		// The insert must report success, or the screens under test would find nothing to list.
		assertTrue(ModelDbUtils.insertOrUpdateProfileData(context, 1, card));
		return card;
	}

	/** Taps the item at position in the gallery, which opens the screen's menu. */
	static void tap(final Gallery gallery, final int position) {
		// Selecting first makes getSelectedView the tapped item's view, which performItemClick
		// passes on as the clicked view.
		gallery.setSelection(position);
		gallery.performItemClick(gallery.getSelectedView(), position, position);
		// Runs the main-thread work the click posted, so the menu is showing when pick looks for
		// it.
		ShadowLooper.idleMainLooper();
	}

	/** Picks the item with the icon from the shown menu popup. */
	static void pick(final Activity activity, final int icon) {
		// Idles first so the popup's grid has its child views before they are read by index.
		ShadowLooper.idleMainLooper();
		final GridView grid = (GridView) activity.findViewById(29001);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items are matched by their IdLabelPair key, which is the icon's drawable id, so the
			// order of the entries does not matter.
			if (((IdLabelPair) grid.getAdapter().getItem(i)).getKey() == icon) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Reached only when no entry carries the icon, so the test fails with that icon's id.
		fail("no menu item " + icon);
	}

	/** Chooses the option in the shown share dialog (a tap on its row) and confirms. */
	static void shareAs(final int option) {
		// Clicks the parent row of the option view rather than the option itself, the way a user
		// taps a row; shareScreenSharesATappedCard clicks the radio directly to cover the other
		// path.
		final CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
		((android.view.View) dialog.findViewById(option).getParent()).performClick();
		dialog.findViewById(R.id.diag_share_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the ACTION_SEND the activity starts and reads its stream through the provider. */
	static byte[] readSent(final Activity activity, final String type) throws Exception {
		// Waits through AppTestSupport.waitFor because the share is prepared off the main thread;
		// getNextStartedActivity then removes the intent from the queue, so each later call sees
		// only a newer share.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		final Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.raltetec.android.namecard.maker.cardimage", uri.getAuthority());
		// The provider has to report the same MIME type as the intent, and its DISPLAY_NAME has to
		// end in the matching extension.
		assertEquals(type, activity.getContentResolver().getType(uri));
		try (android.database.Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
			row.moveToFirst();
			assertTrue(row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)).endsWith(type.equals("image/png") ? ".png" : ".jpg"));
		}
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// The first bytes are compared against the PNG and JPEG signatures, so the stream's
			// real format has to match the declared type; any other start maps to "?" and fails.
			final byte[] bytes = in.readAllBytes();
			// PNG and JPEG signatures
			assertEquals(type, (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "image/png"
					: (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg" : "?");
			return bytes;
		}
	}

	static int[] size(final byte[] image) {
		final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		// Returns {width, height} of the decoded image.
		return new int[] { bitmap.getWidth(), bitmap.getHeight() };
	}

	/** The pixels per metre of the image's pHYs chunk, or null without one. */
	static int[] resolution(final byte[] png) {
		// Starts after the 8-byte PNG signature; the bound keeps the 9 data bytes and the 4-byte
		// CRC that follow the type name inside the array.
		for (int i = 8; i + 17 < png.length; i++) {
			if (png[i] == 'p' && png[i + 1] == 'H' && png[i + 2] == 'Y' && png[i + 3] == 's') {
				// A pHYs chunk holds X and Y pixels per unit as big-endian ints, then a unit byte;
				// the assert requires unit 1, which means metres, so both ints are pixels per
				// metre.
				final java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(png, i + 4, 9);
				assertEquals(1, png[i + 12]);
				return new int[] { b.getInt(), b.getInt() };
			}
		}
		// Null means the image carries no density, as the plain share (sent[0]) does.
		return null;
	}

	@Test
	public void listsEditsAndDeletesASavedCard() throws Exception {
		// Direction 1 with a 300×180 image is the landscape card; the edit intent opens the
		// landscape designer.
		final CardData card = saveCard(app, 1, 300, 180);
		final EditSelectCardActivity activity = Robolectric.buildActivity(EditSelectCardActivity.class).setup().get();
		final Gallery gallery = (Gallery) activity.findViewById(101);
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals(card.getId(), ((CardData) gallery.getAdapter().getItem(0)).getId());
		// The gallery shows the card through a RotatedDrawable.
		assertTrue(((ImageView) gallery.getSelectedView()).getDrawable() instanceof RotatedDrawable);

		tap(gallery, 0);
		pick(activity, R.drawable.ic_menu_edit);
		final Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(LandscapeDesignerActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(card.getId(), ((CardData) edit.getSerializableExtra("CardData")).getId());
		// The edit intent starts the designer with "ShowDesc" false; the default true means the
		// assert fails if the extra is missing.
		assertFalse(edit.getBooleanExtra("ShowDesc", true));

		tap(gallery, 0);
		pick(activity, R.drawable.ic_menu_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the delete removes both the profile row and the stored image, and the screen
		// closes because no card is left.
		assertNull(AppDatabase.getInstance(app).getProfileData());
		assertNull(BlobStore.getInstance(app).getDataPath(card.getCardBodyData().getCardImageKey()));
		assertTrue(activity.isFinishing());
	}

	/** Sends a landscape card as each type; the print types carry the size of a card and of A4. */
	@Test
	public void sharesEachTypeFromMyCards() throws Exception {
		saveCard(app, 1, 300, 180);
		final EditSelectCardActivity activity = Robolectric.buildActivity(EditSelectCardActivity.class).setup().get();
		final Gallery gallery = (Gallery) activity.findViewById(101);
		final int[] options = { R.id.diag_share_pc, R.id.diag_share_featurephone, R.id.card_dialog_btn_share_print,
				R.id.card_dialog_btn_share_print_tile };
		// Index i holds the bytes of options[i]; only the feature-phone share (i == 1) is JPEG.
		final byte[][] sent = new byte[4][];
		for (int i = 0; i < 4; i++) {
			tap(gallery, 0);
			pick(activity, R.drawable.ic_menu_share);
			shareAs(options[i]);
			sent[i] = readSent(activity, i == 1 ? "image/jpeg" : "image/png");
		}
		assertArrayEquals(new int[] { 300, 180 }, size(sent[0]));
		assertArrayEquals(new int[] { 300, 180 }, size(sent[1]));
		// The plain share carries no density, while both print types do.
		assertNull(resolution(sent[0]));
		assertArrayEquals(new int[] { 300, 180 }, size(sent[2]));
		// The 300×180 card image keeps its pixel size, and its density works out to an 89×51 mm
		// print.
		assertArrayEquals(new int[] { 89, 51 }, millimetres(size(sent[2]), resolution(sent[2])));
		assertArrayEquals(new int[] { 210, 297 }, millimetres(size(sent[3]), resolution(sent[3])));
		final Bitmap sheet = BitmapFactory.decodeByteArray(sent[3], 0, sent[3].length);
		// The A4 sheet has the card's blue at its centre and white at the middle of its right
		// edge.
		assertEquals(Color.BLUE, sheet.getPixel(sheet.getWidth() / 2, sheet.getHeight() / 2));
		assertEquals(Color.WHITE, sheet.getPixel(sheet.getWidth() - 1, sheet.getHeight() / 2));
	}

	/** The home screen's Share: a tapped card goes out in the chosen type. */
	@Test
	public void shareScreenSharesATappedCard() throws Exception {
		// Direction 0 with a 180×300 image is a portrait card; the JPEG keeps 180×300.
		saveCard(app, 0, 180, 300);
		final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// On this screen the gallery tap opens the share dialog directly, with no menu in between.
		tap((Gallery) activity.findViewById(R.id.list), 0);
		final CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.diag_share_featurephone).performClick(); // a tap on the radio itself
		dialog.findViewById(R.id.diag_share_ok).performClick();
		assertArrayEquals(new int[] { 180, 300 }, size(readSent(activity, "image/jpeg")));
	}

	static int[] millimetres(final int[] size, final int[] perMetre) {
		// Rounds pixels × 1000 / pixels-per-metre on each axis; for example, 300 px at 3000 px/m
		// gives 100 mm.
		return new int[] { Math.round(size[0] * 1000f / perMetre[0]), Math.round(size[1] * 1000f / perMetre[1]) };
	}
}
