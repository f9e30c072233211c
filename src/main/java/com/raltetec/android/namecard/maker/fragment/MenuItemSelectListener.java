package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;

/**
 * Callback for choosing a menu item; the item key identifies the action.
 */
public interface MenuItemSelectListener
{
  /**
   * メニュー選択時のイベント
   * 
   * @param position 選択されたメニュー項目の位置
   * @param item 選択されたメニュー項目
   */
  void onMenuItemSelected(final int position, final IdLabelPair item);
}
