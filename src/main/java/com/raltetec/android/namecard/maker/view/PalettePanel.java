/*
 * Base for palette panels: a RelativeLayout with side padding that centres a framed ScrollView.
 * Inside it, contentLayout stacks rows vertically, which subclasses add along with addDivider().
 * setItem stores the element and calls the subclass's refresh() only when a different object is
 * passed, null included. setFrameAtBottom switches between the bottom and top frame images and
 * swaps which side of the content gets the narrow 4dp padding.
 */
package com.raltetec.android.namecard.maker.view;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.render.ElementControl;

public abstract class PalettePanel<T extends ElementControl> extends RelativeLayout {
	private ActivityLayoutConfig layoutContext;
	protected T item;
	private ScrollView scrollView;
	protected final LinearLayout contentLayout;

	public PalettePanel(ActivityLayoutConfig context) {
		super(context.activity);

		// スクロールビュー
		this.layoutContext = context;
		final int lr = this.layoutContext.actPaddingLr;
		// 左右のみパディングを設ける
		setPadding(lr, 0, lr, 0);
		scrollView = new ScrollView(this.layoutContext.activity);
		scrollView.setBackgroundResource(R.drawable.palette_frame_bottom);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			{
				addRule(CENTER_IN_PARENT);
			}
		});
		addView(scrollView);
		// 各行Viewのコンテナ：縦方向にパレットの各コンテンツ並べる
		contentLayout = new LinearLayout(this.layoutContext.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setMinimumWidth(this.layoutContext.resources
				.getDimensionPixelSize(R.dimen.design_palette_width_min));
		// スクロールビュー端とコンテンツ端に隔たりを持たせる
		final int sidePadding = this.layoutContext.actPaddingLr;
		final int bottomPadding = this.layoutContext.actPaddingTb;
		// The cast truncates: 4dp at density 1.5 is 6px, while at 1.33 it is 5.33 and becomes 5px.
		final int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.layoutContext.displayMetrics);
		contentLayout.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
		scrollView.addView(contentLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract void refresh();

	/**
	 * アイテムが変わった時だけ設定し、refresh() で表示を更新する
	 * 
	 * @param item
	 */
	public final void setItem(T item) {
		// Compared by reference, so passing the same object again does not refresh even if its
		// fields changed; unlike PaletteRow, null is stored and refresh() still runs.
		if (this.item != item) {
			this.item = item;
			refresh();
		}
	}

	public final void setFrameAtBottom(boolean bottom) {
		final int lr = layoutContext.actPaddingLr;
		int res;
		int topPadding;
		int bottomPadding;
		// The bottom case matches the padding set in the constructor, 4dp on top and the
		// activity's vertical padding below; the top case swaps the two.
		if (bottom) {
			res = R.drawable.palette_frame_bottom;
			topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					layoutContext.displayMetrics);
			bottomPadding = layoutContext.actPaddingTb;
		} else {
			res = R.drawable.palette_frame_top;
			topPadding = layoutContext.actPaddingTb;
			bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					layoutContext.displayMetrics);
		}
		scrollView.setBackgroundResource(res);
		contentLayout.setPadding(lr, topPadding, lr, bottomPadding);
	}

	protected final void addDivider() {
		IconImageView div = new IconImageView(layoutContext);
		div.setBackgroundResource(R.drawable.design_palette_row_divider);
		div.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(div);
	}
}
