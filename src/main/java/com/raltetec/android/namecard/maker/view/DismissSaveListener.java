/*
 * When the font selection dialog closes, reads the font and variant IDs it ends with. If either
 * differs from the pair captured when this listener was built, it writes both onto the host row's
 * item. The initial pair is fixed at construction, so a listener has to be created with the values
 * shown as the dialog opens. If neither value changed, the item is left untouched.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.DialogInterface;

import com.raltetec.android.namecard.maker.FontSelectDialog;
import com.raltetec.android.namecard.maker.util.StringUtils;

/**
 * ダイアログを閉じた時、フォントまたはバリアントが変わっていればテキストスタイルに反映する
 */
final class DismissSaveListener implements DialogInterface.OnDismissListener {
	private TextItemStyleRow dialogHost;
	private final FontSelectDialog fontDialog;
	private final String initialFont, initialVariant;

	DismissSaveListener(TextItemStyleRow holder, FontSelectDialog fontDialog, String initialFont,
			String initialVariant) {
		this.dialogHost = holder;
		this.fontDialog = fontDialog;
		this.initialFont = initialFont;
		this.initialVariant = initialVariant;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		final String font = fontDialog.getFontId();
		final String variant = fontDialog.getVariantId();
		if (!StringUtils.equalsNonNull(font, initialFont)
				|| !StringUtils.equalsNonNull(variant, initialVariant)) {
			dialogHost.item.setFontId(font);
			dialogHost.item.setVariantId(variant);
		}
	}
}
