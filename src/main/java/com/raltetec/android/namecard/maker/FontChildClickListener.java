package com.raltetec.android.namecard.maker;

import android.view.View;
import android.widget.ExpandableListView;

import com.raltetec.android.namecard.maker.adapter.FontExpandableAdapter;
import com.raltetec.android.namecard.maker.model.FontData2;

/**
 * A variant row tapped: it becomes the dialog's choice, and the dialog closes.
 */
final class FontChildClickListener implements ExpandableListView.OnChildClickListener {

	final FontSelectDialog dialog;
	private final FontExpandableAdapter adapter;

	FontChildClickListener(FontSelectDialog dialog, FontExpandableAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		final FontData2.FontVariant variant = adapter.getChild(groupPosition, childPosition);
		// Both ids come from the same variant, so the pair read after dismiss always belongs
		// together.
		dialog.setFontId(variant.getFontId());
		dialog.setVariantId(variant.getVariantId());
		// Closed on the next loop, after the tap has been drawn.
		parent.post(new DismissDialogRunnable(this));
		// True marks the click as handled, so the list does no default handling of its own.
		return true;
	}
}
