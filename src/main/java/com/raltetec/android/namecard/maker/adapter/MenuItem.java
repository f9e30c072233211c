package com.raltetec.android.namecard.maker.adapter;

import android.view.View;

/**
 * A menu entry for MenuItemAdapter; items start enabled and only the enabled flag can change
 * later.
 */
public final class MenuItem
{
	private int id;
	private int labelResId;
	private View.OnClickListener clickListener;
	private boolean enabled;

	/**
	 * @param id the view id of the item.
	 * @param labelResId the string resource id of the label.
	 * @param clickListener the click listener, may be null.
	 */
	@SuppressWarnings("unused")
	public MenuItem(int id, int labelResId, View.OnClickListener clickListener)
	{
		this.id = id;
		this.labelResId = labelResId;
		// New items are enabled until setEnabled changes them.
		this.enabled = true;
		// A null listener leaves any listener already on a reused button in place.
		this.clickListener = clickListener;
	}

	@SuppressWarnings("unused")
	public final int getId()
	{
		return id;
	}

	@SuppressWarnings("unused")
	public final int getLabelResId()
	{
		return this.labelResId;
	}

	@SuppressWarnings("unused")
	public final View.OnClickListener getClickListener()
	{
		return clickListener;
	}

	@SuppressWarnings("unused")
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	@SuppressWarnings("unused")
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
