/*
 * Callback through which a selected ShareType is reported to a listener.
 */
package com.raltetec.android.namecard.maker;

import com.raltetec.android.namecard.maker.model.ShareType;

public interface ShareTypeListener {

	public void onShareTypeSelected(ShareType type);
}
