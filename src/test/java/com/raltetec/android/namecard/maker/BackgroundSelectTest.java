package com.raltetec.android.namecard.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ProfileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubAccountManager;

/** J8: the background grid downloads thumbnails and, on a tap, the image, then opens the designer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubAccountManager.class)
public class BackgroundSelectTest {

	/** Opens the screen as CategoryItemClickListener does for the first top category. */
	private static EditSelectCardBackgroundActivity2 open(final Application app) {
		final CardData card = new ProfileData();
		final Intent intent = new Intent(app, EditSelectCardBackgroundActivity2.class);
		intent.putExtra("CardData", card);
		intent.putExtra("TopCaregory", Long.valueOf(1L));
		intent.putExtra("SecondCategory", Long.valueOf(100L));
		intent.putExtra("RequestResult", false);
		return Robolectric.buildActivity(EditSelectCardBackgroundActivity2.class, intent).setup().get();
	}

	private static int position(final EditSelectCardBackgroundActivity2 activity, final String fileName) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (fileName.equals(activity.adapter.getItem(i).getFileName())) {
				return i;
			}
		}
		throw new AssertionError(fileName);
	}

	private static void tap(final EditSelectCardBackgroundActivity2 activity, final int position) {
		GridView grid = null;
		for (int i = 0; grid == null; i++) {
			if (activity.contentLayout.getChildAt(i) instanceof GridView) {
				grid = (GridView) activity.contentLayout.getChildAt(i);
			}
		}
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void thumbnailThenImageDownloadOpensDesigner() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		final EditSelectCardBackgroundActivity2 activity = open(app);
		final BlobStore blobs = BlobStore.getInstance(app);
		final BackgroundData item = activity.adapter.getItem(position(activity, "bg_corner_sky_v.png"));
		AppTestSupport.waitFor(() -> item.getThumbnailKey() != null);
		assertTrue(blobs.hasData(item.getThumbnailKey()));

		tap(activity, position(activity, "bg_corner_sky_v.png"));
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		final Intent designer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PortraitDesignerActivity.class.getName(), designer.getComponent().getClassName());
		final String imageKey = ((CardData) designer.getSerializableExtra("CardData")).getBackgroundData().getImageKey();
		assertTrue(blobs.hasData(imageKey));
		// The key is recorded in the background table.
		assertTrue(AppDatabase.getInstance(app).getBackgroundData(100, 199, 0, "en").get(0).path.contains(imageKey));
	}

	@Test
	public void missingImageShowsErrorMessage() throws Exception {
		final Application app = AppTestSupport.setUpHost();
		AppDatabase.getInstance(app);
		// A background row whose file the service does not have.
		final SQLiteDatabase db = app.openOrCreateDatabase("app.dat", 0, null);
		final ContentValues row = new ContentValues();
		row.put("category", 150);
		row.put("direction", 0);
		row.put("is_thumbnail_loaded", 0);
		row.put("is_image_loaded", 0);
		row.put("__language", "en");
		row.put("__country", "");
		row.put("data", "{\"category\":150,\"fileName\":\"bg_missing_v.png\",\"direction\":0,\"locale\":{\"language\":\"en\"}}");
		db.insert("background", null, row);
		db.close();

		final EditSelectCardBackgroundActivity2 activity = open(app);
		tap(activity, position(activity, "bg_missing_v.png"));
		assertTrue(activity.progressDialog.isShowing());
		AppTestSupport.waitFor(() -> activity.messageBanner != null);
		assertEquals(app.getString(R.string.error_load_image), activity.messageBanner.label.getText().toString());
		assertFalse(activity.progressDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
