/*
 * Edits one numeric text property of the palette's current item (size, letter spacing, line
 * spacing or rotation) through a row of icons that picks the property, a signed number field, and
 * a slider with plus and minus buttons. The seek bar is the hub: its progress is the value minus
 * the selected range's min, and onProgressChanged writes the value to both the number field and
 * item. Typing a valid number, pressing plus or minus, and switching property all go through
 * seekBar.setProgress. applyValue re-reads item whenever the property changes or refresh is
 * called.
 */
package com.raltetec.android.namecard.maker.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.view.drawable.PaddedRoundDrawable;

import java.util.EnumMap;

public final class TextItemValueRow extends ItemPaletteRow implements TextWatcher, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener
{
	/**
	 * One icon per AdjustRange value, filled in by the constructor; selectType looks up both the
	 * current and the new icon here, so every AdjustRange needs an entry.
	 */
	private EnumMap<AdjustRange, IconImageView> buttons = new EnumMap<AdjustRange, IconImageView>(AdjustRange.class);
	private StyledEditText valueEdit;
	private PaletteSlider seekBar;
	private RepeatImageButton plusButton, minusButton;

	/**
	 * Property that the slider and number field currently edit; starts as Size and changes only
	 * through selectType.
	 */
	private AdjustRange currentType = AdjustRange.Size;

	public TextItemValueRow(ActivityLayoutConfig layoutContext)
	{
		super(layoutContext);

		Context context = layoutContext.activity;
		final int margin = layoutContext.resources.getDimensionPixelSize(R.dimen.design_palette_value_item_margin);

		setId(26000);
		setOrientation(LinearLayout.VERTICAL);
		// Clears left, top and right padding while keeping whatever bottom padding is already set.
		setPadding(0, 0, 0, getPaddingBottom());

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topLayoutParams);
		addView(topLayout);

		// Icons are added in AdjustRange declaration order, each with weight 1, so they share the
		// width left beside the number field.
		for (AdjustRange type : AdjustRange.values())
		{
			IconImageView iconView = new IconImageView(layoutContext);
			iconView.setOnClickListener(this);

			switch (type)
			{
				case Size:
					iconView.setId(26020);
					iconView.setImageResource(R.drawable.palette_fontsize);
					break;

				case FontMargin:
					iconView.setId(26021);
					iconView.setImageResource(R.drawable.palette_fontspace);
					break;

				case LineMargin:
					iconView.setId(26022);
					iconView.setImageResource(R.drawable.palette_linespace);
					break;

				case Rotate:
					iconView.setId(26023);
					iconView.setImageResource(R.drawable.palette_spin);
					break;
			}

			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			iconLayoutParams.weight = 1.0f;
			iconLayoutParams.rightMargin = margin;
			iconView.setLayoutParams(iconLayoutParams);

			topLayout.addView(iconView);
			buttons.put(type, iconView);
		}

