/*
 * Hosts the card design editor. createView applies a pending template to the card, then builds a
 * card surface, a hidden trash button and an optional help overlay, wiring in the gesture, overlay
 * and touch listeners made in the constructor. Menu choices open the profile or background editor,
 * a text input dialog, image options or sharing, or start a save by handing saveCallback to the
 * surface controller. Results return through onActivityResult by request code: 130 and 131 load an
 * image through CardImageLoader behind a loading dialog, 140 replaces profile properties, 141 sets
 * the background and 150 adds a decoration.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.CardDialog;
import com.raltetec.android.namecard.maker.EditProfileActivity;
import com.raltetec.android.namecard.maker.EditSelectCardBackgroundCategoryActivity;
import com.raltetec.android.namecard.maker.LoadingDialog;
import com.raltetec.android.namecard.maker.OptionDialog;
import com.raltetec.android.namecard.maker.AbstractCardItem;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.render.BitmapCallback;
import com.raltetec.android.namecard.maker.render.CardSurfaceView;
import com.raltetec.android.namecard.maker.render.ElementControl;
import com.raltetec.android.namecard.maker.render.LayoutListener;
import com.raltetec.android.namecard.maker.render.RenderTask;
import com.raltetec.android.namecard.maker.render.ViewListener;
import com.raltetec.android.namecard.maker.view.ConfirmView;
import com.raltetec.android.namecard.maker.view.StyledEditText;
import com.raltetec.android.namecard.maker.view.TrashButton;

public class DesignerFragment extends BaseCardFragment {

	public static final String	className	= DesignerFragment.class.getName();

	/**
	 * Ids for views built in code: the root gets 210 and the trash button 201.
	 */
	private static final int	ID_BASE		= 200;

	private static final int	ID_ROOT		= ID_BASE + 10;
	private static final int	ID_TRASH	= ID_BASE + 1;

	private LoadingDialog		loadingDialog;

	private CardImageLoader		imageLoader;

	/**
	 * Read from the ShowDesc argument, defaulting to true when the key is absent.
	 */
	private boolean				showDesc;

	/**
	 * The card being edited; package access lets the listener classes reach it, and it is passed
	 * to the profile and background screens.
	 */
	CardData					cardData;

	/**
	 * Held until detachPresenter releases it and clears the reference.
	 */
	protected AbstractCardItem<? extends ElementControl> presenter;

	protected final ShareBitmapCallback shareCallback;

	public RelativeLayout		rootLayout;

	public CardSurfaceView		cardView;

	public TrashButton			trashView;

	private final LayoutListener layoutListener;

	final ViewListener			viewListener;

	private BitmapCallback		saveCallback;

	final RenderTask			renderTask;

	/**
	 * Listeners are created once per fragment instance and reused each time createView builds a
	 * new surface.
	 */
	public DesignerFragment() {
		shareCallback = new ShareBitmapCallback(this);

		// リスナ
		saveCallback = new SaveDesignCallback(this);
		layoutListener = new ToolSelectListener(this);
		viewListener = new TrashVisibilityListener(this);
		renderTask = new ImagePickTask(this);
	}

	// RelativeActivityBase上でのみメッセージを表示
	static void postMessage(DesignerFragment fragment, String message) {
		if (fragment.components.activity instanceof RelativeActivityBase) {
			// Posting to the root layout runs the message on the UI thread after current work, and
			// requires createView to have set rootLayout.
			fragment.rootLayout.post(new ShowMessageRunnable(fragment, message));
		}
	}

	/**
	 * The dialog is built only on first use and keeps the message it was created with until
	 * dismissLoading clears it.
	 */
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(components);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage(msg);
		}
		loadingDialog.show();
	}

	/**
	 * Static entry point so the listener classes can show the loading dialog.
	 */
	static void showLoadingDialog(DesignerFragment fragment, String msg) {
		fragment.showLoading(msg);
	}

	/**
	 * Clearing the field lets the next showLoading build a new dialog carrying its own message.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();

		// CardDataを取得する
		if (args.containsKey("CardData")) {
			cardData = (CardData) args.getSerializable("CardData");
			// テンプレート適用
			if (cardData != null) {
				TemplateData template = cardData.getTemplate();
				// A template is applied once: isApplyed is set afterwards, so the same card in the
				// arguments is not re-templated when the view is rebuilt, and cards of type None
				// are left alone.
				if (template != null && !template.isApplyed
						&& cardData.getTemplateType() != TemplateCategoryType.None) {
					// The template takes the card body's direction before it is applied to the
					// card.
					template.setDirection(cardData.getCardBodyData().getDirection());
					template.applyToCardData(cardData);
					template.isApplyed = true;
					// cardView is still null on a first build, and on a rebuild it is replaced
					// just below with a new surface.
					if (cardView != null) {
						cardView.setCard(cardData);
					}
				}
			}
		}
		showDesc = args.getBoolean("ShowDesc", true);

		rootLayout = new RelativeLayout(components.activity);
		rootLayout.setId(ID_ROOT);

		// CardView
		{
			// The surface fills the root and is added first, so the trash button and help overlay
			// are laid over it.
			cardView = new CardSurfaceView(components);
			cardView.setCard(cardData);
			cardView.addGestureListener(layoutListener);
			cardView.addOverlay(viewListener);
			cardView.addTouchHandler(renderTask);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			cardView.setLayoutParams(params);

			rootLayout.addView(cardView);
		}
		// Trashcan
		{
			// Starts hidden and is pinned to the bottom-right corner with the same margin on the
			// right and bottom.
			trashView = new TrashButton(components);
			trashView.setId(ID_TRASH);
			trashView.setVisibility(View.GONE);
			trashView.setOnClickListener(new TrashClickListener(this));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int margin = components.resources.getDimensionPixelSize(R.dimen.design_trashcan_margin_rb);
			params.rightMargin = margin;
			params.bottomMargin = margin;
			trashView.setLayoutParams(params);

			rootLayout.addView(trashView);
		}
		// 説明
		if (showDesc) {
			// The help overlay covers the whole layout without buttons; a tap goes to
			// HideOnClickListener, and ClickRunnable is posted to run after
			// design_desc_close_delay_ms milliseconds.
			final ConfirmView confirm = new ConfirmView(components);
			confirm.message.setText(R.string.design_desc);
			confirm.hideButtons();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			confirm.setLayoutParams(params);
			rootLayout.addView(confirm);

			confirm.setOnClickListener(new HideOnClickListener(this, confirm));

			final int delay_ms = components.resources.getInteger(R.integer.design_desc_close_delay_ms);
			confirm.postDelayed(new ClickRunnable(this, confirm), delay_ms);
		}

		return rootLayout;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Views are dropped with the hierarchy while cardData and the listeners stay with the
		// fragment; the loading dialog is dismissed so it does not outlive the view.
		rootLayout = null;
		cardView = null;
		trashView = null;
		dismissLoading();
	}

	public final void onMenuItemSelected(int itemId) {
		// Menu items are keyed by the string resource ids of their labels.
		switch (itemId) {
			case R.string.design_menu_profile:
				// 呼び出しイベント
				AnalyticsEvents.trackMenu(components.analytics, "GoToProfile", components.activity);
				// ユーザ情報設定画面へ
				Intent profileIntent = new Intent(components.activity, EditProfileActivity.class);
				// Requests 140 and 141 pass the card and ask for a result, which onActivityResult
				// applies to the same card.
				profileIntent.putExtra("CardData", cardData);
				profileIntent.putExtra("RequestResult", true);
				startActivityForResult(profileIntent, 140);
				break;
			case R.string.design_menu_background:
				// 呼び出しイベント
				AnalyticsEvents.trackMenu(components.analytics, "GoToBackground", components.activity);
				// 背景選択画面へ
				Intent backgroundIntent = new Intent(components.activity, EditSelectCardBackgroundCategoryActivity.class);
				backgroundIntent.putExtra("CardData", cardData);
				backgroundIntent.putExtra("RequestResult", true);
				startActivityForResult(backgroundIntent, 141);
				break;
			case R.string.design_menu_addtext: {
				// 呼び出しイベント
				AnalyticsEvents.trackMenu(components.analytics, "InputText", components.activity);

				// OK hands the single-line edit text to SaveTextListener; cancel just closes the
				// dialog.
				LinearLayout view = new LinearLayout(components.activity);
				view.setOrientation(LinearLayout.VERTICAL);
				StyledEditText editText = new StyledEditText(components);
				editText.setSingleLine();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = params.rightMargin = components.actPaddingLr;
				editText.setLayoutParams(params);
				view.addView(editText);
				AlertDialog.Builder builder = new AlertDialog.Builder(components.activity);
				builder.setTitle(R.string.design_addtext_title)
				.setView(view)
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok, new SaveTextListener(this, editText))
				.setNegativeButton(android.R.string.cancel, null);
				AlertDialog dialog = builder.create();
				// ハードキーボードがない場合はソフトキーボードを表示
				switch (components.resources.getConfiguration().keyboard) {
					// An undefined keyboard is treated like having no keys, so the soft keyboard
					// is requested unless a hardware keyboard is reported.
					case Configuration.KEYBOARD_UNDEFINED:
					case Configuration.KEYBOARD_NOKEYS:
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						break;
					default:
						break;
				}
				dialog.show();
				break;
			}
			case R.string.design_menu_addimage:
				// 呼び出しイベント
				AnalyticsEvents.trackMenu(components.analytics, "CallImage", components.activity);

				// The option dialog reports its choice to AddImageOptionListener, which either
				// opens the decoration picker or calls pickImage.
				OptionDialog optionDialog = new OptionDialog(components);
				optionDialog.setListener(new AddImageOptionListener(this));
				optionDialog.show();
				break;
			case R.string.design_menu_share:
				CardDialog shareDialog = new CardDialog(components);
				shareDialog.setListener(new TempShareListener(this));
				shareDialog.show();
				break;
			case R.string.design_menu_save:
				// 呼び出しイベント
				AnalyticsEvents.trackMenu(components.analytics, "Save", components.activity);
				// With no card, saving does nothing and no dialog appears.
				if (cardData != null) {
					showLoading(components.resources.getString(R.string.diag_prog_msg_saving));
					cardView.getController().setCallback(saveCallback);
				}
				break;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Both codes share the image load path; the request code is stored in the bundle
			// together with the URI.
			case 130:
			case 131:
				if (resultCode == Activity.RESULT_OK && data != null) {
					showLoading(components.resources.getString(R.string.diag_prog_msg_loading));
					Uri imageUri = data.getData();

					if (imageLoader == null) {
						imageLoader = new CardImageLoader(this, components.activity);
					}
					final Bundle bundle = new Bundle();
					bundle.putInt("RequestCode", requestCode);
					bundle.putParcelable("URI", imageUri);
					imageLoader.queueLoad(bundle);
				}
				break;
			case 140:
				// Profile edits replace the property map in place: clearing first drops keys the
				// editor removed, then the returned properties are copied in, keeping the same
				// card object the surface was given.
				if (resultCode == Activity.RESULT_OK && data != null) {
					if (data.hasExtra("CardData")) {
						final CardData editedCard = (CardData) data.getSerializableExtra("CardData");
						// まず編集前のデータを消去
						cardData.getProperties().clear();
						// 編集済みを登録
						cardData.getProperties().putAll(editedCard.getProperties());
					}
				}
				break;
			case 141:
				// The background is stored on the card and also pushed to the surface controller,
				// so the saved data and the display match.
				if (resultCode == Activity.RESULT_OK && data != null) {
					if (data.hasExtra("BackgroundData")) {
						final BackgroundData background = (BackgroundData) data.getSerializableExtra("BackgroundData");
						cardData.setBackgroundData(background);
						cardView.getController().setBackground(background);
					}
				}
				break;
			case 150:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The decoration is added by the file name returned from the picker.
					if (data.hasExtra("SelectedFileName")) {
						String name = data.getStringExtra("SelectedFileName");
						cardView.getController().addDeco(name);
					}
				}
				break;
		}
	}

	/**
	 * Shared by the add-image options; the request code decides which onActivityResult branch
	 * receives the picked image.
	 */
	protected final void pickImage(int requestCode) {
		AnalyticsEvents.trackCall(components.analytics, "Designer", "image/*");
		// 呼び出しイベント
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * プレゼンターの参照をクリア
	 * 
	 * @return プレゼンターの解放結果
	 */
	public final boolean detachPresenter() {
		// Returns false when no presenter is attached; otherwise returns what release reports and
		// clears the field, so a second call returns false.
		boolean released;
		if (presenter == null) {
			released = false;
		} else {
			released = presenter.release();
			presenter = null;
		}
		return released;
	}
}
