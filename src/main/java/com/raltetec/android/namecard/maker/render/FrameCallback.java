/*
 * Receives a tick value, which RenderThread uses as its new frame rate.
 */
package com.raltetec.android.namecard.maker.render;

public interface FrameCallback {
	void onTick(final int tick);
}
