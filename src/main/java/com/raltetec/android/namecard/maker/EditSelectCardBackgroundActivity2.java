/*
 * Grid screen of background candidates for a card, filtered by a top and a second category taken
 * from the intent or from the first configured category. The column count depends on orientation
 * and card direction, and item width is derived from the screen width, padding and spacing.
 * Loaders are created in onResume, which starts the adapter load, and are canceled and dropped in
 * onPause, so each visible period owns fresh loaders. A selection is either returned to the caller
 * as "BackgroundData" or applied to the card before a designer screen opens. The card must come in
 * the intent; the layout code reads its direction.
 */
package com.raltetec.android.namecard.maker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.adapter.BackgroundAdapter;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardConstant;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.view.IconImageView;

/**
 * カードの背景を選択する画面
 */
public class EditSelectCardBackgroundActivity2 extends RelativeActivityBase {

	/** プログレス・ダイアログ */
	protected LoadingDialog progressDialog;

	/** 背景候補リスト */
	private GridView gridView;

	/** 背景候補リスト */
	protected BackgroundAdapter adapter;

	/** カテゴリの上位 */
	private long topCategory;

	/** カテゴリの下位 */
	private long secondCategory;

	/** カード */
	CardData cardData;

	/** 結果を返すかのフラグ */
	boolean requestResult;

	/** 背景読み込みのコールバック */
	BackgroundLoadCallback backgroundLoader;

	/** サムネイル読み込みのコールバック */
	private ThumbnailLoadCallback thumbnailLoader;

	/** 水平方向の余白 */
	private int horizontalPadding;

	/** アイテム間余白 */
	private int itemSpacing;

	/**
	 * カラム数を取得する。
	 */
	private int getColumnCount(Configuration newConfig){
		// 3 columns only when the device is portrait and the card direction is 1; every other
		// combination gives 4.
		int orientation = newConfig.orientation;
		int cardDirection = cardData.getCardBodyData().getDirection();
		return orientation == Configuration.ORIENTATION_PORTRAIT
				&& cardDirection == 1 ? 3 : 4;
	}

	/**
	 * 選択された背景を結果として返すか、背景を適用してデザイン画面を開く。
	 */
	static void onBackgroundSelected(EditSelectCardBackgroundActivity2 activity, BackgroundData data){
		// Tracking is skipped for null data, but null data is still returned or applied below.
		if(data != null){
			AnalyticsEvents.trackBackgroundSelected(activity.components.analytics, data);
		}
		// In result mode the choice goes back with RESULT_OK and this screen finishes; otherwise
		// it stays open under the designer.
		if(activity.requestResult){
			Intent intent = new Intent();
			intent.putExtra("BackgroundData", data);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}else{
			// The background is set on this screen's card object, which is then sent as the
			// "CardData" extra.
			activity.cardData.setBackgroundData(data);
			Class<?> designerClass;
			// Direction 0 opens the portrait designer; any other value opens the landscape one.
			switch(activity.cardData.getCardBodyData().getDirection()){
			case 0:
				designerClass = PortraitDesignerActivity.class;
				break;
			default:
				designerClass = LandscapeDesignerActivity.class;
				break;
			}
			Intent intent = new Intent(activity.components.activity, designerClass);
			intent.putExtra("CardData", activity.cardData);
			activity.startActivity(intent);
		}
	}

	/**
	 * 横幅を取得する。
	 */
	private int getItemWidth(int columnCount){
		// Screen width minus both side paddings and the gaps between columns, split evenly with
		// integer division. At 720 px, 20 px padding, 10 px spacing and 4 columns: (720 - 40 - 30)
		// / 4 = 650 / 4 = 162.
		return (components.displayMetrics.widthPixels - horizontalPadding * 2 - itemSpacing * (columnCount - 1)) / columnCount;
	}

