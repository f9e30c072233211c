/*
 * Deletes the card selected in the manage fragment once the user confirms, then refreshes the
 * list. It reads the selection at click time and removes the card's images and its database row.
 * It reloads the adapter through the fragment's onConfigChanged, then either finishes the activity
 * when no cards remain or shows a success message.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.DialogInterface;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.RelativeActivityBase;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.ModelDbUtils;

/**
 * 削除確認選択肢の選択リスナ
 */
final class CardDeleteConfirmListener implements DialogInterface.OnClickListener
{
  private CardManageFragment fragment;

  /**
   * 削除確認選択肢の選択リスナにバインドします。
   * 
   * @param fragment バインドするフラグメント
   */
  CardDeleteConfirmListener(CardManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The button index is ignored; a null selection skips both the deletion and the refresh.
    final CardData data = fragment.getSelectedCard();
    boolean isDeleted;
    if (data == null)
    {
      isDeleted = false;
    }
    else
    {
      // Images are cleaned up before the row is deleted, and the row is found by the card id as a
      // string.
      ModelDbUtils.cleanupAllImage(fragment.components.activity, data
          .getCardBodyData(), null);
      AppDatabase.getInstance(fragment.components.activity).deleteProfileData(data.getId().toString());
      isDeleted = true;
    }
    if (isDeleted)
    {
      fragment.onConfigChanged(fragment.components.resources.getConfiguration());
      if (fragment.adapter.isEmpty())
      {
        fragment.components.activity.finish();
      }
      else
      {
        if (fragment.components.activity instanceof RelativeActivityBase)
        {
          ((RelativeActivityBase) fragment.components.activity)
              .showMessage(R.string.selectcard_delete_succeeded);
        }
      }
    }
  }
}
