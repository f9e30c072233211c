/*
 * Shows saved cards in the gallery through a CardAdapter and can start at a selection given in the
 * fragment arguments.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raltetec.android.namecard.maker.adapter.CardAdapter;
import com.raltetec.android.namecard.maker.view.GalleryView;

/**
 * カードリストのFragment
 */
public class SavedCardListFragment extends ListFragmentBase<CardAdapter>
{
  public static final String TAG = SavedCardListFragment.class.getName();

  public SavedCardListFragment()
  {
    super();
  }

  @Override
  public void onConfigChanged(final Configuration newConfig)
  {
    // A configuration change here only redraws the current items; CardManageFragment overrides
    // this to reload the cards.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected final GalleryView createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    final GalleryView view = super.createView(inflater, container, savedInstanceState);
    final Bundle args = getArguments();
    // The initial index is applied after the base class has created the gallery; if the key holds
    // a value that is not an int, Bundle.getInt returns the default 0.
    if (args != null && args.containsKey("initialIndex"))
    {
      final int selection = args.getInt("initialIndex", 0);
      if (listView != null)
      {
        listView.setSelection(selection);
      }
    }
    return view;
  }

  @Override
  protected final CardAdapter createAdapter()
  {
    return new CardAdapter(components);
  }
}
