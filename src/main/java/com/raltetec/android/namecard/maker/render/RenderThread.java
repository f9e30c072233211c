/*
 * A frame loop that, on each step, locks the view's surface canvas, lets the view's controller
 * draw into it and posts the result. The rate starts at 15, and onTick replaces it, which gives
 * the card code control over the redraw speed.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.raltetec.android.namecard.maker.util.FrameLoopThread;

final class RenderThread extends FrameLoopThread implements FrameCallback {

	private CardSurfaceView view;

	public RenderThread(final CardSurfaceView view) {
		super(CardSurfaceView.drawThreadName);
		this.view = view;
		this.setFrameRate(15);
	}

	@Override
	protected final void step() {
		final SurfaceHolder holder = this.view.getHolder();
		final Canvas c = holder.lockCanvas();
		this.view.controller.draw(c);
		holder.unlockCanvasAndPost(c);
	}

	@Override
	public final void onTick(final int tick) {
		this.setFrameRate(tick);
	}

}
