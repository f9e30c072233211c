package com.raltetec.android.namecard.maker;

import android.view.View;
import android.widget.ExpandableListView;

import com.raltetec.android.namecard.maker.adapter.FontExpandableAdapter;
import com.raltetec.android.namecard.maker.model.FontData2;

import java.util.List;

/**
 * A font row tapped: a font with one usable variant is chosen at once and the dialog closes;
 * any other font opens or closes its list of variants.
 */
final class FontGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final FontSelectDialog dialog;
	private final FontExpandableAdapter adapter;

	FontGroupClickListener(FontSelectDialog dialog, FontExpandableAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		final List<FontData2.FontVariant> variants = adapter.getVariants(adapter.getGroup(groupPosition));
		if (variants.size() != 1) {
			// False lets the list expand or collapse the group as usual, also for a font with no
			// variants.
			return false;
		}
		dialog.setFontId(variants.get(0).getFontId());
		dialog.setVariantId(variants.get(0).getVariantId());
		// Closed on the next loop, as in FontChildClickListener.
		parent.post(new FontGroupDismissRunnable(this));
		// True keeps the group from expanding, since the choice is already made.
		return true;
	}
}
