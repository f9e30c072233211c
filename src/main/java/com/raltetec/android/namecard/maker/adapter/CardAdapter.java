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
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.IconImageView;
import com.raltetec.android.namecard.maker.view.drawable.RotatedDrawable;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter showing the saved cards as images.
 */
public final class CardAdapter extends BaseGalleryAdapter<CardData>
{
	/**
	 * Current screen orientation, selects the rotation of the card images.
	 */
	private int orientation;

	/**
	 * The referenced BlobStore.
	 */
	private final BlobStore imageCache;

	/**
	 * Constructor.
	 *
	 * @param context the referenced ActivityLayoutConfig.
	 */
	public CardAdapter(ActivityLayoutConfig context)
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
     * Reloads the saved cards.
     *
     * @param orientation the screen orientation.
     */
	public final void loadCards(int orientation)
	{
		// The orientation is stored before loading so getView rotates with the new orientation.
		this.orientation = orientation;

		// clear item array to refresh.
		items.clear();
		
		// get the db instance.
		final AppDatabase db = AppDatabase.getInstance(context.activity);
		// Each pair's data holds the card JSON; entries that fail to parse are skipped.
		final List<IdDataPair> pairs = db.getProfileData();
		// Both branches notify, so an empty result still clears the shown list.
		if (pairs != null && 0 < pairs.size())
		{
			IdDataPair pair = null;
			CardData card = null;
			Iterator<IdDataPair> ite = pairs.iterator();
			while (ite.hasNext())
			{
				pair = ite.next();
				
				// Create the card data.
				card = CardData.createFromJsonString(pair.data);
				if (card != null)
				{
					items.add(card);
				}
			}
			// refresh.
			this.notifyDataSetChanged();
		}
		else
		{
			// refresh only.
			this.notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView view = null;
		if (null == convertView)
		{
			// Affect both width and height.
			view = new IconImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setLayoutParams(createLayoutParams());
		}
		else
		{
			view = (IconImageView) convertView;
		}
		
		// card image key and direction
		String imageKey = null;
		// Cards without a body default to direction 1 and have no image key.
		int direction = 1;
		final CardBodyData cardBody = getItem(position).getCardBodyData();
		if (cardBody != null)
		{
			imageKey = cardBody.getCardImageKey();
			direction = cardBody.getDirection();
		}
		
		// Read the card image.
		Bitmap bitmap = null;
		String imagePath = null;
		if (imageKey != null)
		{
			imagePath = imageCache.getDataPath(imageKey);
		}
		if (StringUtils.isNotBlank(imagePath))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The file is decoded at its stored size, with no density scaling.
			options.inScaled = false;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		
		if (bitmap != null)
		{
			// rotate.
			RotatedDrawable rotated = new RotatedDrawable(new BitmapDrawable(bitmap));
			int degrees;
			// Landscape turns direction 0 cards by 270 degrees; other orientations turn direction 1
			// cards by 90; the rest stay unrotated.
			switch (this.orientation)
			{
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
			// A transparent image replaces stale content in a reused view when nothing loads.
			view.setImageResource(R.drawable.transparent);
		}
		return view;
	}
}
