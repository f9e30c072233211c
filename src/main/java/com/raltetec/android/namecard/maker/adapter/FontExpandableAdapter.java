package com.raltetec.android.namecard.maker.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.FontItemView;
import com.raltetec.android.namecard.maker.view.drawable.DotPatternDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FontExpandableAdapter
 */
public final class FontExpandableAdapter extends BaseExpandableListAdapter
{

	/** context */
	private ActivityLayoutConfig context;

	/** checkIcon */
	private Drawable checkIcon;
	
	/** groups */
	private List<FontData2> groups;

	/** variantsByGroup */
	private Map<String, List<FontData2.FontVariant>> variantsByGroup;

	/** currentFamilyId */
	private String currentFamilyId;

	/** currentVariantId */
	private String currentVariantId;
	
	/**
	 * FontExpandableAdapter
	 *
	 * @param context
	 * @param currentFamilyId
	 * @param currentVariantId
	 * @param language
	 */
	public FontExpandableAdapter(ActivityLayoutConfig context, String currentFamilyId, String currentVariantId, String language)
	{
		// Groups hold only fonts with at least one variant whose typeface loads; variantsByGroup
		// maps font id to those variants.
		this.groups = new ArrayList<FontData2>();
		this.variantsByGroup = new HashMap<String, List<FontData2.FontVariant>>();
		this.context = context;
		this.checkIcon = DotPatternDrawable.create(context.resources);
		this.currentFamilyId = currentFamilyId;
		this.currentVariantId = currentVariantId;
		// Loading happens in the constructor, so the lists are ready before the first view is
		// requested.
		loadFonts(language);
	}
	
	/**
	 * Loads the fonts of the given language.
	 */
	private void loadFonts(String language)
	{
		this.groups.clear();
		this.variantsByGroup.clear();

		// Gets a list of fonts.
		final List<FontData2> fonts = FontData2.getList(context.activity, language);

		// Do not include fonts that do not have variants.
		List<FontData2.FontVariant> variants;
		for (FontData2 font : fonts)
		{
			variants = font.getVariants();
			// Fonts with a null or empty variant list are skipped entirely.
			if (variants != null && 0 < variants.size())
			{
				// Do not include variants that can't load its file.
				final List<FontData2.FontVariant> children = new ArrayList<FontData2.FontVariant>(variants.size());
				for (FontData2.FontVariant variant : variants)
				{
					// Variants whose typeface cannot load are left out so no row shows a missing
					// font.
					if (variant.getTypeface() != null)
					{
						children.add(variant);
					}
				}
				
				// Add the font if it has a usable variant.
				if (0 < children.size())
				{
					this.groups.add(font);
					// Keyed by font id, so two fonts with one id share the later variant list.
					this.variantsByGroup.put(font.getFontId(), children);
				}
			}
		}
		
		// Now, the variantsByGroup data is loaded. Invoke the view update.
		this.notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public final FontData2.FontVariant getChild(int groupPosition, int childPosition)
	{
		final FontData2 group = getGroup(groupPosition);
		return getVariants(group).get(childPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		final FontData2.FontVariant data = getChild(groupPosition, childPosition);
		// Ids come from hashCode while hasStableIds returns true, so list state follows the
		// variant's hash, not its position.
		return data.hashCode();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		FontItemView view = null;
		// A view of another type is not reused, since both rows need a FontItemView.
		if (null == convertView || false == (convertView instanceof FontItemView))
		{
			view = new FontItemView(context, checkIcon);
			// Child rows get the arrow margin so their text lines up under the group text.
			view.applyArrowMargin();
		}
		else
		{
			view = (FontItemView) convertView;
		}

		// Set the typeface to the item.
		final FontData2.FontVariant variant = getChild(groupPosition, childPosition);
		view.setFontVariant(variant);
		// A child is checked only when both its family and variant match the current selection.
		view.setChecked(StringUtils.equalsNonNull(variant.getFontId(), this.currentFamilyId)
			&& StringUtils.equalsNonNull(variant.getVariantId(), this.currentVariantId));
		// Only the last child in a group shows the divider.
		view.setDividerVisible(isLastChild);
		view.setPreviewText(variant.getVariantId());
		
		return view;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public final int getChildrenCount(int groupPosition)
	{
		final FontData2 group = getGroup(groupPosition);
		return getVariants(group).size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public final FontData2 getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	/**
	 * Returns the usable variants of the given font.
	 */
	public final List<FontData2.FontVariant> getVariants(FontData2 group) 
	{
		// Returns null for a font not in the loaded groups; every listed group has a non-empty
		// list.
		return variantsByGroup.get(group.getFontId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public final int getGroupCount()
	{
		return groups.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public final long getGroupId(int groupPosition)
	{
		final FontData2 data = getGroup(groupPosition);
		return data.hashCode();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		FontItemView view = null;
		if (null == convertView || false == (convertView instanceof FontItemView))
		{
			view = new FontItemView(context, checkIcon);
		}
		else
		{
			view = (FontItemView) convertView;
		}

		// Set the text data.
		final FontData2 data = getGroup(groupPosition);
		// The group row previews its first usable variant, which always exists for listed groups.
		view.setFontVariant(this.getVariants(data).get(0));
		view.setState(StringUtils.equalsNonNull(data.getFontId(), this.currentFamilyId), isExpanded);
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public final boolean hasStableIds()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
