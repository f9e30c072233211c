/*
 * Runs the card designer end to end under Robolectric. Each test builds a card from the first
 * stored template row, starts a portrait or landscape designer with it, and gives the card view a
 * surface through the BitmapSurfaceView shadow. It then acts only through the menu, synthetic
 * touch events, palette clicks and dialogs. Results are read back as JSON from the profile row
 * that a menu save writes, so every check covers the path from input to database. The helpers
 * share the activity, fragment and save-counter fields: open must run first, and the @After hook
 * needs the designer that open set.
 */
package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.database.IdDataPair;
import com.raltetec.android.namecard.maker.fragment.DesignerFragment;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.CardPropertyType;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.view.ConfirmView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.BitmapSurfaceView;

/**
 * The card designer, started with a new card as the background screen starts it: add text, touch
 * editing, palettes, fonts, images, decos, delete, back and save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { BitmapSurfaceView.class, DesignerTest.StoredPicture.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerTest {

	/** The host's gallery: Robolectric's MediaStore hands back a blank picture; this one reads what the test stored. */
	@Implements(MediaStore.Images.Media.class)
	public static class StoredPicture {
		/**
		 * Decodes whatever stream the shadow content resolver has registered for the uri, which
		 * answerPick fills with an 80 by 60 red PNG; BitmapFactory returns null if the bytes do
		 * not decode.
		 */
		@Implementation
		protected static Bitmap getBitmap(final ContentResolver resolver, final Uri uri) throws IOException {
			return BitmapFactory.decodeStream(resolver.openInputStream(uri));
		}
	}

	// Host application from setUpHost, also used for the database, the blob store and the content
	// resolver.
	private Application app;
	private DesignerActivity activity;
	private DesignerFragment designer;
	// Counts this test's saves; save() waits for the profile row whose "version" equals this
	// count, so the count runs on across a reopened designer in the same test.
	private int saves;

	/** A new card of the given template family, as the template screen hands it on. */
	private void open(final Class<? extends DesignerActivity> type, final TemplateCategoryType category,
			final int direction, final Locale locale) throws Exception {
		// Each open sets up a fresh host, so the template and profile tables seen below are the
		// host's starting ones.
		app = AppTestSupport.setUpHost();
		DecoPicture.initialize(app); // as the home screen does at start
		// Only the first matching row is used; an empty result would fail here at rows.get(0),
		// before any activity starts.
		final List<IdDataPair> rows = AppDatabase.getInstance(app).getTemplateData(category, locale.getLanguage(), direction);
		final TemplateData template = new TemplateData();
		template.fromJsonString(rows.get(0).data);
		// The three properties give the template's name and company text items values;
		// addTextAndSave finds the Company entry among the saved items.
		final CardData card = new ProfileData();
		card.setTemplateType(category);
		card.getCardBodyData().setDirection(direction);
		card.setTemplate(template);
		card.setLocale(locale);
		card.setProperty(CardPropertyType.FirstName, "Anna");
		card.setProperty(CardPropertyType.FamilyName, "Smith");
		card.setProperty(CardPropertyType.Company, "Acme");
		open(type, card);
	}

	private void open(final Class<? extends DesignerActivity> type, final CardData card) {
		// The card travels as the "CardData" extra, and setup() takes the activity through create,
		// start and resume before the fragment is looked up.
		activity = Robolectric.buildActivity(type, new Intent().putExtra("CardData", card)).setup().get();
		designer = (DesignerFragment) activity.getSupportFragmentManager().findFragmentByTag(DesignerFragment.className);
		// Without a surface the card view renders nothing, so pixel checks and touches on the card
		// would have nothing to act on; closeSurface removes it again.
		BitmapSurfaceView.createSurface(designer.cardView);
		// Fake time moves on six seconds, so every main-looper task delayed within that span runs
		// before the test acts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the description closes by itself
	}

	private void open() throws Exception {
		// The plain case: portrait, Normal templates, direction 0, English.
		open(PortraitDesignerActivity.class, TemplateCategoryType.Normal, 0, Locale.ENGLISH);
	}

	/** Stops the render thread, as the surface going away does. */
	@After
	public void closeSurface() {
		// addTextAndSave also calls this before it reopens; the hook then runs once more on the
		// second designer.
		BitmapSurfaceView.destroySurface(designer.cardView);
	}

	// Builds the same item list the activity's menu shows and selects each entry with the wanted
	// key at its own position; with no match nothing is selected, and the test fails later on a
	// missing dialog or row.
	private void menu(final int key) {
		final List<IdLabelPair> items = new ArrayList<IdLabelPair>();
		activity.buildMenuItems(items);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getKey() == key) {
				activity.onMenuItemSelected(i, items.get(i));
			}
		}
		// Runs the work the selection posted, such as showing the add-text dialog or the saving
		// dialog.
		ShadowLooper.idleMainLooper();
	}

	/** Menu "Add text", type the text, OK. The new item lies at the card's top left, 100 by 100. */
	private void addText(final String text) {
		menu(R.drawable.ic_menu_addtext);
		// The add-text dialog's custom view has the EditText as its first child.
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The item is added by the posted work, so the looper must idle before the next touch or
		// save.
		ShadowLooper.idleMainLooper();
	}

	// A single-pointer event in the card view's own coordinates, with down time and event time
	// both now, handled synchronously by dispatchTouchEvent.
	private void touch(final int action, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		designer.cardView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Pointer 0 at (x0, y0) and pointer 1 at (x1, y1); the action's index bits name pointer 1. */
	private void touch2(final int action, final float x0, final float y0, final float x1, final float y1) {
		// Pointer 0 keeps the default id 0, so the two pointers carry ids 0 and 1.
		final MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		final MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		final long now = SystemClock.uptimeMillis();
		// Besides the action and two pointers, metaState, buttonState, deviceId, edgeFlags, source
		// and flags are all 0, and both precisions are 1.
		designer.cardView.dispatchTouchEvent(MotionEvent.obtain(now, now,
				action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// The midpoint move means the view sees two moves; drag(70, 80, 120, 130) passes (95, 105) and
	// ends at (120, 130), a net shift of 50 by 50.
	private void drag(final float x1, final float y1, final float x2, final float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	// No move lies between down and up; the idle lets a palette opened by the tap appear before
	// the next click looks for its views.
	private void tap(final float x, final float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	private void click(final int id) {
		// The view must already exist in the activity, for example a palette control after a tap;
		// a missing id gives a NullPointerException here.
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Menu "Save"; returns the card JSON of the profile row once this save is in it. */
	private JSONObject save() throws Exception {
		// Pre-increment: the first save of a test waits for version 1, the third for version 3.
		final int version = ++saves;
		menu(R.drawable.ic_menu_save);
		final AppDatabase db = AppDatabase.getInstance(app);
		// Polls until the first profile row holds this version and the latest dialog (the saving
		// one) has closed; the trailing comma keeps version 3 from matching a stored 30.
		AppTestSupport.waitFor(() -> {
			final List<IdDataPair> rows = db.getProfileData();
			return rows != null && rows.get(0).data.contains("\"version\":" + version + ",")
					&& !ShadowDialog.getLatestDialog().isShowing();
		});
		// Exactly one row: a later save of the same card updates its row rather than adding one.
		assertEquals(1, db.getProfileData().size());
		return new JSONObject(db.getProfileData().get(0).data).getJSONObject("cardBodyData");
	}

	// Returns the first item whose string value for the key equals value, or null; optString gives
	// "" for a missing key, so such items never match a non-empty value.
	private static JSONObject find(final JSONArray items, final String key, final String value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (value.equals(items.getJSONObject(i).optString(key))) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** Answers the designer's image pick with a picture the test puts in the MediaStore. */
	private void answerPick(final int requestCode) throws Exception {
		// The designer must have started a pick for result just before;
		// getNextStartedActivityForResult takes it off the shadow's queue, so each pick is
		// answered once.
		final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode & 0xffff); // the fragment's code under the support library's index
		final Intent pick = started.intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		final ContentResolver resolver = app.getContentResolver();
		// An empty MediaStore row only supplies a content uri; the picture's bytes are registered
		// against that uri below.
		final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		// Its 80 px width is what addAGalleryImage finds as the saved item's width.
		final Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// The result carries the uri as its data, as a gallery pick does, and is delivered to the
		// activity, which routes it to the fragment by the request code.
		shadowOf(activity).receiveResult(pick, DesignerActivity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void addTextAndSave() throws Exception {
		open();
		addText("Hello card");
		addText("");
		addText("   "); // only spaces: nothing is added
		JSONObject body = save();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "saving" is gone
		JSONArray texts = body.getJSONArray("textItems");
		assertNotNull(find(texts, "text", "Hello card"));
		assertNotNull(find(texts, "textType", "Company"));
		// The template's own text items number 13 (deleteByTheTrashButton saves 13 after trashing
		// its added one), so 14 means only "Hello card" was added; the empty text added nothing
		// either.
		assertEquals(14, texts.length());
		// Kept to check that saving the edited card keeps the same media store entry.
		final String mediaStoreUri = body.getString("mediaStoreUri");

		// my cards, "Edit": the saved card in the designer again
		closeSurface();
		open(PortraitDesignerActivity.class, CardData.createFromJsonString(AppDatabase.getInstance(app).getProfileData().get(0).data));
		addText("Second");
		body = save();
		texts = body.getJSONArray("textItems");
		assertNotNull(find(texts, "text", "Hello card"));
		assertNotNull(find(texts, "text", "Second"));
		// The second save updates the same profile row (save asserts one row) and keeps its media
		// store uri.
		assertEquals(mediaStoreUri, body.getString("mediaStoreUri"));
	}

	@Test
	@Config(qualifiers = "land")
	public void dragResizeAndRotateInLandscape() throws Exception {
		// Landscape, the with-image templates and direction 1, checked in the saved body below.
		open(LandscapeDesignerActivity.class, TemplateCategoryType.NormalWithImage, 1, Locale.ENGLISH);
		addText("Move me");
		// the card lies at (20, 30) on the 470 x 320 screen; the new text covers (0, 0, 100, 100) of it
		drag(70, 80, 120, 130);
		// Start (175, 130) is card point (155, 100), by the moved item's right edge at 150 halfway
		// down; 40 px to the right gives right 190 while left stays 50.
		drag(175, 130, 215, 130);
		// Card point (120, 100) lies inside the moved and widened item.
		tap(140, 130);
		click(26023);
		click(26003);
		click(26003);
		// Closes the palette before saving; this call must report true here.
		assertTrue(designer.detachPresenter());
		final JSONObject body = save();
		final JSONObject text = find(body.getJSONArray("textItems"), "text", "Move me");
		assertEquals(50, text.getInt("left")); // moved by 50, 50
		assertEquals(50, text.getInt("top"));
		assertEquals(190, text.getInt("right")); // and 40 wider by its right handle
		assertEquals(150, text.getInt("bottom"));
		assertEquals(2, text.getInt("rotation"));
		assertEquals(1, body.getInt("direction"));

		// A second finger put down and lifted while the first rests at the screen's edge; the
		// first then drags alone.
		touch(MotionEvent.ACTION_DOWN, 2, 130);
		touch2(MotionEvent.ACTION_POINTER_DOWN, 2, 130, 200, 200);
		touch2(MotionEvent.ACTION_POINTER_UP, 2, 130, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 40, 130);
		touch(MotionEvent.ACTION_UP, 40, 130);
	}

	@Test
	public void paletteControlsChangeTheItem() throws Exception {
		open(PortraitDesignerActivity.class, TemplateCategoryType.Normal, 0, Locale.JAPANESE);
		addText("Styled");
		tap(80, 70); // a tap on the active item opens its palette
		click(26003); // size 20 -> 21
		click(26021);
		click(26003); // letter spacing 0 -> 1
		click(26022);
		click(26004); // line spacing 0 -> -1
		click(R.id.palette_vertical);
		click(R.id.palette_center);
		click(R.id.palette_toback);
		// The view found by id 16000 is the palette's colour group; only an ACTION_DOWN is sent,
		// two pixels inside the child at index 6, whose colour is the fontColor asserted below.
		final ViewGroup colors = (ViewGroup) activity.findViewById(16000);
		final View red = colors.getChildAt(6);
		final long now = SystemClock.uptimeMillis();
		colors.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, red.getLeft() + 2, red.getTop() + 2, 0));
		click(R.id.palette_adjust); // free placement: no snapping to the 10 px grid
		assertTrue(designer.detachPresenter());
		// The drag ends 23 px to the right, and the saved left of 23 is a value a 10 px grid could
		// not hold.
		drag(80, 70, 103, 70);
		JSONArray texts = save().getJSONArray("textItems");
		// "To back" moved the item to index 0 of textItems; the array follows the stacking order,
		// as "to front" later moves it to the end.
		final JSONObject text = texts.getJSONObject(0);
		assertEquals("Styled", text.getString("text"));
		assertEquals(21, text.getInt("fontSizePx"));
		assertEquals(1, text.getInt("fontMargin"));
		assertEquals(-1, text.getInt("lineMargin"));
		assertEquals(0, text.getInt("direction"));
		assertEquals(1, text.getInt("alignment"));
		assertEquals(Color.rgb(0xc5, 0x00, 0x18), text.getInt("fontColor"));
		assertEquals(23, text.getInt("left"));

		tap(90, 70);
		tap(90, 70);
		// Checked after the next save, where "Styled" is the last text item.
		click(R.id.palette_tofront);
		designer.detachPresenter();
		menu(R.drawable.ic_menu_addimage);
		// Same choice as addAGalleryImage: OK with the gallery option.
		ShadowDialog.getLatestDialog().findViewById(31002).performClick();
		answerPick(130);
		// The trash button shows once the new image is the active item, so the looper has handled
		// the result.
		AppTestSupport.waitFor(() -> designer.trashView.getVisibility() == View.VISIBLE);
		tap(50, 50); // the image's palette: rotate row
		click(23002);
		click(23002);
		designer.detachPresenter();
		final JSONObject body = save();
		texts = body.getJSONArray("textItems");
		// The last place in textItems confirms the "to front" click.
		assertEquals("Styled", texts.getJSONObject(texts.length() - 1).getString("text"));
		assertEquals(2, body.getJSONArray("imageItems").getJSONObject(0).getInt("rotation"));
	}

	@Test
	public void pickAFont() throws Exception {
		open();
		addText("Serif");
		tap(80, 70);
		click(R.id.palette_typeface);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FontSelectDialog);
		// The font dialog's content view has the expandable list as its first child.
		final ExpandableListView list = (ExpandableListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("DefaultSerif.en", ((FontData2) list.getExpandableListAdapter().getGroup(1)).getFontId());
		// Flat position 1 is group 1 while every group is closed; clicking a group opens it and
		// leaves the dialog showing.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1)); // DefaultSerif: shows its variants
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		// Child 1 of group 1 is turned into a flat position through its packed position, since the
		// open group shifts the positions that follow; the saved variant shows it is Bold.
		final int bold = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		list.performItemClick(null, bold, list.getItemIdAtPosition(bold));
		ShadowLooper.idleMainLooper();
		// Choosing a variant closes the dialog, unlike choosing a group.
		assertFalse(dialog.isShowing());
		designer.detachPresenter();
		final JSONObject text = find(save().getJSONArray("textItems"), "text", "Serif");
		assertEquals("DefaultSerif.en", text.getString("fontId"));
		assertEquals("Bold", text.getString("variantId"));
	}

	@Test
	public void addAGalleryImage() throws Exception {
		open();
		menu(R.drawable.ic_menu_addimage);
		ShadowDialog.getLatestDialog().findViewById(31002).performClick(); // OK with "gallery" checked
		answerPick(130);
		AppTestSupport.waitFor(() -> designer.trashView.getVisibility() == View.VISIBLE);
		final JSONObject image = save().getJSONArray("imageItems").getJSONObject(0);
		assertEquals("Normal", image.getString("type"));
		assertEquals(80, image.getInt("right") - image.getInt("left")); // the picture's own size
		// The saved item refers to the picture by key, and its bytes sit in the blob store under
		// that key.
		assertTrue(BlobStore.getInstance(app).hasData(image.getString("key")));
	}

	@Test
	public void aPlaceholderTappedTakesAPicture() throws Exception {
		open(PortraitDesignerActivity.class, TemplateCategoryType.NormalWithImage, 0, Locale.ENGLISH);
		// The with-image template starts with a placeholder item of type "Stub"; this save makes
		// it the first version.
		assertEquals("Stub", save().getJSONArray("imageItems").getJSONObject(0).getString("type"));
		// The tap on the placeholder starts a pick with request code 131, not the 130 the menu's
		// image entry uses.
		tap(160, 110);
		BitmapSurfaceView.destroySurface(designer.cardView); // the gallery covers the designer
		answerPick(131);
		BitmapSurfaceView.createSurface(designer.cardView);
		AppTestSupport.waitFor(() -> {
			// A loose colour test (red above 200, green below 50) rather than an exact pixel, read
			// from the rendered frame inside the placeholder.
			final int shown = BitmapSurfaceView.getBitmap(designer.cardView).getPixel(160, 100);
			return Color.red(shown) > 200 && Color.green(shown) < 50; // the red picture in the placeholder
		});
		final JSONObject image = save().getJSONArray("imageItems").getJSONObject(0);
		assertEquals("Normal", image.getString("type"));
		assertTrue(BlobStore.getInstance(app).hasData(image.getString("key")));
	}

	@Test
	public void addADecoPicture() throws Exception {
		open();
		menu(R.drawable.ic_menu_addimage);
		final Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(33021).performClick(); // a tap on the deco radio itself
		options.findViewById(31002).performClick();
		// The deco option starts a pick for result; its intent is handed as-is to a real
		// DecoSelectActivity.
		final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		final DecoSelectActivity decos = Robolectric.buildActivity(DecoSelectActivity.class, pick).setup().get();
		// GridView found by a depth-first search of the picker's views.
		final GridView grid = first(decos.getWindow().getDecorView(), GridView.class);
		grid.performItemClick(null, 1, 1); // deco_triangle, fetched from the web service
		AppTestSupport.waitFor(decos::isFinishing);
		// The picker's own result code and intent go back to the designer as the answer to its
		// pick.
		shadowOf(activity).receiveResult(pick, shadowOf(decos).getResultCode(), shadowOf(decos).getResultIntent());
		assertEquals(View.VISIBLE, designer.trashView.getVisibility());

		// The tap opens the new deco's palette; the copy ends up as a second saved item with the
		// same file name.
		tap(55, 45); // its palette: rotate and copy
		click(23002);
		click(R.id.palette_copy);
		designer.detachPresenter();
		final JSONArray saved = save().getJSONArray("decoItems");
		assertEquals(2, saved.length());
		assertEquals("deco_triangle.png", saved.getJSONObject(0).getString("decoFileName"));
		// Only the first deco is checked for rotation 1.
		assertEquals(1, saved.getJSONObject(0).getInt("rotation"));
		assertEquals("deco_triangle.png", saved.getJSONObject(1).getString("decoFileName"));
	}

	@Test
	public void deleteByTheTrashButton() throws Exception {
		open();
		addText("Trash me");
		assertEquals(View.VISIBLE, designer.trashView.getVisibility());
		designer.trashView.performClick();
		assertEquals(View.GONE, designer.trashView.getVisibility());
		final JSONArray texts = save().getJSONArray("textItems");
		assertNull(find(texts, "text", "Trash me"));
		// The template's 13 text items remain; the trashed one is not saved.
		assertEquals(13, texts.length());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		open();
		// With nothing selected, back goes straight to the leave question.
		activity.onBackPressed(); // nothing selected
		answerBack(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		addText("Unsaved");
		// Kept to show later that closing the palette with back raises no new alert dialog.
		final AlertDialog addTextDialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(80, 70);
		activity.onBackPressed(); // first closes the palette
		ShadowLooper.idleMainLooper();
		// The text palette's panel is gone from the activity's views.
		assertNull(activity.findViewById(R.id.palette_panel_text));
		assertEquals(addTextDialog, ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		answerBack(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertTrue(designer.cardView.getController().clearActive()); // "No" kept the text selected
		activity.onBackPressed();
		// "Yes" finishes the activity once the posted work runs.
		answerBack(AlertDialog.BUTTON_POSITIVE);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	// Checks that the latest alert asks the leave question (design_alert_back), then presses the
	// given button and runs the posted work.
	private void answerBack(final int button) {
		final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.design_alert_back), shadowOf(ask).getMessage());
		ask.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void screenshotOfACard() throws Exception {
		open();
		addText("Hello");
		final Bitmap[] shot = new Bitmap[1];
		// Each polled frame is copied so the image that passed the checks is the one written out.
		AppTestSupport.waitFor(() -> { // a whole frame: the card's white with its text, on the grey around it
			shot[0] = BitmapSurfaceView.getBitmap(designer.cardView).copy(Bitmap.Config.ARGB_8888, false);
			return shot[0].getPixel(160, 400) == Color.WHITE && shot[0].getPixel(5, 5) != Color.WHITE
					&& darkPixels(shot[0]) > 200;
		});
		// Written to target/designer.png under the working directory; an IOException fails the
		// test.
		try (FileOutputStream out = new FileOutputStream("target/designer.png")) {
			shot[0].compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// No ConfirmView anywhere under the designer's root layout.
		assertNull(first(designer.rootLayout, ConfirmView.class));
	}

	// Counts pixels whose red channel is below 100 in x 30 to 289 and y 20 to 449, a window of 260
	// by 430, that is 111,800 pixels; more than 200 must be dark for a frame to count as having
	// text.
	private static int darkPixels(final Bitmap frame) {
		int dark = 0;
		for (int y = 20; y < 450; y++) {
			for (int x = 30; x < 290; x++) {
				dark += Color.red(frame.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		return dark;
	}

	// Depth-first, pre-order: returns the view itself if it matches, otherwise the first match
	// among its children in order, or null; for a view that is not a group the loop stops at once.
	private static <T extends View> T first(final View view, final Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
