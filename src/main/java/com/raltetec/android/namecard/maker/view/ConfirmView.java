/*
 * Builds a centered confirmation panel: a framed vertical box with a message and a row of yes and
 * no buttons, styled from the shared layout config. Callers set the message text and attach
 * handlers to the public buttons. The panel removes itself from its parent when its fade-out ends,
 * or at once through dismiss, which calls the same end handler. hideButtons collapses the row so
 * only the message shows.
 */
package com.raltetec.android.namecard.maker.view;

import android.util.FloatMath;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.view.drawable.FrameDrawable;

public final class ConfirmView extends RelativeLayout implements Animation.AnimationListener {
    public final StyledTextView message;
    public final ThemedButton yesButton, noButton;
    private final Animation fadeOut;
    private LinearLayout buttonRow;
    private LinearLayout container;
    private ActivityLayoutConfig config;

    public ConfirmView(ActivityLayoutConfig config) {
        super(config.activity);
        this.config = config;
        setId(25000);

        // 13 dp rounded up to whole pixels, e.g. 19.5 px at density 1.5 becomes 20; top and bottom
        // reuse the activity's vertical padding.
        int padding = (int) FloatMath.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, config.displayMetrics));
        setPadding(padding, config.actPaddingTb, padding, config.actPaddingTb);

        container = new LinearLayout(config.activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(new FrameDrawable(config.resources));
        container.setPadding(config.actPaddingLr, config.actPaddingTb, config.actPaddingLr, config.actPaddingTb);

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Full width but wrapped height, centered, so the box sits in the middle of the panel
        // whatever its height.
        containerParams.addRule(CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);
        addView(container);

        // getDimension already returns pixels, hence COMPLEX_UNIT_PX below rather than scaled
        // units.
        float textSize = config.resources.getDimension(R.dimen.design_desc_text);

        message = new StyledTextView(config);
        message.setId(25001);
        message.setTextColor(config.resources.getColorStateList(R.color.design_desc_text));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // No added spacing; each line's height is multiplied by 1.5.
        message.setLineSpacing(0, 1.5f);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        msgParams.gravity = Gravity.CENTER_HORIZONTAL;
        message.setLayoutParams(msgParams);
        container.addView(message);

        buttonRow = new LinearLayout(config.activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 10 dp gap above the buttons, truncated to an int, e.g. 15 px at density 1.5.
        buttonRowParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                config.displayMetrics);
        buttonRow.setLayoutParams(buttonRowParams);
        container.addView(buttonRow);

        yesButton = new ThemedButton(config);
        yesButton.setId(25002);
        yesButton.setSilverStyle();
        yesButton.setText(R.string.yes);
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        yesParams.gravity = Gravity.CENTER_VERTICAL;
        yesButton.setLayoutParams(yesParams);
        buttonRow.addView(yesButton);

        noButton = new ThemedButton(config);
        noButton.setId(25003);
        noButton.setSilverStyle();
        noButton.setText(R.string.no);
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        noParams.gravity = Gravity.CENTER_VERTICAL;
        // Only the no button gets a left margin, which leaves a single 10 dp gap between the two
        // buttons.
        noParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, config.displayMetrics);
        noButton.setLayoutParams(noParams);
        buttonRow.addView(noButton);

        fadeOut = AnimationUtils.loadAnimation(config.activity, android.R.anim.fade_out);
        // The panel listens to its own fade so the end callback can detach it.
        fadeOut.setAnimationListener(this);
    }

    public final void hideButtons() {
        // GONE rather than INVISIBLE, so the row takes no space and the box shrinks around the
        // message.
        buttonRow.setVisibility(View.GONE);
    }

    public final void startFadeOut() {
        startAnimation(fadeOut);
    }

    public final void dismiss() {
        // Cancels any running fade, then calls the end handler directly so removal happens now
        // instead of after the animation.
        clearAnimation();
        onAnimationEnd(fadeOut);
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Detaches this view only when its parent is a ViewGroup; a second call after removal
        // finds no parent and returns, so dismiss after a finished fade does nothing.
        ViewParent parent = getParent();
        if (parent == null || !(parent instanceof ViewGroup)) return;
        ViewGroup vgParent = (ViewGroup) parent;
        vgParent.removeView(this);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
