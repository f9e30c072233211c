/*
 * Card style selection screen that shows a DirectionAdapter list filling the content area and
 * handles taps with DirectionItemClickListener. The header uses the list's background drawable so
 * the two look alike.
 */
package com.raltetec.android.namecard.maker;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.raltetec.android.namecard.maker.view.MyListView;

/**
 * カードスタイル選択画面
 */
public class EditSelectDirectionActivity extends RelativeActivityBase {

	/** スタイル候補アダプタ */
	private DirectionAdapter adapter;

	private MyListView listView;

	@Override
	protected final String getHelpFileName() {
		return "style.html";
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		showHeaderTitle(R.string.editdirection_title);

		this.adapter = new DirectionAdapter(this);

		/* スタイルのリストを生成 */
		listView = new MyListView(this);
		listView.setId(110);
		listView.setAdapter(adapter);
		RelativeLayout.LayoutParams listParams
		= new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.ALIGN_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_TOP);
		/* スタイルのリストを表示 */
		contentLayout.addView(listView, listParams);
		// mutate gives this use its own drawable state, so later changes through the header do not
		// reach other drawables loaded from the same resource.
		headerView.setBackgroundDrawable(listView.getBackground().mutate());

		// The listener is attached after the list is in the layout.
		listView.setOnItemClickListener(new DirectionItemClickListener(this));
	}

}
