/*
 * Shows a bottom popup menu as a fragment added over the host layout and onto the back stack, so
 * popping the stack closes it. onAttach takes the host activity as item provider and selection
 * listener when it implements those interfaces. createView asks the provider for items once and
 * lays them out in a grid with a shadow strip above it. Taps on the grid or the background close
 * the popup, and custom slide animations replace the standard transitions.
 */
package com.raltetec.android.namecard.maker.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.adapter.IdLabelPair;
import com.raltetec.android.namecard.maker.adapter.PopupMenuAdapter;
import com.raltetec.android.namecard.maker.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupFragment extends BaseCardFragment {

	public static final String	TAG						= MenuPopupFragment.class.getName();

	private MenuItemsProvider	callback;

	/**
	 * Set in onAttach only when the activity implements the interface; GridItemClickListener skips
	 * the callback when it is null.
	 */
	MenuItemSelectListener		itemListener;

	private RelativeLayout		root;
	private MyGridView			gridView;
	private ImageView			shadowView;
	/**
	 * Built on the first createView and kept, so a rebuilt view shows the same items without
	 * asking the provider again.
	 */
	private ArrayList<IdLabelPair> items;

	/**
	 * Pops the top back stack entry, which is this popup when it was shown through showPopup; it
	 * does not check which fragment is on top.
	 */
	public static void dismissPopup(FragmentManager fm) {
		// 現在のフラグメントを削除
		fm.popBackStack();
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 項目群の作成
		if (items == null) {
			items = new ArrayList<IdLabelPair>();
			if (callback != null) {
				callback.buildMenuItems(items);
			}
		}

		root = new RelativeLayout(components.activity);
		// Taps outside the grid land on the root and close the popup.
		root.setOnClickListener(new PopupClickListener(this));
		// With no items, the root only wraps its content and holds no grid or shadow.
		if (items.size() > 0) {
			root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 項目表示
			{
				gridView = new MyGridView(components.activity);
				// A fixed id lets the shadow be placed ABOVE the grid by a layout rule.
				gridView.setId(29001);
				// 影
				shadowView = new ImageView(components.activity);
				// View構成
				buildMenuView(gridView, shadowView, items);
				// 追加
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				gridView.setLayoutParams(params);
				root.addView(gridView);
			}
			// 影
			{
				// The shadow is a 10 dp strip, converted to pixels with the display metrics,
				// sitting directly above the grid.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, components.displayMetrics));
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ABOVE, gridView.getId());
				shadowView.setLayoutParams(params);
				root.addView(shadowView);
			}
		} else {
			root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		return root;
	}

	private void buildMenuView(MyGridView menuView, ImageView shadow, List<IdLabelPair> labels) {
		// One to four items get one column each, five or six get 3 columns, and seven or more get
		// 4; for example 6 items form 3 columns of 2 rows, and 7 items form 4 columns with 3 in
		// the second row.
		switch (labels.size()) {
			case 5:
			case 6:
				menuView.setNumColumns(3);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				menuView.setNumColumns(labels.size());
				break;
			default:
				menuView.setNumColumns(4);
				break;
		}
		PopupMenuAdapter adapter = new PopupMenuAdapter(components.activity, labels);
		menuView.setAdapter(adapter);
		menuView.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_background));
		menuView.setOnItemClickListener(new GridItemClickListener(this, adapter));
		shadow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_menu_shadow));
	}

	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;
		// Transitions become codes, entering first: open 1/2, close 3/4, fade 5/6. Odd codes slide
		// in from below, even codes slide out downward, and any other transition yields null, so
		// no custom animation is supplied.
		switch (transit) {
			case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
				transit = enter ? 1 : 2;
				break;
			case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
				transit = enter ? 5 : 6;
				break;
			case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
				transit = enter ? 3 : 4;
				break;
			default:
				transit = -1;
				break;
		}
		switch (transit) {
			case 1:
			case 3:
			case 5:
				anim = AnimationUtils.loadAnimation(components.activity, R.anim.slide_in_up);
				break;
			case 2:
			case 4:
			case 6:
				anim = AnimationUtils.loadAnimation(components.activity, R.anim.slide_out_down);
				break;
		}
		if (anim != null) {
			// Drawing on top keeps the sliding menu above the content it covers during the
			// animation.
			anim.setZAdjustment(Animation.ZORDER_TOP);
		}
		return anim;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		root = null;
		gridView = null;
		shadowView = null;
	}

	public final void showPopup(int id, FragmentManager manager) {
		// Added with the open transition and onto the back stack, so the popBackStack in
		// dismissPopup removes it with the reverse (close) transition.
		manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(id, this, TAG).addToBackStack(null).commit();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// コールバック設定
		if (activity instanceof MenuItemsProvider) {
			callback = (MenuItemsProvider) activity;
		}
		if (activity instanceof MenuItemSelectListener) {
			itemListener = (MenuItemSelectListener) activity;
		}
	}
}
