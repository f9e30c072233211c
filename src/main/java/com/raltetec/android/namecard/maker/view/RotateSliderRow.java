/*
 * Palette row that edits an element's rotation in whole degrees from -180 to 180 through a seek
 * bar, a signed numeric field and repeating plus and minus buttons. The seek bar holds the angle
 * minus minAngle, and its progress is the single path of change. onProgressChanged rewrites the
 * field and writes the angle to the item, while typed text and button clicks only move the seek
 * bar. refresh() pulls the item's rotation into both controls.
 */
package com.raltetec.android.namecard.maker.view;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.render.ElementControl;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.view.drawable.PaddedRoundDrawable;

public final class RotateSliderRow extends PaletteRow<ElementControl> implements TextWatcher,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private StyledEditText valueEdit;
	private PaletteSlider angleSeek;
	private RepeatImageButton plusButton, minusButton;

	private int minAngle = -180;

	private int maxAngle = 180;

	private int angle = 0;

	public RotateSliderRow(ActivityLayoutConfig context) {
		super(context);

		setId(23000);

		// ^................^
		// |Spin-icon Value|
		// ----------------
		// |Seekbar(Slider) + -|
		// vvvvvvvvvvvvvvvvvv
		setOrientation(VERTICAL);
		final int seekMargin = layoutContext.resources
				.getDimensionPixelSize(R.dimen.design_palette_value_seek_margin);
		final int itemMargin = layoutContext.resources
				.getDimensionPixelSize(R.dimen.design_palette_value_item_margin);
		// Spin icon and Value
		LinearLayout spinAndValue = new LinearLayout(layoutContext.activity);
		spinAndValue.setOrientation(HORIZONTAL);
		spinAndValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(spinAndValue);
		// Spin icon
		RelativeLayout spinCont = new RelativeLayout(layoutContext.activity);
		spinCont.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				// Weight 1 lets this container take the spare width, pushing the right-aligned
				// icon up against the value field.
				weight = 1;
			}
		});
		spinAndValue.addView(spinCont);
		IconImageView spinIco = new IconImageView(layoutContext);
		spinIco.setImageResource(R.drawable.palette_spinobj);
		spinIco.setSelected(true);
		spinIco.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				addRule(RelativeLayout.CENTER_VERTICAL);
			}
		});
		spinCont.addView(spinIco);
		// Value
		valueEdit = new StyledEditText(layoutContext);
		valueEdit.setId(23003);
		valueEdit.setBackgroundDrawable(new PaddedRoundDrawable(layoutContext.resources));
		valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				layoutContext.resources.getDimension(R.dimen.design_palette_value_edit_text_size));
		valueEdit.setTextColor(layoutContext.resources
				.getColorStateList(R.color.design_palette_value_edit_text));
		// Signed number input lets the user type a leading minus for negative angles.
		valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		valueEdit.setSingleLine();
		valueEdit.setEms(2);
		valueEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		valueEdit.addTextChangedListener(this);
		// The field's text is not saved or restored by the framework; its value is set from the
		// item through refresh() and from the seek bar instead.
		valueEdit.setSaveEnabled(false);
		valueEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				gravity = Gravity.CENTER_VERTICAL;
				leftMargin = seekMargin;
			}
		});
		spinAndValue.addView(valueEdit);
		// Slider
		LinearLayout slider = new LinearLayout(layoutContext.activity);
		slider.setOrientation(HORIZONTAL);
		slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
						layoutContext.displayMetrics);
			}
		});
		addView(slider);
		// Seek bar(slider)
		angleSeek = new PaletteSlider(layoutContext);
		angleSeek.setId(23001);
		// Progress 0..360 maps to angles -180..180, e.g. progress 225 is 45 degrees.
		angleSeek.setMax(maxAngle - minAngle);
		angleSeek.setOnSeekBarChangeListener(this);
		angleSeek.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				weight = 1;
				gravity = Gravity.CENTER_VERTICAL;
				rightMargin = seekMargin;
			}
		});
		slider.addView(angleSeek);
		// plus button
		plusButton = new RepeatImageButton(layoutContext);
		plusButton.setId(23002);
		plusButton.setOnClickListener(this);
		plusButton.setImageResource(R.drawable.palette_plus);
		plusButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				gravity = Gravity.CENTER_VERTICAL;
			}
		});
		slider.addView(plusButton);
		// minus button
		minusButton = new RepeatImageButton(layoutContext);
		minusButton.setId(23003);
		minusButton.setOnClickListener(this);
		minusButton.setImageResource(R.drawable.palette_minus);
		minusButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				leftMargin = itemMargin;
				gravity = Gravity.CENTER_VERTICAL;
			}
		});
		slider.addView(minusButton);
	}

	private int getAngle() {
		// Reads the rotation straight from the item, so callers need a non-null item.
		return item.getRotation();
	}

	@Override
	protected final void refresh() {
		// アイテムの回転角を表示に反映する
		if (item != null) {
			// E.g. rotation 45 sets progress 225 and text "45"; if the progress changed, the seek
			// bar also calls onProgressChanged, which writes the same 45 back to the item.
			int convAngle = getAngle();
			angleSeek.setProgress(convAngle - minAngle);
			valueEdit.setText(String.valueOf(convAngle));
			// Puts the cursor after the last digit so further typing appends.
			valueEdit.setSelection(valueEdit.getText().length());
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click",
				"ItemRotateSliderRow.EditText");
		try {
			// Empty text or a lone minus sign fails to parse and is only logged, leaving the
			// colour and the seek bar as they were.
			int value = Integer.parseInt(s.toString());
			// An out-of-range value such as 200 only turns the text to the error colour; the seek
			// bar and the item keep the old angle.
			if (value >= minAngle && value <= maxAngle) {
				valueEdit.setTextColor(layoutContext.resources
						.getColorStateList(R.color.design_palette_value_edit_text));
				// This calls onProgressChanged, which sets the same text again. The repeated
				// watcher call then sets an unchanged progress, which the seek bar ignores, so the
				// cycle ends.
				angleSeek.setProgress(value - minAngle);
			} else {
				valueEdit.setTextColor(layoutContext.resources
						.getColorStateList(R.color.design_palette_value_edit_text_error));
			}
		} catch (NumberFormatException e) {
			DebugLog.debugWithError(this.getClass(), "afterTextChanged", e);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Unused
	}

	@Override
	public final void onClick(final View view) {
		if (item != null) {
			switch (view.getId()) {
			case 23002:
				AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click",
						"ItemRotateSliderRow.Up");
				// Steps from the item's current rotation, not from the field. At 180, the
				// requested 361 is held within the seek bar's maximum of 360, so the angle stays
				// 180.
				angleSeek.setProgress(getAngle() + 1 - minAngle);
				break;
			case 23003:
				AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click",
						"ItemRotateSliderRow.Down");
				angleSeek.setProgress(getAngle() + -1 - minAngle);
				break;
			}
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user drags and for programmatic changes alike, since fromUser is not checked;
		// e.g. progress 90 gives -90 degrees.
		final int angle = progress + minAngle;
		valueEdit.setText(String.valueOf(angle));
		valueEdit.setSelection(valueEdit.getText().length());
		// 変化をアイテムに反映
		if (item != null)
			item.setRotation(angle);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Unused
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Unused
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Unused
	}

}
