package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.adapter.IdLabelPair;

import java.util.List;

/**
 * メニュー項目を構築するためのインターフェース
 */
public interface MenuItemsProvider
{
  /**
   * メニュー項目を追加します。
   * 
   * @param menuItems メニュー項目のリスト
   */
  void buildMenuItems(final List<IdLabelPair> menuItems);
}