		valueEdit = new StyledEditText(layoutContext);
		valueEdit.setId(26001);
		valueEdit.setBackgroundDrawable(
			new PaddedRoundDrawable(layoutContext.resources));
		valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			layoutContext.resources.getDimension(R.dimen.design_palette_value_edit_text_size));
		ColorStateList editTextColor =
				layoutContext.resources.getColorStateList(R.color.design_palette_value_edit_text);
		valueEdit.setTextColor(editTextColor);
		valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		valueEdit.setSingleLine();
		// Sizes the number field to about two characters wide.
		valueEdit.setEms(2);
		valueEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		valueEdit.addTextChangedListener(this);
		// State saving is turned off for the number field and the slider, so the framework does
		// not restore them; their values come from item through applyValue.
		valueEdit.setSaveEnabled(false);
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		valueEdit.setLayoutParams(editLayoutParams);
		topLayout.addView(valueEdit);

		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 3.5 dp converted to pixels for the current display density, then truncated by the int
		// cast.
		bottomLayoutParams.topMargin =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f,
					layoutContext.displayMetrics);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		addView(bottomLayout);

		seekBar = new PaletteSlider(layoutContext);
		seekBar.setId(14001);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setSaveEnabled(false);
		LinearLayout.LayoutParams seekLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		seekLayoutParams.weight = 1.0f;
		seekLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		seekLayoutParams.rightMargin =
				layoutContext.resources.getDimensionPixelSize(R.dimen.design_palette_value_seek_margin);
		seekBar.setLayoutParams(seekLayoutParams);
		bottomLayout.addView(seekBar);

		plusButton = new RepeatImageButton(layoutContext);
		plusButton.setId(26003);
		plusButton.setOnClickListener(this);
		plusButton.setImageResource(R.drawable.palette_plus);
		LinearLayout.LayoutParams plusLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		plusLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		plusButton.setLayoutParams(plusLayoutParams);
		bottomLayout.addView(plusButton);

		minusButton = new RepeatImageButton(layoutContext);
		minusButton.setId(26004);
		minusButton.setOnClickListener(this);
		minusButton.setImageResource(R.drawable.palette_minus);
		LinearLayout.LayoutParams minusLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		minusLayoutParams.leftMargin = margin;
		minusLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		minusButton.setLayoutParams(minusLayoutParams);
		bottomLayout.addView(minusButton);

		// Also sets up the initial selection: since currentType is already Size, selectType
		// deselects and reselects the same icon, and it sends an analytics event as well.
		// applyValue does nothing unless item is already set.
		selectType(AdjustRange.Size);
	}

	/**
	 * Moves the selected state from the old icon to the new one, logs the switch, and reloads the
	 * controls for the new range.
	 */
	private void selectType(AdjustRange type)
	{
		buttons.get(currentType).setSelected(false);
		currentType = type;
		buttons.get(currentType).setSelected(true);

		AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemValueRow." + type.toString());

		applyValue();
	}

	/**
	 * Reads the selected property from item; callers check that item is non-null. The casts drop
	 * any fraction, so a spacing of 2.7 is shown and slid as 2.
	 */
	@SuppressWarnings("incomplete-switch")
	private int currentValue()
	{
		int value = 0;
		switch (currentType)
		{
			case Size:
				value = item.getTextSize();
				break;

			case FontMargin:
				value = (int) item.getLetterSpacing();
				break;

			case LineMargin:
				value = (int) item.getLineSpacing();
				break;

			case Rotate:
				value = item.getRotation();
				break;
		}

		return value;
	}

	private void applyValue()
	{
		if (item != null)
		{
			int value = currentValue();
			// setMax comes before setProgress because the seek bar clamps progress to its current
			// max; in the other order, moving to a wider range could cut the value, e.g. an offset
			// of 30 would become 20 under an old max of 20.
			seekBar.setMax(currentType.max - currentType.min);
			// When progress changes, this calls onProgressChanged, which writes the value it just
			// read back into item.
			seekBar.setProgress(value - currentType.min);
			// The text is set here too, because setProgress does not call onProgressChanged when
			// the progress is unchanged, as when two ranges give the same offset.
			valueEdit.setText(String.valueOf(value));
			final int length = valueEdit.getText().length();
			valueEdit.setSelection(length);
		}
	}

	@Override
	protected void refresh()
	{
		applyValue();
	}

	/**
	 * Turns the slider offset back into a value; with a min of -10, for example, progress 25 gives
	 * 15. item is updated for user drags and for programmatic setProgress calls alike, since
	 * fromUser is not checked.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int value = progress + currentType.min;
		// Setting the text fires afterTextChanged, which calls setProgress with this same
		// progress; SeekBar ignores an unchanged progress, so the two listeners do not loop.
		valueEdit.setText(String.valueOf(value));
		final int length = valueEdit.getText().length();
		valueEdit.setSelection(length);

		if (item != null)
		{
			switch (currentType)
			{
				case Size:
					item.setTextSize(value);
					break;

				case FontMargin:
					item.setLetterSpacing(value);
					break;

				case LineMargin:
					item.setLineSpacing(value);
					break;

				case Rotate:
					item.setRotation(value);
					break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// 処理なし
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// 処理なし
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// 処理なし
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// 処理なし
	}

	/**
	 * The event is tracked on every change, including text set by applyValue and
	 * onProgressChanged.
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public void afterTextChanged(Editable s)
	{
		AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemValueRow.EditText");

		try
		{
			// Empty or partial input such as "" or "-" fails to parse and is only logged. The
			// previous value stays in effect.
			int value = Integer.parseInt(s.toString());

			// Out-of-range input only turns the text to the error colour, and the slider and item
			// keep their previous value. In range, the normal colour comes back and setProgress
			// carries the value to item through onProgressChanged.
			if (value < currentType.min || value > currentType.max)
			{
				valueEdit.setTextColor(layoutContext.resources
					.getColorStateList(R.color.design_palette_value_edit_text_error));
			}
			else
			{
				valueEdit.setTextColor(layoutContext.resources
					.getColorStateList(R.color.design_palette_value_edit_text));
				seekBar.setProgress(value - currentType.min);
			}
		}
		catch (NumberFormatException err)
		{
			DebugLog.debugWithError(getClass(), "afterTextChanged", err);
		}
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View view)
	{
		// currentValue reads item without a check, so no button acts until item is set.
		if (item == null) return;

		switch (view.getId())
		{
			case 26003: // plus
				AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemValueRow.Up");
				// Steps from the item's value rather than from the slider; SeekBar clamps the
				// result to 0..max, so at the limit of the range a press changes nothing and no
				// callback fires.
				seekBar.setProgress(currentValue() + 1 - currentType.min);
				break;

			case 26004: // minus
				AnalyticsEvents.trackDesignerPalette(layoutContext.analytics, "Click", "TextItemValueRow.Down");
				seekBar.setProgress(currentValue() - 1 - currentType.min);
				break;

			case 26020: // size
				selectType(AdjustRange.Size);
				break;

			case 26021: // font space
				selectType(AdjustRange.FontMargin);
				break;

			case 26022: // line space
				selectType(AdjustRange.LineMargin);
				break;

			case 26023: // spin
				selectType(AdjustRange.Rotate);
				break;

			default:
				break;
		}
	}

}
