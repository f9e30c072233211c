package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.render.RenderTask;

/**
 * Once attached to the renderer, it starts image picking with request code 131.
 */
final class DelayedActionTask
extends RenderTask {
	private DesignerFragment designer;

	DelayedActionTask(DesignerFragment designer) {
		super();
		this.designer = designer;
	}

	@Override
	protected final void onAttached() {
		designer.pickImage(131);
	}
}
