/*
 * Loads a picked image in the background, shrinks it to fit the card shown in the designer
 * fragment, and hands it back on delivery. The bundle carries the image under "URI" and a
 * "RequestCode" that decides whether the bitmap goes to the fragment's render task or is added to
 * the card as a new image. Load errors post either an out-of-memory message or a generic
 * image-load message to the fragment.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.render.CardView;
import com.raltetec.android.namecard.maker.util.BaseAsyncLoader;
import com.raltetec.android.namecard.maker.util.CancelSignal;

import java.io.IOException;

/**
 * カードビューに表示する画像を読み込むローダ
 */
final class CardImageLoader extends BaseAsyncLoader
{
  private final BitmapFactory.Options options;
  private DesignerFragment fragment;

  /**
   * カードビューに表示する画像を読み込みます。
   * 
   * @param context Context
   */
  public CardImageLoader(DesignerFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
    options = new BitmapFactory.Options();
    options.inScaled = false;
    options.inDither = false;
  }

  @Override
  protected final Object loadInBackground(Bundle args, CancelSignal cancelSignal)
      throws IOException
  {
    Bitmap result = null;
    // Cancellation is checked before reading and again after decoding, so a cancelled load returns
    // null; a missing bundle or "URI" key also yields null.
    if (!cancelSignal.isCancelled())
    {
      if (args != null && args.containsKey("URI"))
      {
        final Uri uri = args.getParcelable("URI");
        // The image is read at full size first; an IOException from the resolver leaves this
        // method.
        final Bitmap bmp = MediaStore.Images.Media.getBitmap(fragment.components.activity.getContentResolver(), uri);
        if (!cancelSignal.isCancelled() && bmp != null)
        {
          final CardView cardView = fragment.cardView.getController();
          final float cardWidth = cardView.getCardWidth();
          final float cardHeight = cardView.getCardHeight();
          final float imageWidth = bmp.getWidth();
          final float imageHeight = bmp.getHeight();
          // The smaller of the two ratios keeps the whole image inside the card: a 2000x1000 image
          // on a 1000x600 card gives min(0.5, 0.6) = 0.5 and a 1000x500 result.
          final float ratio = Math.min((cardWidth / imageWidth), (cardHeight / imageHeight));
          // Images that already fit the card are returned unchanged and never enlarged.
          if (ratio >= 1)
          {
            result = bmp;
          }
          else
          {
            result = Bitmap.createScaledBitmap(bmp, (int) (imageWidth * ratio), (int) (imageHeight * ratio), true);
          }
        }
      }
    }
    return result;
  }

  @Override
  protected final void onLoadFinished(Bundle arguments)
  {
    super.onLoadFinished(arguments);
    // Dismisses the loading indicator once the load has ended.
    fragment.dismissLoading();
  }

  @Override
  protected final void deliverResult(final Bundle arguments, final Object result)
  {
    final Bitmap bmp = (Bitmap) result;
    super.deliverResult(arguments, bmp);
    // A null result still reaches the base class but is not applied to the card.
    if (bmp != null)
    {
      final int reqCode = arguments.getInt("RequestCode");
      switch (reqCode)
      {
        // The image stub that started the pick (ImagePickTask) takes the bitmap.
        case 131:
        {
          fragment.renderTask.applyBitmap(bmp);
          break;
        }
        // Any RequestCode other than 131 adds the bitmap to the card as a new image.
        default:
        {
          fragment.cardView.getController().addImage(bmp);
          break;
        }
      }
    }
  }

  @Override
  protected final void onLoadError(final Bundle args, final Throwable throwable)
  {
    super.onLoadError(args, throwable);
    if (throwable instanceof OutOfMemoryError)
    {
      DesignerFragment.postMessage(fragment, fragment.components.resources.getString(R.string.error_outofmemry));
    }
    else
    {
      DesignerFragment.postMessage(fragment, fragment.components.resources.getString(R.string.error_load_image));
    }
  }
}
