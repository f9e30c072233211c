/*
 * Carries out the share method chosen for a card. JPEG, PRINT and PRINT_TILE run a ShareImageTask
 * with the card's normalized locale, its image key and the chosen type. Every other type sends the
 * card as a PNG through an ACTION_SEND intent pointing at a CardImageProvider URI.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.ShareImageTask;
import com.raltetec.android.namecard.maker.ShareTypeListener;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ShareType;
import com.raltetec.android.namecard.maker.provider.CardImageProvider;
import com.raltetec.android.namecard.maker.util.LocaleUtils;

/**
 * シェアアクション
 */
public final class ShareAction implements ShareTypeListener
{

  /**
   * 共有対象のカードデータ
   */
  private final CardData card;
  /**
   * 共有対象のカードボディ
   */
  private final CardBodyData cardBody;
  /**
   * 共有方法の選択肢を表示した画面
   */
  private ActivityLayoutConfig components;

  /**
   * シェアアクションを構築します。
   * 
   * @param components 共有方法の選択肢を表示した画面
   * @param card カードデータ
   * @param cardBody カードボディ
   */
  public ShareAction(ActivityLayoutConfig components, final CardData card, final CardBodyData cardBody)
  {
    this.components = components;
    this.card = card;
    this.cardBody = cardBody;
  }

  @Override
  public final void onShareTypeSelected(ShareType type)
  {
    switch (type)
    {
      case JPEG:
      case PRINT:
      case PRINT_TILE:
      {
        // The cast requires the activity to be a RelativeActivityBase, and null is passed as the
        // task's execute arguments.
        new ShareImageTask(components,
            (RelativeActivityBase) components.activity,
            LocaleUtils.normalizeLanguage(card.getLocale()), cardBody.getCardImageKey(), type, 1.0f)
            .execute((Object[]) null);
        break;
      }
      default:
      {
        // The URI is built for PNG to match the image/png type set on the intent.
        final Uri uri = CardImageProvider.buildUri(components.activity, Bitmap.CompressFormat.PNG, cardBody);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try
        {
          components.activity.startActivity(intent);
        }
        catch (final ActivityNotFoundException e)
        {
          // 共有先のアプリが無い場合は何もしない
        }
        break;
      }
    }
  }
}
