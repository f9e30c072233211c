package com.raltetec.android.namecard.maker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.raltetec.android.namecard.maker.adapter.FontExpandableAdapter;
import com.raltetec.android.namecard.maker.view.FontListView;

/**
 * Font picker: lists the loaded fonts of one language with their variants. The choice is kept
 * in the dialog for the dismiss listener to read.
 */
public final class FontSelectDialog extends Dialog {

	private final ActivityLayoutConfig context;
	private final String language;
	/**
	 * Replaced by a child or group click; left as it was if the dialog is cancelled.
	 */
	private String fontId;
	private String variantId;

	public FontSelectDialog(ActivityLayoutConfig context, String language) {
		super(context.activity, R.style.dialogTransparent);
		this.context = context;
		this.language = language;
		// The back key closes the dialog without changing the ids.
		setCancelable(true);
	}

	public final String getFontId() {
		return fontId;
	}

	public final void setFontId(String fontId) {
		this.fontId = fontId;
	}

	public final String getVariantId() {
		return variantId;
	}

	public final void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The adapter marks the font and variant set before the dialog is shown.
		FontExpandableAdapter adapter = new FontExpandableAdapter(context, fontId, variantId, language);
		FontListView listView = new FontListView(context);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new FontChildClickListener(this, adapter));
		listView.setOnGroupClickListener(new FontGroupClickListener(this, adapter));
		setContentView(listView);
		super.onCreate(savedInstanceState);
	}
}