	@Override
	protected final String getHelpFileName() {
		return "bgselect.html";
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		/* インテントの取得 */
		Intent intent = this.getIntent();
		if(intent != null){
			/* 名刺データ */
			if(intent.hasExtra("CardData")){
				cardData = (CardData)intent.getSerializableExtra("CardData");
			}
			/* カテゴリトップ */
			if(intent.hasExtra("TopCaregory")){
				// The extra must be a Long, since it is unboxed into the primitive field.
				topCategory = (Long)intent.getSerializableExtra("TopCaregory");
			}else{
				// With no top category given, the first configured top category is used.
				topCategory = CardConstant.BackgroundCategory.TopCategories[0];
			}
			/* カテゴリセカンド */
			if(intent.hasExtra("SecondCategory")){
				secondCategory = (Long)intent.getSerializableExtra("SecondCategory");
			}else{
				// The default second category is the first one listed for the chosen top category,
				// so topCategory must be resolved first.
				secondCategory = CardConstant.BackgroundCategory.SecondCategories.get(topCategory)[0];
			}
			/* 結果を返すモードか */
			if(intent.hasExtra("RequestResult")){
				requestResult = intent.getBooleanExtra("RequestResult", false);
			}
		}

		showHeaderTitle(R.string.editcardbg_title);
		// Canceled is the starting result; only onBackgroundSelected in result mode replaces it.
		this.setResult(Activity.RESULT_CANCELED);
		/* ロード文言 */
		progressDialog = new LoadingDialog(components);
		progressDialog.setCancelable(true);
		// The dialog is cancelable, and cancellation is routed to BackgroundCancelListener.
		progressDialog.setOnCancelListener(new BackgroundCancelListener(this));
		progressDialog.setMessage(R.string.diag_prog_msg_loading);

		/* 背景候補のリストを生成 */
		/* 背景候補（中身） */
		LayoutInflater inflater
		= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = (GridView)inflater.inflate(R.layout.bg_grid, this.contentLayout, false);
		gridView.setBackgroundColor(
				this.components.resources.getColor(R.color.list_background));
		gridView.setSelector(R.drawable.list_selector);
		gridView.setScrollingCacheEnabled(false);

		// 13.3334 dp and 6.6667 dp are converted to pixels and rounded; at density 1.5 they become
		// 20 and 10. getItemWidth reuses these same values.
		this.horizontalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.3334f, components.displayMetrics));
		this.itemSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.6667f, components.displayMetrics));

		Configuration config = this.components.resources.getConfiguration();

		int colCount = getColumnCount(config);
		gridView.setNumColumns(colCount);
		gridView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		gridView.setHorizontalSpacing(this.itemSpacing);
		gridView.setVerticalSpacing(this.itemSpacing);

		/* 背景が無い時に表示する画像 */
		IconImageView emptyIcon = new IconImageView(components);
		gridView.setEmptyView(emptyIcon);

		/* グリッドビューに表示する添付画像のアダプタ */
		adapter = new BackgroundAdapter(components, cardData.getCardBodyData().getDirection());
		// The adapter is built with the card's direction.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));

		LayoutParams gridParams
		= new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridParams.addRule(RelativeLayout.ALIGN_LEFT);
		gridParams.addRule(RelativeLayout.ALIGN_TOP);
		/* 背景候補リストを表示 */
		contentLayout.addView(gridView, gridParams);
	}

	/**
	 * Both the column count and the thumbnail size are derived again from the new configuration,
	 * so the adapter's sizing follows the grid.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/* カラム数を設定 */
		int colCount = getColumnCount(newConfig);
		gridView.setNumColumns(colCount);
		// The adapter receives the column count together with the matching item width.
		adapter.setThumbnailSize(colCount, getItemWidth(colCount));
	}



	/**
	 * The adapter is reset and both loaders are canceled and set to null; onResume creates new
	 * ones before the next load.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adapter.reset();
		thumbnailLoader.cancel();
		backgroundLoader.cancel();
		thumbnailLoader = null;
		backgroundLoader = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 読み込みコールバックを生成 */
		this.thumbnailLoader = new ThumbnailLoadCallback(this);
		backgroundLoader = new BackgroundLoadCallback(this);

		Configuration config = components.resources.getConfiguration();
		int colCount = getColumnCount(config);

		// The load is filtered by the card's locale, the second category and the upper bound that
		// getSecondMax gives for that category, and sized by the current column count and item
		// width.
		this.adapter.loadBackgrounds(

				this.thumbnailLoader,
				this.cardData.getLocale(),
				this.secondCategory,
				CardConstant.BackgroundCategory.getSecondMax(this.secondCategory),
				colCount,
				getItemWidth(colCount));
	}
}
