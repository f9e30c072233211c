package com.raltetec.android.namecard.maker;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * Panel that slides in over the container on a full-size overlay; a click on the overlay outside
 * the panel hides it, and the overlay is removed once the closing animation ends.
 */
public abstract class SlidePanel<V extends View> {

	protected final ActivityLayoutConfig context;
	final ViewGroup container;
	final RelativeLayout overlay;
	protected V view;
	/**
	 * Set when hiding starts; while it is non-null, hide and release treat the panel as already
	 * closing.
	 */
	Animation animation;
	private boolean slideUp;

	public SlidePanel(ActivityLayoutConfig context, ViewGroup container) {
		this.context = context;
		this.container = container;
		this.overlay = new RelativeLayout(context.activity);
		this.overlay.setOnClickListener(new PanelClickListener(this));
	}

	/**
	 * パネルのビューを生成する。
	 */
	protected abstract View createView();

	public final boolean isSlideUp() {
		return slideUp;
	}

	/**
	 * Sliding up enters from the bottom edge, otherwise from the top edge.
	 */
	public final void setSlideUp(boolean slideUp) {
		this.slideUp = slideUp;
	}

	/**
	 * @return {@code true} if the panel was not shown and is now sliding in
	 */
	@SuppressWarnings("unchecked")
	public boolean show() {
		// An overlay with a parent means the panel is shown or still closing.
		if (overlay.getParent() != null) {
			return false;
		}
		// The view is created once and reused on later shows.
		if (view == null) {
			view = (V) createView();
		}
		overlay.addView(view);
		container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.startAnimation(AnimationUtils.loadAnimation(context.activity,
				slideUp ? R.anim.slide_in_up : R.anim.slide_in_down));
		return true;
	}

	/**
	 * Starts the closing animation; a panel that is not shown or already closing is left as it is.
	 */
	public final void hide() {
		if (overlay.getParent() == null || animation != null) {
			return;
		}
		// The exit edge matches the entry edge: a panel that slid up in slides down out.
		animation = AnimationUtils.loadAnimation(context.activity,
				slideUp ? R.anim.slide_out_down : R.anim.slide_out_up);
		animation.setAnimationListener(new ViewRemoveAnimationListener(this));
		view.startAnimation(animation);
	}

	/**
	 * Hides the panel for good.
	 *
	 * @return {@code true} if it was shown
	 */
	public final boolean release() {
		// Read before hide sets animation, so a panel already closing counts as not shown.
		final boolean shown = overlay.getParent() != null && animation == null;
		hide();
		return shown;
	}
}
