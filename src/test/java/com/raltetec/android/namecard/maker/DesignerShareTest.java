/*
 * Runs the designer and the start screen under Robolectric, with shadows for the surface view and
 * for accounts. The first test loads an English Normal template, opens the landscape designer,
 * shares once through each option on the menu and compares sizes and resolutions. The second test
 * stores two blobs and exposes one as a temporary share image. It then checks that MainActivity's
 * start removes that image and keeps the other.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.fragment.DesignerFragment;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.provider.CardImageProvider;
import com.raltetec.android.namecard.maker.render.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.BitmapSurfaceView;
import stub.StubAccountManager;

/** Sharing the card on the designer, and the temporary share images going at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { BitmapSurfaceView.class, StubAccountManager.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerShareTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUpHost();
	}

	/** Each type is rendered once from the surface; PRINT marks the card's size in cm, PRINT_TILE lays out the A4 sheet. */
	@Test
	public void sharesEachTypeFromTheDesigner() throws Exception {
		final TemplateData template = new TemplateData();
		// The template's JSON is the data half of the first row returned for the Normal category
		// in English.
		template.fromJsonString(AppDatabase.getInstance(app).getTemplateData(TemplateCategoryType.Normal, "en", 1).get(0).data);
		final CardData card = new ProfileData();
		card.setTemplateType(TemplateCategoryType.Normal);
		card.setTemplate(template);
		// Direction 1 is landscape, which matches LandscapeDesignerActivity.
		card.getCardBodyData().setDirection(1);
		final DesignerActivity activity = Robolectric.buildActivity(LandscapeDesignerActivity.class,
				new Intent().putExtra("CardData", card).putExtra("ShowDesc", false)).setup().get();
		final DesignerFragment designer = (DesignerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(DesignerFragment.className);
		// Gives the card view a drawable surface before any share renders from it.
		BitmapSurfaceView.createSurface(designer.cardView);

		// The options run PC, feature phone, print and print tile; index 1 is the only one read as
		// JPEG.
		final int[] options = { R.id.diag_share_pc, R.id.diag_share_featurephone, R.id.card_dialog_btn_share_print,
				R.id.card_dialog_btn_share_print_tile };
		final byte[][] sent = new byte[4][];
		for (int i = 0; i < 4; i++) {
			// Each round presses menu again to reopen the designer's menu and then picks its share
			// entry.
			activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			MyCardsTest.pick(activity, R.drawable.ic_menu_share);
			MyCardsTest.shareAs(options[i]);
			sent[i] = MyCardsTest.readSent(activity, i == 1 ? "image/jpeg" : "image/png");
		}
		final CardView view = designer.cardView.getController();
		final int[] cardSize = { view.getCardWidth(), view.getCardHeight() };
		// The first three images keep the card's pixel size; the tile is an A4 sheet instead.
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(cardSize, MyCardsTest.size(sent[i]));
		}
		// The PC image carries no resolution.
		assertNull(MyCardsTest.resolution(sent[0]));
		final int[] print = MyCardsTest.resolution(sent[2]);
		// At the print resolution, the card's pixels measure 89 by 51 mm.
		assertArrayEquals(new int[] { 89, 51 }, MyCardsTest.millimetres(cardSize, print));
		// The tolerance is one percent of the horizontal resolution.
		assertEquals(print[0], print[1], print[0] / 100f); // the English card prints with square pixels
		// 210 by 297 mm is an A4 sheet in portrait.
		assertArrayEquals(new int[] { 210, 297 }, MyCardsTest.millimetres(MyCardsTest.size(sent[3]), MyCardsTest.resolution(sent[3])));
	}

	@Test
	public void temporaryShareImagesGoAtTheNextStart() throws Exception {
		final BlobStore store = BlobStore.getInstance(app);
		// The kept blob is stored with a first argument of 0 and the temporary one with 1; only
		// the second is exposed through the provider.
		final String kept = store.storeBytes(0, new byte[] { 1 });
		final Uri temp = CardImageProvider.buildTempUri(app, android.graphics.Bitmap.CompressFormat.PNG,
				store.storeBytes(1, new byte[] { 2 }));
		// Reading the first byte shows the provider serves the blob before the start runs.
		assertEquals(2, app.getContentResolver().openInputStream(temp).read());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The test takes the closing of the progress dialog as the end of the start's work.
		AppTestSupport.waitFor(() -> !main.progressDialog.isShowing());
		// The blob that was never exposed as a temporary image survives the start.
		assertNotNull(store.getDataPath(kept));
		// the provider finds no file for the key any more
		assertNull(app.getContentResolver().openInputStream(temp));
	}
}
