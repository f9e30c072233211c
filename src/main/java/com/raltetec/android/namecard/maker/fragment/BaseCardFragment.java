/*
 * Keeps a serializable size spec on a card fragment's root view across recreation. onCreateView
 * first fetches the host's shared components (the host must be an ActivityBase, or the cast
 * fails), restores any saved spec, lets the subclass build its view through createView, and then
 * applies the spec to that view. setLayoutSpec may be called before or after the view exists,
 * since the spec is kept in the field either way. The spec is also written to the saved state, so
 * a recreated fragment gets the same size.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.ActivityBase;
import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.layout.SizedLayoutParams;

public abstract class BaseCardFragment
extends Fragment {
	protected ActivityLayoutConfig components;

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// A null spec is saved too, and it comes back as null because the key is still present.
		outState.putSerializable(SizedLayoutParams.SERIALIZE_KEY, this.layoutSpec);
	}

	private SizedLayoutParams layoutSpec;
	public final void setLayoutSpec(SizedLayoutParams layout) {
		this.layoutSpec = layout;
		// A null spec only clears the field, and the view keeps its current layout params.
		if(this.layoutSpec != null) {
			View root = getView();
			if(root != null) {
				root.setLayoutParams(this.layoutSpec.toLayoutParams());
				root.requestLayout();
			}
		}
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// components is set before createView, because subclasses use it there.
		components = ((ActivityBase) getActivity()).getComponents();

		if(savedInstanceState != null
				&& savedInstanceState.containsKey(SizedLayoutParams.SERIALIZE_KEY)) {
			this.layoutSpec = (SizedLayoutParams) savedInstanceState.getSerializable(SizedLayoutParams.SERIALIZE_KEY);
		}

		View root = createView(inflater, container, savedInstanceState);

		if(root != null
				&& this.layoutSpec != null) {
			root.setLayoutParams(this.layoutSpec.toLayoutParams());
		}

		return root;
	}
}
