package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.render.RenderTask;

/**
 * Once attached to a tapped image stub, it starts image picking with request code 131.
 */
final class ImagePickTask
extends RenderTask {
	private DesignerFragment designer;

	ImagePickTask(DesignerFragment designer) {
		super();
		this.designer = designer;
	}

	@Override
	protected final void onAttached() {
		// Request code 131, distinct from the 130 of the add-image option, marks this path.
		designer.pickImage(131);
	}
}
