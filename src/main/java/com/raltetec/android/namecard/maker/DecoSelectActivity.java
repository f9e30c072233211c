/*
 * Grid screen that shows candidate decoration pictures and returns the chosen file name to its
 * caller. The result starts as canceled and becomes RESULT_OK with a "SelectedFileName" extra only
 * when a picture already stored in the KeyValueStore is tapped. Tapping a picture that is not
 * stored shows a cancelable loading dialog and queues a load on DecoPictureLoader. Canceling that
 * dialog cancels the loader and replaces it with a new one. The column count follows the screen
 * width and is recomputed on configuration changes.
 */
package com.raltetec.android.namecard.maker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.adapter.DecoPictureAdapter;
import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.database.KeyValueStore;
import com.raltetec.android.namecard.maker.model.DecoPicture;
import com.raltetec.android.namecard.maker.view.MyGridView;

import java.util.List;

/**
 * デコーレーション候補画像を表示しユーザーに選択させる画面
 */
public class DecoSelectActivity extends RelativeActivityBase
implements DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {

	/** デコーレーション候補グリッド */
	private MyGridView gridView;

	/** グリッドビューに表示する添付画像のアダプタ */
	private DecoPictureAdapter adapter;

	/** デコーレーション画像ダウンロードハンドラ */
	private DecoPictureLoader downloader;

	/** プログレス・ダイアログ */
	LoadingDialog progressDialog;

	/** 画像内部データベース */
	KeyValueStore pictureStore;

	/**
	 * 画像の選択結果を返す。
	 *
	 * @param fileName 添付ファイル名
	 */
	protected final void finishWithFileName(String fileName){
		// Sets the OK result and finishes in one step, so the caller receives the name as
		// "SelectedFileName".
		Intent intent = new Intent();
		intent.putExtra("SelectedFileName", fileName);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * カラム数を設定する。
	 */
	private void updateColumnCount(){
		/* カラム数を設定 */
		int colCount = components.displayMetrics.widthPixels / 50 + 1;
		// The column count is width/50 + 1 with integer division: a 720-pixel-wide display gives
		// 14 + 1 = 15 columns. The grid and the adapter get the same count so cell sizing agrees.
		this.gridView.setNumColumns(colCount);
		this.adapter.setColumnCount(colCount);
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		/* タイトル設定 */
		showHeaderTitle(R.string.decoselect_title);

		/* 初期化 */
		pictureStore = KeyValueStore.getInstance(this);
		downloader = new DecoPictureLoader(this);

		/* グリッドビュー */
		adapter = new DecoPictureAdapter(components);
		gridView = new MyGridView(this);

		gridView.setAdapter(adapter);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setPadding(components.actPaddingLr, 0,
				components.actPaddingLr, 0);
		gridView.setOnItemClickListener(this);

		LayoutParams gridParams
		= new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		gridView.setLayoutParams(gridParams);
		/* デコーレーション候補グリッドを表示 */
		contentLayout.addView(gridView);

		/* カラム数を設定 */
		// This must run after gridView and adapter exist, because it sets columns on both.
		updateColumnCount();

		// Canceled is the default result; only finishWithFileName replaces it with OK.
		setResult(RESULT_CANCELED);
	}

	/**
	 * List.remove uses equals, so this drops the entry that equals a help-icon pair with an empty
	 * label; this screen offers no help item.
	 */
	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);
		menuItems.remove(new IdLabelPair(R.drawable.ic_menu_help, ""));
	}

	@Override
	protected final boolean shouldShowAds() {
		return false;
	}

	/**
	 * The canceled loader is discarded and a fresh one created, so the next tap queues on a loader
	 * that has not been canceled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		this.downloader.cancel();
		this.downloader = new DecoPictureLoader(this);
	}

	/**
	 * The width changes on rotation, so the column count is derived again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/* カラム数を設定 */
		updateColumnCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item is ignored.
		DecoPicture pic = this.adapter.getItem(position);
		if (pic != null) {
			// A picture already in the store is returned at once without a load.
			if(pic.isDownloaded(this.pictureStore)){
				this.finishWithFileName(pic.getFileName());
			}else{
				/* ロード文言 */
				if(progressDialog == null){
					// The dialog is created on first need and reused; cancelling it calls back
					// into onCancel on this activity.
					progressDialog = new LoadingDialog(components);
					progressDialog.setMessage(R.string.diag_prog_msg_loading);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(this);
				}
				this.progressDialog.show();
				String fileName = pic.getFileName();
				Bundle data = new Bundle();
				data.putString("fileName", fileName);
				// The load request carries only the file name, under the "fileName" key.
				this.downloader.queueLoad(data);
			}
		}
	}
}
