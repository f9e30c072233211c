/*
 * Fragment for managing saved cards: it offers edit, delete and share menu entries for the card
 * selected in the gallery and keeps that list in step with the lifecycle. Edit opens the landscape
 * or portrait designer depending on the card's direction, share opens a card dialog backed by
 * ShareAction, and delete asks for confirmation through CardDeleteConfirmListener. Pausing empties
 * the adapter and remembers the selection. Resuming reloads cards for the current orientation and
 * restores the selection if it is still in range.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.raltetec.android.namecard.maker.CardDialog;
import com.raltetec.android.namecard.maker.LandscapeDesignerActivity;
import com.raltetec.android.namecard.maker.PortraitDesignerActivity;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;

import java.util.List;

/**
 * カード管理画面のFragment
 */
public class CardManageFragment extends SavedCardListFragment implements MenuItemsProvider, MenuItemSelectListener
{
  public static final String TAG = CardManageFragment.class.getName();
  /**
   * 一時停止時に選択されていた位置（未保存時は Integer.MIN_VALUE）
   */
  private int savedPosition = Integer.MIN_VALUE;

  public CardManageFragment()
  {
    super();
  }

  /**
   * 現在選択されているカードを取得します。
   * 
   * @return 現在選択されているカード
   */
  final CardData getSelectedCard()
  {
    // Returns null when the gallery has no selected item; the cast expects the adapter to hold
    // CardData.
    return (CardData) listView.getSelectedItem();
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public final void onMenuItemSelected(int position, IdLabelPair item)
  {
    switch (item.getKey())
    {
    // 編集
      case R.drawable.ic_menu_edit:
      {
        // 編集画面生成
        AnalyticsEvents.trackMenu(components.analytics, "Edit", components.activity);
        final CardData data = getSelectedCard();
        if (data != null)
        {
          Class<?> designerClass;
          // Direction 1 opens the landscape designer; any other value, including 0, falls through
          // to the portrait one.
          switch (data.getCardBodyData().getDirection())
          {
            // 横向き
            case 1:
            {
              designerClass = LandscapeDesignerActivity.class;
              break;
            }
            default:
            {
              designerClass = PortraitDesignerActivity.class;
              break;
            }
          }
          final Intent intent = new Intent(components.activity, designerClass);
          intent.putExtra("CardData", data);
          intent.putExtra("ShowDesc", false);
          startActivity(intent);
        }
        break;
      }
      // カード共有(外部アプリ)
      case R.drawable.ic_menu_share:
      {
        AnalyticsEvents.trackMenu(components.analytics, "Share", components.activity);
        final CardData data = getSelectedCard();
        if (data != null)
        {
          final CardBodyData cardBody = data.getCardBodyData();
          // Sharing needs both a selected card and its body; otherwise the menu tap does nothing
          // beyond the analytics event.
          if (cardBody != null)
          {
            final CardDialog dialog = new CardDialog(components);
            dialog.setListener(new ShareAction(components, data, cardBody));
            dialog.show();
          }
        }
        break;
      }
      // カード削除
      case R.drawable.ic_menu_delete:
      {
        AnalyticsEvents.trackMenu(components.analytics, "Delete", components.activity);
        // The selected card is read only when Yes is pressed, not when the dialog opens.
        new AlertDialog.Builder(components.activity)
            .setMessage(R.string.selectcard_message_delete)
            .setPositiveButton(R.string.yes, new CardDeleteConfirmListener(this))
            .setNegativeButton(R.string.no, null).show();
        break;
      }
    }
  }

  @Override
  public final void onConfigChanged(Configuration newConfig)
  {
    // The position is read before reloading so the same index can be reselected if the reloaded
    // list is still long enough.
    final int position = listView.getSelectedItemPosition();
    adapter.loadCards(newConfig.orientation);
    if (position >= 0 && position < adapter.getCount())
    {
      listView.setSelection(position, false);
    }
  }

  /**
   * メニュー項目を追加します。
   */
  @Override
  public final void buildMenuItems(List<IdLabelPair> menuItems)
  {
    //標準メニュー項目の追加
    menuItems.add(0, new IdLabelPair(R.drawable.ic_menu_edit, components.resources
        .getString(R.string.viewcard_menu_edit)));
    // Inserting at indices 0 to 2 puts edit, delete and share, in that order, ahead of any entries
    // already in the list.
    menuItems.add(1, new IdLabelPair(R.drawable.ic_menu_delete, components.resources
        .getString(R.string.viewcard_menu_delete)));
    menuItems.add(2, new IdLabelPair(R.drawable.ic_menu_share, components.resources
        .getString(R.string.design_menu_share)));
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    adapter.loadCards(components.resources.getConfiguration().orientation);
    // Integer.MIN_VALUE means no selection was saved; other negative values fail the range check,
    // so only a valid index is restored.
    if (savedPosition != Integer.MIN_VALUE)
    {
      final int count = adapter.getCount();
      if (savedPosition >= 0 && savedPosition < count)
      {
        listView.setSelection(savedPosition, false);
      }
    }
    // The saved position is reset on every resume so it is used at most once.
    savedPosition = Integer.MIN_VALUE;
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    savedPosition = listView.getSelectedItemPosition();
    // Items stay cleared while paused and are reloaded in onResume.
    adapter.clearItems();
  }

}
