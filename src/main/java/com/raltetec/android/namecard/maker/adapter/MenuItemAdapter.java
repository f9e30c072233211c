package com.raltetec.android.namecard.maker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.util.BaseListAdapter;
import com.raltetec.android.namecard.maker.view.ThemedButton;

import java.util.List;

/**
 * adapter to show menu items
 */
public final class MenuItemAdapter extends BaseListAdapter<MenuItem>
{
	/**
	 * Referenced layout config.
	 */
	private ActivityLayoutConfig context;

	/**
	 * Constructor.
	 * 
	 * @param context the referenced layout config.
	 * @param items the data list.
	 */
	public MenuItemAdapter(ActivityLayoutConfig context, List<MenuItem> items)
	{
		super(items);
		this.context = context;
	}

	/**
	 * Sets or unsets the specific menu item, Enabled/Disabled.
	 * @param menuIds the id of each menu item.
	 * @param enabled Enabled or Disabled.
	 */
	@SuppressWarnings("unused")
	public final void setItemsEnabled(int[] menuIds, boolean enabled)
	{
		boolean changed = false;
		// Only the matching items whose flag actually changes are updated; the list is refreshed
		// only if one did.
		if (super.items != null)
		{
			for (MenuItem item : super.items)
			{
				int itemId = item.getId();
				for (int menuId : menuIds)
				{
					// The inner loop stops at the first matching id, so duplicate ids in the array
					// are harmless.
					if (menuId == itemId && item.isEnabled() != enabled)
					{
						item.setEnabled(enabled);
						changed = true;
						break;
					}
				}
			}
		}
		if (changed)
		{
			super.notifyDataSetChanged();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		if (null == convertView)
		{
			// Only new buttons get the big style and layout params; a recycled view already has
			// them.
			final ThemedButton button = new ThemedButton(context);
			view = button;

			// Large style.
			button.setBigStyle();

			// Layout.
			button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		else
		{
			view = convertView;
		}

		// label.
		final MenuItem item = getItem(position);
		// convertView comes from this adapter's own rows, all of which are ThemedButtons.
		ThemedButton button = (ThemedButton) view;
		// The button takes the item's id so click handlers can tell items apart.
		button.setId(item.getId());
		button.setText(item.getLabelResId());
		
		// enabled.
		button.setEnabled(item.isEnabled());

		// Click listener
		if (item.getClickListener() != null)
		{
			button.setOnClickListener(item.getClickListener());
		}

		return view;
	}
}
