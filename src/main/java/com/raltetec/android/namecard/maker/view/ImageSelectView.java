/*
 * Lays out a framed vertical dialog body with two radio options above a centered OK/Cancel row,
 * and tracks which option is checked. Each option is a horizontal row holding a radio button and a
 * label. A click on the row or on the radio goes to a SelectionClickListener carrying that
 * option's radio id. The radios belong to no RadioGroup; instead they are kept in a list, and
 * setCheckedId and getCheckedId walk it to set and read one selection. Callers attach handlers to
 * the public buttons and read getCheckedId for the choice.
 */
package com.raltetec.android.namecard.maker.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.view.drawable.FrameDrawable;

import java.util.ArrayList;
import java.util.List;

public final class ImageSelectView extends LinearLayout {

	/**
	 * Exposed so the owner can attach click handling; each is assigned once, at the end of its
	 * setup block in the constructor.
	 */
	public final ThemedButton okButton;
	public final ThemedButton cancelButton;
	/**
	 * Filled by addOption in call order; setCheckedId and getCheckedId consult only this list.
	 */
	private List<ThemedRadioButton> options = new ArrayList<ThemedRadioButton>();
	private ActivityLayoutConfig config;

	public ImageSelectView(ActivityLayoutConfig config) {
		super(config.activity);
		this.config = config;
		this.setId(33000);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(new FrameDrawable(config.resources));
		// Side padding is twice the activity's horizontal padding and bottom padding twice the
		// top. For example, actPaddingLr 8 and actPaddingTb 6 give 16 left and right, 6 top and 12
		// bottom.
		final int lr = config.actPaddingLr * 2;
		this.setPadding(lr, config.actPaddingTb, lr, config.actPaddingTb * 2);

		// 選択肢
		this.addOption(33011, 33010, R.string.imgselect_provider);
		this.addOption(33021, 33020, R.string.imgselect_deco);
		
		// ボタン配置
		final LinearLayout buttonLayout = new LinearLayout(config.activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// 15 dip is scaled by display density and truncated by the cast, so 22.5 px becomes 22.
		layoutLayoutParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, config.displayMetrics);
		buttonLayout.setLayoutParams(layoutLayoutParams);
		this.addView(buttonLayout);
		
		// OKボタン
		final ThemedButton okButton = new ThemedButton(config);
		okButton.setId(31002);
		okButton.setSilverStyle();
		okButton.setText(android.R.string.ok);
		final LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		okLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		okButton.setLayoutParams(okLayoutParams);
		buttonLayout.addView(okButton);
		this.okButton = okButton;

		// キャンセルボタン
		final ThemedButton cancelButton= new ThemedButton(config);
		cancelButton.setId(31003);
		cancelButton.setSilverStyle();
		cancelButton.setText(android.R.string.cancel);
		final LinearLayout.LayoutParams canLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		canLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		// Only the cancel button has a left margin, which puts a 10 dip gap between the two
		// buttons.
		canLayoutParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, config.displayMetrics);
		cancelButton.setLayoutParams(canLayoutParams);
		buttonLayout.addView(cancelButton);
		this.cancelButton = cancelButton;

		// デフォルト値
		setCheckedId(33011);
	}
    
	/**
	 * ウィンドウに選択肢を配置します。
	 * 
	 * @param id ID
	 * @param labelId ラベルのID
	 * @param textId テキストID
	 */
	private void addOption(final int id, final int labelId, final int textId) {
		// オプションレイアウト
		final LinearLayout optionLayout = new LinearLayout(config.activity);
		optionLayout.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLayoutParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, config.displayMetrics);
		optionLayout.setLayoutParams(layoutLayoutParams);
		this.addView(optionLayout);
		// The same id is bound on the row and the radio. A tap anywhere on the row, including the
		// label (which has no listener of its own), reports the same option.
		optionLayout.setOnClickListener(new SelectionClickListener(this, id));

		// ラジオボタン
		final ThemedRadioButton optionRadio = new ThemedRadioButton(config);
		optionRadio.setId(id);
		final LinearLayout.LayoutParams optionRadioLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		optionRadioLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		optionRadio.setLayoutParams(optionRadioLayoutParams);
		optionRadio.setOnClickListener(new SelectionClickListener(this, id));
		optionLayout.addView(optionRadio);
		options.add(optionRadio);

		// ラベル
		final StyledTextView optionLabel = new StyledTextView(config);
		optionLabel.applyDescStyle();
		optionLabel.setId(labelId);
		optionLabel.setSingleLine();
		optionLabel.setText(textId);
		final LinearLayout.LayoutParams optionLabelLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		optionLabelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		optionLabelLayoutParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, config.displayMetrics);
		optionLabel.setLayoutParams(optionLabelLayoutParams);
		optionLayout.addView(optionLabel);
		
	}

	/**
	 * Returns the id of the first checked radio in list order, or 0 when none is checked.
	 */
	public int getCheckedId() {
		for (ThemedRadioButton option : options) {
			if (option.isChecked()) {
				return option.getId();
			}
		}
		return 0;
	}

	/**
	 * Checks the radio whose id matches and unchecks every other one; an id that matches none
	 * leaves all unchecked, and getCheckedId then returns 0.
	 */
	public void setCheckedId(final int id) {
		for (ThemedRadioButton option : options) {
			option.setChecked(option.getId() == id);
		}
	}
	
}
