/*
 * Walks the new-card screens in order, each built from the intent the previous one started, as
 * recorded by Robolectric. start copies every intent through a Parcel first, so each screen gets
 * its own deserialized CardData and not the test's object. The helpers chain the screens:
 * styleIntent feeds profileIntent, which feeds next and backgrounds, to reach any step for a
 * chosen style row. The Contacts provider answers the contact-import queries for contact 7. The
 * designer is checked through reflection on private fields of its card view's controller, and
 * results of for-result screens are passed back with returnResult.
 */
package com.raltetec.android.namecard.maker;

import static com.raltetec.android.namecard.maker.model.CardPropertyType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.fragment.DesignerFragment;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ProfileData;
import com.raltetec.android.namecard.maker.model.ShopData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.view.CardFormLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stub.BitmapSurfaceView;
import stub.StubAccountManager;

/**
 * The new-card flow as the app joins it: home "create" → style → template → profile → background
 * category → background → designer, and the designer's Profile and Background menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StubAccountManager.class, BitmapSurfaceView.class })
public class NewCardFlowTest {

	// Runs AppTestSupport.setUpHost before every test.
	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUpHost();
	}

	@Test
	public void createButtonAndStylesOpenTemplatesOfTheirKind() throws Exception {
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until home's progress dialog is gone before tapping create.
		AppTestSupport.waitFor(() -> !home.progressDialog.isShowing());
		home.findViewById(R.id.main_btn_create).performClick();
		final EditSelectDirectionActivity styles = start(EditSelectDirectionActivity.class, started(home));
		final AdapterView<?> rows = list(styles, 110);
		// Each of the 6 rows maps to a card type, direction and category: direction is row % 2,
		// card type is 1 for rows 0–3 and 2 for rows 4–5, and the category is types[row / 2]. Row
		// 3, for example, gives type 1, direction 1, NormalWithImage.
		assertEquals(6, rows.getCount());
		final TemplateCategoryType[] types = { TemplateCategoryType.Normal, TemplateCategoryType.NormalWithImage,
				TemplateCategoryType.Shop };
		for (int row = 0; row < 6; row++) {
			tap(rows, row);
			final Intent intent = started(styles);
			final CardData card = (CardData) intent.getSerializableExtra("CardData");
			assertEquals(row < 4 ? 1 : 2, card.getCardType());
			assertEquals(row % 2, card.getCardBodyData().getDirection());
			assertEquals(types[row / 2], card.getTemplateType());
			// Each style's template screen lists exactly one template, of that style's category
			// and direction.
			final AdapterView<?> templates = list(start(EditSelectTemplateActivity.class, intent), 101);
			assertEquals(1, templates.getCount());
			final TemplateData template = (TemplateData) templates.getItemAtPosition(0);
			assertEquals(types[row / 2], template.getCategory());
			assertEquals(row % 2, template.getDirection());
		}
	}

	@Test
	@Config(qualifiers = "ja")
	public void templateTapOpensProfileWithTheTemplate() {
		// Style row 3 gives a NormalWithImage card in direction 1.
		final EditSelectTemplateActivity screen = start(EditSelectTemplateActivity.class, styleIntent(3));
		final AdapterView<?> templates = list(screen, 101);
		// A Japanese device is offered the Japanese templates.
		final TemplateData template = (TemplateData) templates.getItemAtPosition(0);
		assertEquals(Locale.JAPANESE, template.getLocale());
		tap(templates, 0);
		final Intent intent = started(screen);
		assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
		final CardData card = (CardData) intent.getSerializableExtra("CardData");
		// The tapped template travels inside the card, and the card takes the template's locale.
		assertEquals(template.getName(), card.getTemplate().getName());
		assertEquals(Locale.JAPANESE, card.getLocale());
	}

	@Test
	public void profileShowsTheTemplatesFieldsAndNextSavesThem() {
		// Row 4 is the Shop style in direction 0; the controller is kept so the screen can be
		// recreated later.
		final ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class,
				parcelled(profileIntent(4))).setup();
		EditProfileActivity profile = screen.get();
		CardFormLayout form = (CardFormLayout) profile.findViewById(3000);
		// The form has one view per property the Shop template uses, keyed by CardPropertyType.
		assertEquals(EnumSet.of(Company, ZipCode, AddressState, AddressCity, AddressTown, AddressRoom, AddressPhoneNo,
				Web, Open, Holiday), form.views.keySet());

		// An empty form goes on as well.
		Intent intent = next(profile);
		assertEquals(EditSelectCardBackgroundCategoryActivity.class.getName(), intent.getComponent().getClassName());
		// An empty form still moves on to the category screen, leaving Company null.
		assertNull(((ShopData) intent.getSerializableExtra("CardData")).getCompany());

		form.views.get(Company).setText(" Acme Cafe ");
		form.views.get(Open).setText("10:00\n18:00");
		form.views.get(Web).setText("  ");
		// Turning the device keeps the form and what was typed.
		screen.recreate();
		// recreate builds a new activity, so it must be fetched again from the controller.
		profile = screen.get();
		intent = next(profile);
		final ShopData card = (ShopData) intent.getSerializableExtra("CardData");
		// Saving trims the text, turns the newline in Open into a space, and stores the blank Web
		// as null.
		assertEquals("Acme Cafe", card.getCompany());
		assertEquals("10:00 18:00", card.getOpen());
		assertNull(card.getWeb());
		// Bound to a card again, the form shows each field once.
		profile.profileFragment.setCard(card);
		// The child count equals the number of keyed views, so binding again adds no duplicate
		// fields.
		form = (CardFormLayout) profile.findViewById(3000);
		assertEquals(form.views.size(), form.getChildCount());
	}

	@Test
	public void contactImportFillsTheForm() {
		// Registers Contacts under the contacts authority, so the activity's queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		final EditProfileActivity profile = start(EditProfileActivity.class, profileIntent(0));
		// The empty form's description offers the import; so does the menu.
		profile.findViewById(25002).performClick();
		// The request code is checked to be 120.
		assertEquals(120, shadowOf(profile).getNextStartedActivityForResult().requestCode);
		profile.onMenuItemSelected(0, new IdLabelPair(R.drawable.ic_menu_tel, "Import"));
		// The menu entry starts an ACTION_PICK over the contacts list; answering it with contact
		// 7's URI makes the screen read that contact's data rows.
		final IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));

		// The expected values come from Contacts.rows; the address phone is the primary work
		// phone, not the first phone row.
		final ProfileData card = (ProfileData) next(profile).getSerializableExtra("CardData");
		assertEquals(Arrays.asList("Yamada", "Taro", "Acme", "Engineer", "100-0001", "Tokyo", "Chiyoda", "1-1 Marunouchi",
				"Bldg 5", "03-1111-2222", "090-3333-4444", "taro@example.com", "example.com"),
				Arrays.asList(card.getFamilyName(), card.getFirstName(), card.getCompany(), card.getPost(),
						card.getZipCode(), card.getAddressState(), card.getAddressCity(), card.getAddressTown(),
						card.getAddressRoom(), card.getAddressPhoneNo(), card.getMobilePhoneNo(), card.getEmail(),
						card.getWeb()));
	}

	@Test
	public void categoriesListTheBackgroundsOfTheCardsDirectionAndLanguage() throws Exception {
		// Style row 1 is Normal in direction 1; next on the empty profile form leads to the
		// category screen.
		final EditSelectCardBackgroundCategoryActivity categories = start(EditSelectCardBackgroundCategoryActivity.class,
				next(start(EditProfileActivity.class, profileIntent(1))));
		final AdapterView<?> rows = list(categories, 110);
		assertEquals(3, rows.getCount());
		// One background per category, in row order, all ending in _h.
		final String[] files = { "bg_corner_navy_h.png", "bg_band_olive_h.png", "bg_full_purple_h.png" };
		for (int row = 0; row < 3; row++) {
			tap(rows, row);
			final EditSelectCardBackgroundActivity2 backgrounds = start(EditSelectCardBackgroundActivity2.class,
					started(categories));
			assertEquals(1, backgrounds.adapter.getCount());
			final BackgroundData background = backgrounds.adapter.getItem(0);
			assertEquals(files[row], background.getFileName());
			// The grid fetches the thumbnail it shows.
			AppTestSupport.waitFor(() -> background.getThumbnailKey() != null);
			assertTrue(BlobStore.getInstance(backgrounds).hasData(background.getThumbnailKey()));
		}
	}

	@Test
	public void backgroundTapOpensTheDesignerWithTemplateTextAndBackground() throws Exception {
		// Style row 5 (Shop, direction 1) and category 2 give bg_full_purple_h.png, and the
		// company text fills the first template text.
		final EditSelectCardBackgroundActivity2 backgrounds = backgrounds(5, "Acme Cafe", 2);
		final AdapterView<?> grid = grid(backgrounds);
		// Not stored yet: the tap downloads the image first.
		tap(grid, 0);
		// Nothing is started at once because the image is fetched first; the intent appears only
		// after the fetch.
		assertNull(started(backgrounds));
		AppTestSupport.waitFor(() -> shadowOf(backgrounds).peekNextStartedActivity() != null);
		final Intent intent = started(backgrounds);
		assertEquals(LandscapeDesignerActivity.class.getName(), intent.getComponent().getClassName());
		final CardData card = (CardData) intent.getSerializableExtra("CardData");
		final BackgroundData background = card.getBackgroundData();
		assertEquals("bg_full_purple_h.png", background.getFileName());
		assertTrue(BlobStore.getInstance(backgrounds).hasData(background.getImageKey()));
		// The key is recorded in the background table.
		assertTrue(AppDatabase.getInstance(backgrounds).getBackgroundData(300, 399, 1, "en").get(0).data.contains(background.getImageKey()));
		// Stored now: a tap goes straight on.
		tap(grid, 0);
		// Once the image is stored, a second tap starts the designer synchronously.
		assertNotNull(started(backgrounds));

		// The designer runs from the same intent the background screen sent.
		final DesignerActivity designer = start(LandscapeDesignerActivity.class, intent);
		final List<?> texts = textLayer(designer);
		// The text layer has one item per template text item, and the first carries the company
		// typed on the profile form.
		assertEquals(card.getTemplate().getCardBodyData().getTextItems().size(), texts.size());
		assertEquals("Acme Cafe", field(texts.get(0), "text"));
		assertEquals(background.getImageKey(), backgroundKey(designer));
		// Tears down the surface that textLayer created.
		BitmapSurfaceView.destroySurface(fragment(designer).cardView);
	}

	@Test
	public void backgroundThatCannotBeFetchedLeavesAMessageAndStays() throws Exception {
		final EditSelectCardBackgroundActivity2 backgrounds = backgrounds(0, "Acme", 0);
		// Renaming the file makes the fetch fail.
		backgrounds.adapter.getItem(0).setFileName("missing.png");
		tap(grid(backgrounds), 0);
		// The progress dialog shows while the fetch runs and is hidden once the error banner
		// appears.
		assertTrue(backgrounds.progressDialog.isShowing());
		AppTestSupport.waitFor(() -> backgrounds.messageBanner != null);
		assertEquals(backgrounds.getString(R.string.error_load_image), backgrounds.messageBanner.label.getText().toString());
		assertFalse(backgrounds.progressDialog.isShowing());
		// A failed fetch starts nothing, so the user stays on the grid.
		assertNull(started(backgrounds));
	}

	@Test
	public void designerProfileAndBackgroundMenusApplyTheirResults() throws Exception {
		// Style row 0 is portrait, so the designer is PortraitDesignerActivity.
		final EditSelectCardBackgroundActivity2 first = backgrounds(0, "Acme", 0);
		tap(grid(first), 0);
		AppTestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		final DesignerActivity designer = start(PortraitDesignerActivity.class, started(first));
		final DesignerFragment fragment = fragment(designer);
		// Called only to bring the surface up before the menus are used.
		textLayer(designer); // the surface comes up

		designer.onMenuItemSelected(0, new IdLabelPair(R.drawable.ic_menu_man, "Profile"));
		// Both designer menus start their screens for a result, and the answers travel back
		// through returnResult.
		final IntentForResult forProfile = shadowOf(designer).getNextStartedActivityForResult();
		final EditProfileActivity profile = start(EditProfileActivity.class, forProfile.intent);
		final CardFormLayout form = (CardFormLayout) profile.findViewById(3000);
		// The profile screen opens with the card's current values.
		assertEquals("Acme", form.views.get(Company).getText().toString());
		form.views.get(Company).setText("Beta");
		// Started for a result, the same button finishes the screen instead of starting the
		// category screen.
		profile.findViewById(2050).performClick();
		assertTrue(profile.isFinishing());
		returnResult(designer, forProfile, profile);
		// Back in front, the designer's surface comes again and shows the card's new text.
		BitmapSurfaceView.destroySurface(fragment.cardView);
		// After the surface is destroyed, textLayer creates it again, and the first text item now
		// reads Beta.
		assertEquals("Beta", field(textLayer(designer).get(0), "text"));

		designer.onMenuItemSelected(0, new IdLabelPair(R.drawable.ic_menu_back, "Background"));
		final IntentForResult forCategory = shadowOf(designer).getNextStartedActivityForResult();
		final EditSelectCardBackgroundCategoryActivity categories = start(EditSelectCardBackgroundCategoryActivity.class,
				forCategory.intent);
		// Category 1 for a portrait card.
		tap(list(categories, 110), 1);
		final IntentForResult forBackground = shadowOf(categories).getNextStartedActivityForResult();
		final EditSelectCardBackgroundActivity2 second = start(EditSelectCardBackgroundActivity2.class,
				forBackground.intent);
		tap(grid(second), 0);
		// The background screen finishes on its own after the tap, once the image is available.
		AppTestSupport.waitFor(second::isFinishing);
		returnResult(categories, forBackground, second);
		// The category screen passes the background's result on and finishes, so a result flows
		// back through both screens to the designer.
		assertTrue(categories.isFinishing());
		returnResult(designer, forCategory, categories);
		final BackgroundData background = (BackgroundData) shadowOf(categories).getResultIntent()
				.getSerializableExtra("BackgroundData");
		// Category 1 in direction 0 gives bg_band_green_v.png, and the designer's background
		// drawer switches to its key.
		assertEquals("bg_band_green_v.png", background.getFileName());
		assertEquals(background.getImageKey(), backgroundKey(designer));
		BitmapSurfaceView.destroySurface(fragment.cardView);
	}

	/** The device's contacts: contact 7 with a name, company, address, two phones, mail and web. */
	public static final class Contacts extends ContentProvider {
		/**
		 * Each row alternates column name and value, starting with the MIME type, as query reads
		 * them in pairs.
		 */
		private static final Object[][] rows = {
				{ Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
						CommonDataKinds.StructuredName.FAMILY_NAME, "Yamada", CommonDataKinds.StructuredName.GIVEN_NAME,
						"Taro" },
				{ Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.COMPANY,
						"Acme", CommonDataKinds.Organization.TITLE, "Engineer" },
				{ Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
						CommonDataKinds.StructuredPostal.POSTCODE, "100-0001", CommonDataKinds.StructuredPostal.REGION,
						"Tokyo", CommonDataKinds.StructuredPostal.CITY, "Chiyoda",
						CommonDataKinds.StructuredPostal.STREET, "1-1 Marunouchi",
						CommonDataKinds.StructuredPostal.NEIGHBORHOOD, "Bldg 5" },
				// The mobile comes first; the primary work phone is still the address phone.
				{ Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, "090-3333-4444",
						CommonDataKinds.Phone.TYPE, 2 },
				{ Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, "03-1111-2222",
						CommonDataKinds.Phone.TYPE, 3, Data.IS_PRIMARY, 1 },
				{ Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS,
						"taro@example.com" },
				{ Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE, CommonDataKinds.Website.URL,
						"example.com" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any URI whose first path segment is not data gets the contact list: a single
			// contact, 7.
			if (!uri.getPathSegments().get(0).equals("data")) {
				final MatrixCursor contacts = new MatrixCursor(
						new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				contacts.addRow(new Object[] { 7L, "Taro Yamada" });
				return contacts;
			}
			final MatrixCursor data = new MatrixCursor(projection);
			// Data rows are returned only when the first selection argument is "7"; any other
			// contact gets an empty cursor.
			for (int i = 0; "7".equals(args[0]) && i < rows.length; i++) {
				final Object[] values = new Object[projection.length];
				for (int j = 0; j < rows[i].length; j += 2) {
					// Each value goes to its column's index in the caller's projection; columns a
					// row does not name stay null.
					values[Arrays.asList(projection).indexOf(rows[i][j])] = rows[i][j + 1];
				}
				data.addRow(values);
			}
			return data;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts a screen with the intent as a device hands it over: through a parcel. */
	private static <T extends Activity> T start(final Class<T> type, final Intent intent) {
		return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
	}

	private static Intent parcelled(final Intent intent) {
		// A null intent stays null, so start(..., null) builds the screen with no intent, as
		// styleIntent does for the style screen.
		if (intent == null) {
			return null;
		}
		final Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start so the intent is read back from its first byte.
		parcel.setDataPosition(0);
		final Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The copy's extras are newly deserialized, so a screen that changes its CardData cannot
		// change the sender's object.
		return copy;
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	private static void returnResult(final Activity to, final IntentForResult request, final Activity from) {
		// Passes on the finished screen's result code and a parcelled copy of its result intent,
		// matched to the original request.
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(),
				parcelled(shadowOf(from).getResultIntent()));
	}

	private static Intent started(final Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	private static AdapterView<?> list(final Activity screen, final int id) {
		return (AdapterView<?>) screen.findViewById(id);
	}

	/** Taps a shown row as the user does. */
	private static void tap(final AdapterView<?> list, final int position) {
		// An AdapterView holds child views only for visible rows, so the child index is the
		// position minus the first visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** The background screen's grid. */
	private static AdapterView<?> grid(final EditSelectCardBackgroundActivity2 backgrounds) {
		// The grid is the first child of content_layout.
		return (AdapterView<?>) ((ViewGroup) backgrounds.findViewById(R.id.content_layout)).getChildAt(0);
	}

	/** The template screen that style row opens. */
	private static Intent styleIntent(final int row) {
		final EditSelectDirectionActivity styles = start(EditSelectDirectionActivity.class, null);
		tap(list(styles, 110), row);
		return started(styles);
	}

	/** The profile screen for style row and its first template. */
	private static Intent profileIntent(final int row) {
		final EditSelectTemplateActivity templates = start(EditSelectTemplateActivity.class, styleIntent(row));
		tap(list(templates, 101), 0);
		return started(templates);
	}

	/** Taps "Next" on the profile screen. */
	private static Intent next(final EditProfileActivity profile) {
		profile.findViewById(2050).performClick();
		// Returns null when the click finished the screen instead of starting another one.
		return started(profile);
	}

	/** The background screen of category row for style row, with the company filled in. */
	private static EditSelectCardBackgroundActivity2 backgrounds(final int row, final String company, final int category) {
		// The row's first template is used, with only Company filled before next.
		final EditProfileActivity profile = start(EditProfileActivity.class, profileIntent(row));
		((CardFormLayout) profile.findViewById(3000)).views.get(Company).setText(company);
		final EditSelectCardBackgroundCategoryActivity categories = start(EditSelectCardBackgroundCategoryActivity.class,
				next(profile));
		// The category tap starts the background screen, which is then built from that intent.
		tap(list(categories, 110), category);
		return start(EditSelectCardBackgroundActivity2.class, started(categories));
	}

	private static DesignerFragment fragment(final DesignerActivity designer) {
		// Looks the fragment up by its tag, DesignerFragment.className.
		return (DesignerFragment) designer.getSupportFragmentManager().findFragmentByTag(DesignerFragment.className);
	}

	/** Lets the designer's surface come up and returns the card's text items (CardView layer 1). */
	private static List<?> textLayer(final DesignerActivity designer) throws Exception {
		// The controller's layers are read only after createSurface; layer 1 holds the text items.
		BitmapSurfaceView.createSurface(fragment(designer).cardView);
		final Object layer = ((List<?>) field(fragment(designer).cardView.getController(), "layers")).get(1);
		return (List<?>) field(layer, "items");
	}

	private static Object backgroundKey(final DesignerActivity designer) throws Exception {
		// Reads the key of the background image the designer's drawer currently shows.
		return field(field(fragment(designer).cardView.getController(), "backgroundDrawer"), "imageKey");
	}

	private static Object field(final Object owner, final String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field has to be declared
		// there and not in a superclass.
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
