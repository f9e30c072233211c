/*
 * Shows a non-cancellable, untitled dialog with a spinning progress icon above a message line,
 * both centred. The views are built in code in onCreate. setMessage may be called earlier, because
 * the text is kept in a field and applied once the message view exists. The spin animation is
 * prepared in the constructor and handed to a StartAnimationRunnable posted to the container after
 * the content view is set.
 */
package com.raltetec.android.namecard.maker;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.view.IconImageView;
import com.raltetec.android.namecard.maker.view.StyledTextView;
import com.raltetec.android.namecard.maker.view.animation.StepRotateAnimation;

public final class LoadingDialog extends Dialog {

	private ActivityLayoutConfig context;

	protected Animation spinAnimation;
	protected IconImageView spinnerView;

	private String message;

	private RelativeLayout container;
	private StyledTextView messageView;

	public LoadingDialog(ActivityLayoutConfig context) {
		super(context.activity, R.style.dialogTransparent);
		this.context = context;

		setCancelable(false);

		// One full rotation per second, repeated indefinitely, with a linear interpolator so the
		// turning speed stays even.
		spinAnimation = new StepRotateAnimation();
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setDuration(1000);
		spinAnimation.setInterpolator(new LinearInterpolator());
	}

	public final void setMessage(int stringId) {
		setMessage(context.resources.getString(stringId));
	}

	public final void setMessage(String message) {
		// messageView is null until onCreate runs, so early calls only store the text.
		if (messageView != null) {
			messageView.setText(message);
		}
		this.message = message;
	}

	@Override
	protected final void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout.LayoutParams layoutParams;
		LinearLayout.LayoutParams itemParams;

		container = new RelativeLayout(context.activity);
		// With no layout file, each built view gets a fixed id in code.
		container.setId(210);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(container);

		LinearLayout column = new LinearLayout(context.activity);
		column.setId(211);
		column.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		column.setLayoutParams(layoutParams);
		container.addView(column);

		spinnerView = new IconImageView(context);
		spinnerView.setId(140);
		spinnerView.setImageResource(R.drawable.progress);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity = Gravity.CENTER_HORIZONTAL;
		spinnerView.setLayoutParams(itemParams);
		column.addView(spinnerView);

		messageView = new StyledTextView(context);
		messageView.setId(150);
		messageView.setTextColor(context.resources
				.getColor(R.color.diag_prog_msg_color));
		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being
		// scaled a second time.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources
				.getDimension(R.dimen.diag_prog_msg_size));
		// Applies any message set before onCreate.
		setMessage(message);
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity = Gravity.CENTER_HORIZONTAL;
		messageView.setLayoutParams(itemParams);
		column.addView(messageView);

		// Posting defers the animation start until the container's queued work runs, after the
		// view tree is set up.
		container.post(new StartAnimationRunnable(this));
		super.onCreate(icicle);
	}
}
