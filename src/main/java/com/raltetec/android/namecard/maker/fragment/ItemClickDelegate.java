/*
 * Forwards list item clicks to the fragment's itemClickListener, which is read at each click. The
 * listener can therefore be swapped or cleared later without re-registering, and while none is
 * set, clicks are ignored.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickDelegate
implements AdapterView.OnItemClickListener {
	private ListFragmentBase fragment;

	ItemClickDelegate(ListFragmentBase owner) {
		this.fragment = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.fragment.itemClickListener != null) {
			this.fragment.itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
