package com.raltetec.android.namecard.maker.view;

import android.view.MotionEvent;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;

/**
 * 長押しで連打可能なボタン。
 */
public final class RepeatImageButton extends IconImageView {
	/**
	 * Set while a touch is down or moving over the button; RepeatClickRunnable reads it to decide
	 * whether to keep repeating.
	 */
	boolean pressed = false;
	final Runnable repeatClick = new RepeatClickRunnable(this);

	public RepeatImageButton(ActivityLayoutConfig context) {
		super(context);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only touches the base view consumes start or continue repeating; an unconsumed touch
		// stops it.
		boolean consumed = super.onTouchEvent(event);
		if (consumed) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				// A hold longer than 750 ms starts repeated clicks through RepeatClickRunnable. A
				// runnable still pending from an earlier tap is dropped, so it cannot fire early.
				removeCallbacks(repeatClick);
				postDelayed(repeatClick, 750L);
				break;
			case MotionEvent.ACTION_MOVE:
				pressed = true;
				break;
			default:
				// Up, cancel and any other action end the repeat; the pending runnable stays
				// posted but does nothing once pressed is false.
				pressed = false;
				break;
			}
		} else {
			pressed = false;
		}
		return consumed;
	}
}
