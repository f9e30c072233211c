/*
 * Help screen that shows a bundled HTML page in a WebView filling the content area. The page is
 * app assets under help, then a folder named by the normalized language of the current locale,
 * then the "FileName" extra. Without that extra the screen finishes at once. Back first steps
 * through the WebView history.
 */
package com.raltetec.android.namecard.maker;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

import java.util.List;

/**
 * ヘルプ画面
 */
public class HelpActivity extends RelativeActivityBase {

	/** ヘルプビュー */
	private WebView webView;

	/** ヘルプ表示用クライアント */
	private WebViewClient webViewClient = new HelpWebViewClient(this);

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		String fileName = null;

		/* インテントの取得 */
		Intent intent = getIntent();
		if(intent != null){
			/* ヘルプファイル名 */
			fileName = intent.getStringExtra("FileName");
		}

		// No file name means nothing to show, so no WebView is created.
		if(fileName == null){
			finish();
		}else{
			webView = new WebView(this);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebViewClient(webViewClient);

			// For file name profile.html the address is the base folder for the language with
			// profile.html appended.
			String helpBaseUrl = String.format("file:///android_asset/help/%s/",
					LocaleUtils.normalizeLanguage(getResources().getConfiguration().locale));
			webView.loadUrl(helpBaseUrl+fileName);

			RelativeLayout.LayoutParams webParams =
					new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
							);
			webParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			webParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			webView.setLayoutParams(webParams);
			/* ヘルプを表示 */
			contentLayout.addView(webView);
		}
	}

	/**
	 * Removes the help entry, since this is the help screen itself.
	 */
	@Override
	public final void buildMenuItems(List<IdLabelPair> menuItems) {
		super.buildMenuItems(menuItems);
		menuItems.remove(new IdLabelPair(R.drawable.ic_menu_help, ""));
	}

	/**
	 * Back goes to the previous page while the WebView has history; only then does the activity
	 * handle it.
	 */
	@Override
	public void onBackPressed() {
		/* WebViewの場合、戻るボタンを押すと直前の表示に展開する */
		if(webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

}
