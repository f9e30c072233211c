package com.raltetec.android.namecard.maker.adapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.database.IdDataPair;
import com.raltetec.android.namecard.maker.model.TemplateCategoryType;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.drawable.RotatedDrawable;

import java.util.List;
import java.util.Locale;

/**
 * TemplateAdapter
 */
public final class TemplateAdapter extends BaseGalleryAdapter<TemplateData>
{
	/**
	 * The referenced BlobStore.
	 */
	private final BlobStore imageCache;

	/**
	 * The current screen orientation.
	 */
	private int orientation;
	
	/**
	 * The current card body direction.
	 */
	private int direction;
	
	/**
	 * Constructor.
	 *
	 * @param context the referenced ActivityLayoutConfig.
	 */
	public TemplateAdapter(ActivityLayoutConfig context)
	{
		super(context);
		this.imageCache = BlobStore.getInstance(context.activity);
	}

	/**
	 * Removes all items.
	 */
	public final void clearItems()
	{
		items.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Refresh the template data list.
	 * @param templateCategoryType the category of the template.
	 * @param language the specific language of the template.
	 * @param orientation the screen orientation, selects the rotation of the images.
	 * @param direction the current card body direction.
	 */
	public final void loadTemplates(TemplateCategoryType templateCategoryType, Locale language, int orientation, int direction)
	{
		// Direction and orientation are stored first so later getView calls rotate with them.
		this.direction = direction;
		this.orientation = orientation;

		// clear item array to refresh.
		this.items.clear();

		// get the db instance.
		final AppDatabase db = AppDatabase.getInstance(context.activity);
		// Templates are filtered by category, locale key and direction in the query.
		final List<IdDataPair> pairs = db.getTemplateData(templateCategoryType, LocaleUtils.normalizeLanguage(language), direction);
		if (pairs != null && 0 < pairs.size())
		{
			if (pairs != null)
			{
				TemplateData template = null;
				for (IdDataPair pair : pairs)
				{
					template = new TemplateData();
					// Every pair is added even if parsing leaves fields unset, unlike the card
					// list.
					template.fromJsonString(pair.data);
					this.items.add(template);
				}
			}

			// refresh once.
			super.notifyDataSetChanged();
		}
		else
		{
			// refresh only.
			super.notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView view = null;

		// Set the layout.
		if (null == convertView)
		{
			// Affect both width and height.
			view = new ImageView(context.activity);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setLayoutParams(createLayoutParams());
		}
		else
		{
			view = (ImageView) convertView;
		}

		// Gets the template image.
		final TemplateData template = getItem(position);
		final String key = template.getImageKey();

		// template file path
		final String imagePath = this.imageCache.getDataPath(key);
		if (StringUtils.isNotBlank(imagePath))
		{
			// Create the thumbnail of the template.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null)
			{
				// Set first, then replaced below by the rotated drawable.
				view.setImageBitmap(bitmap);
				
				// rotate.
				RotatedDrawable rotated = new RotatedDrawable(new BitmapDrawable(bitmap));
				int degrees;
				switch (this.orientation)
				{
				// Same rotation rule as the card list: landscape turns direction 0 by 270, other
				// orientations turn direction 1 by 90.
				case Configuration.ORIENTATION_LANDSCAPE:
					degrees = direction == 0 ? 270 : 0;
					break;
				default:
					degrees = direction == 1 ? 90 : 0;
					break;
				}
				rotated.setRotation(degrees);	

				// output.
				view.setImageDrawable(rotated);
			}
			else
			{
				view.setImageResource(R.drawable.transparent);
			}
		}
		else
		{
			// A missing path clears any previous image on a reused view.
			view.setImageResource(R.drawable.transparent);
		}
		return view;
	}
}
