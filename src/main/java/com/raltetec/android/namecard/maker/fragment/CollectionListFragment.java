/*
 * Shows the saved collection images in a gallery list and drives a bottom popup menu for them.
 * buildMenuItems fills the menu according to the selected item, and onMenuItemSelected acts on the
 * choice. Import starts a gallery pick whose result onActivityResult queues on ImageAddLoader
 * behind a loading dialog. Delete asks for confirmation through DeleteConfirmListener, and share
 * opens a CardDialog with ShareHandler. The static helpers take the fragment as a parameter so
 * those companion classes can reach its dialog and activity.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.CardDialog;
import com.raltetec.android.namecard.maker.LoadingDialog;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.adapter.CollectionAdapter;
import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CollectionData;
import com.raltetec.android.namecard.maker.view.GalleryView;

import java.util.List;

public class CollectionListFragment extends ListFragmentBase<CollectionAdapter> implements MenuItemsProvider, MenuItemSelectListener {

	private static String TAG = CollectionListFragment.class.getName();

	/**
	 * Created lazily in onActivityResult and set back to null by dismissProgress, so the next
	 * import after a dismissal builds a fresh dialog.
	 */
	LoadingDialog	progressDialog;
	private ImageAddLoader imageLoader;

	/**
	 * Does nothing when no dialog is held, so calling it twice in a row is harmless.
	 */
	static void dismissProgress(CollectionListFragment fragment) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

	/**
	 * Only hosts derived from RelativeActivityBase can show messages; on any other activity the
	 * message is dropped without notice.
	 */
	static void showMessage(CollectionListFragment fragment, int messageId) {
		if (fragment.components.activity instanceof RelativeActivityBase) {
			((RelativeActivityBase) fragment.components.activity).showMessage(messageId);
		}
	}

	// ID 1のコレクションは削除しない。画像の削除に成功した場合のみコレクションを削除
	static boolean deleteCollection(CollectionListFragment fragment, CollectionData data) {
		// The ternary binds as (all three checks) ? row delete : false, so a null item, id 1 or a
		// failed blob delete all return false. The blob is deleted before the row, and for id 1
		// storage is never touched.
		return data != null && data.getId() != 1L
				&& BlobStore.getInstance(fragment.components.activity).deleteData(data.getImageKey())
				? AppDatabase.getInstance(fragment.components.activity).deleteCollectionData(data.getId()) : false;
	}

	/**
	 * Returns null when the list has no selected item; the share path checks for that.
	 */
	private CollectionData getSelectedCollection() {
		return (CollectionData) listView.getSelectedItem();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 130, the import started from the menu, is handled; other results are
		// ignored here.
		switch (requestCode) {
			case 130:
				if (resultCode == Activity.RESULT_OK && data != null) {
					String msg = components.resources.getString(R.string.diag_prog_msg_loading);
					// An existing dialog is reused, so its message is set only when the dialog is
					// first created.
					if (progressDialog == null) {
						progressDialog = new LoadingDialog(components);
						progressDialog.setCancelable(true);
						progressDialog.setMessage(msg);
					}
					progressDialog.show();

					Uri imageUri = data.getData();
					// The loader is created once and kept for later imports.
					if (imageLoader == null) {
						imageLoader = new ImageAddLoader(this, components.activity);
					}
					// The loader receives the request code and the picked image URI under these
					// keys.
					final Bundle bundle = new Bundle();
					bundle.putInt("RequestCode", requestCode);
					bundle.putParcelable("URI", imageUri);
					imageLoader.queueLoad(bundle);
				}
				break;
		}
	}

	// //////////////
	// Menu callback
	// //////////////

	@Override
	public final void onMenuItemSelected(int position, IdLabelPair item) {
		// Menu items are keyed by their icon drawable ids, as built in buildMenuItems.
		switch (item.getKey()) {
			case R.drawable.ic_menu_plus:
				AnalyticsEvents.trackMenu(components.analytics, "Import", components.activity);
				// 画像選択画面へ
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 130);
				break;
			case R.drawable.ic_menu_delete: {
				AnalyticsEvents.trackMenu(components.analytics, "Delete", components.activity);
				// 削除の確認
				final CollectionData data = getSelectedCollection();
				// The selected item is captured before the dialog opens, so confirming deletes
				// that item even if the selection changes meanwhile.
				new AlertDialog.Builder(components.activity)
						.setMessage(R.string.selectcard_message_delete)
						.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, data))
						.setNegativeButton(R.string.no, null)
						.show();
				break;
			}
			case R.drawable.ic_menu_share: {
				AnalyticsEvents.trackMenu(components.analytics, "Share", components.activity);
				final CollectionData data = getSelectedCollection();
				// Sharing needs a selection; with none, this menu choice does nothing.
				if (data != null) {
					CardDialog dialog = new CardDialog(components);
					dialog.setListener(new ShareHandler(this, data));
					dialog.show();
				}
				break;
			}
		}
	}

	// //////////////
	// on orientation changed
	// //////////////

	@Override
	public final void onConfigChanged(Configuration newConfig) {
		// The position is read before the adapter changes orientation and is restored only if it
		// is still below the new item count.
		int selected = listView.getSelectedItemPosition();
		adapter.setOrientation(newConfig.orientation);
		if (selected >= 0 && selected < adapter.getCount()) {
			listView.setSelection(selected, false);
		}
	}

	@Override
	public final void buildMenuItems(List<IdLabelPair> items) {
		final CollectionData data = getSelectedCollection();

		// Collection id 1 cannot be deleted, so it gets Share in second place; every other
		// collection gets Add and Delete.
		if (data.getId() == 1L) {
			items.add(0, new IdLabelPair(R.drawable.ic_menu_plus, components.resources.getString(R.string.collection_add)));
			items.add(1, new IdLabelPair(R.drawable.ic_menu_share, components.resources.getString(R.string.design_menu_share)));
		} else {
			items.add(0, new IdLabelPair(R.drawable.ic_menu_plus, components.resources.getString(R.string.collection_add)));
			items.add(1, new IdLabelPair(R.drawable.ic_menu_delete, components.resources.getString(R.string.viewcard_menu_delete)));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reapplies the current orientation on each resume, since the configuration may have
		// changed while the fragment was paused.
		onConfigChanged(components.resources.getConfiguration());
	}

	@Override
	protected final GalleryView createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GalleryView view = super.createView(inflater, container, savedInstanceState);
		// 再生成前の選択項目
		Bundle args = getArguments();
		// Without the initialIndex key the list keeps its default selection; with it, the index
		// saved before recreation is restored.
		if (args != null && args.containsKey("initialIndex")) {
			int savedItem = args.getInt("initialIndex", 0);
			if (listView != null) {
				listView.setSelection(savedItem);
			}
		}
		return view;
	}

	@Override
	protected final CollectionAdapter createAdapter() {
		return new CollectionAdapter(components);
	}
}
