/*
 * Panel for a short message: a RelativeLayout with the message background and activity padding,
 * holding one label centred inside it. The label gets the simple-message style and is public, so
 * callers set its text directly.
 */
package com.raltetec.android.namecard.maker.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;

/**
 * 簡素なメッセージを表示するビュー
 */
public final class SimpleMsgView extends RelativeLayout {
	private ActivityLayoutConfig layoutContext;
	public final StyledTextView label;

	public SimpleMsgView(ActivityLayoutConfig context) {
		super(context.activity);
		this.layoutContext = context;

		setId(30);
		setBackgroundResource(R.drawable.simple_msg_background);
		final int lr = this.layoutContext.actPaddingLr;
		final int tb = this.layoutContext.actPaddingTb;
		setPadding(lr, tb, lr, tb);

		// メッセージ表示用ラベル
		label = new StyledTextView(this.layoutContext);
		label.setId(31);
		// Overrides the label's constructor defaults with no gravity, its own colour and size, and
		// multi-line text.
		label.applySimpleMsgStyle();
		label.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				addRule(CENTER_IN_PARENT);
			}
		});
		addView(label);
	}
}
