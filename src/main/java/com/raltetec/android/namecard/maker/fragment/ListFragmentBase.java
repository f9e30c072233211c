/*
 * Base for fragments that show cards in a GalleryView backed by an adapter the subclass supplies.
 * createView builds the adapter and gallery together, and configuration changes are forwarded to
 * the subclass's onConfigChanged.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.raltetec.android.namecard.maker.view.GalleryView;

/**
 * カードリストのFragment基本クラス
 */
public abstract class ListFragmentBase<T extends BaseAdapter> extends BaseCardFragment
{
  protected GalleryView listView;
  protected T adapter;

  /**
   * カード選択時のイベントリスナ
   */
  protected AdapterView.OnItemClickListener itemClickListener;

  public ListFragmentBase()
  {
    // do nothing
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // After the view is destroyed both fields are null, so subclasses must not touch them until
    // createView runs again.
    adapter = null;
    listView = null;
  }

  /**
   * 構成変更通知
   * 
   * @param newConfig 変更後の構成
   */
  public abstract void onConfigChanged(final Configuration newConfig);

  /**
   * カード選択時のイベントリスナを設定します。
   * 
   * @param listener カード選択時のイベントリスナ
   */
  public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
  {
    itemClickListener = listener;
  }

  @Override
  protected GalleryView createView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState)
  {
    // A null adapter from createAdapter leaves the gallery without one.
    adapter = createAdapter();
    listView = new GalleryView(components);
    listView.setId(101);
    listView.applyStyle();
    listView.setOnItemClickListener(new ItemClickDelegate(this));
    if (adapter != null)
    {
      listView.setAdapter(adapter);
    }
    return listView;
  }

  protected abstract T createAdapter();

  @Override
  public void onConfigurationChanged(final Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Every configuration change also reaches the subclass hook after the base handling.
    onConfigChanged(newConfig);
  }
}
