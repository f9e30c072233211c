/*
 * Opens the editing panel for a card element whenever that element's rectangle is reported. It
 * closes any open panel, picks a panel class by the control's type, resets the control and shows
 * the panel on the side of the screen with more room.
 */
package com.raltetec.android.namecard.maker.fragment;

import com.raltetec.android.namecard.maker.ImageCardItem;
import com.raltetec.android.namecard.maker.ShapeCardItem;
import com.raltetec.android.namecard.maker.TextCardItem;
import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.render.ElementControl;
import com.raltetec.android.namecard.maker.render.DecoControl;
import com.raltetec.android.namecard.maker.render.LayoutListener;
import com.raltetec.android.namecard.maker.render.ImageControl;
import com.raltetec.android.namecard.maker.render.TextStyle;

final class ToolSelectListener
implements LayoutListener {
	private DesignerFragment designer;

	ToolSelectListener(DesignerFragment designer) {
		this.designer = designer;
	}

	@Override
	public final void onRectChanged(ElementControl control, int left, int top, int right, int bottom) {
		// The open panel is closed first so that only one panel is attached at a time.
		designer.detachPresenter();

		if(control instanceof TextStyle) {
			// Text controls get the TextPanel (ImageCardItem), image controls the ImagePanel
			// (TextCardItem) and decorations the ShapePanel. The class names are the palette
			// labels sent to analytics below.
			designer.presenter = new ImageCardItem(designer.components, designer.rootLayout);
		}
		else if(control instanceof ImageControl) {
			designer.presenter = new TextCardItem(designer.components, designer.rootLayout);
		}
		else if(control instanceof DecoControl) {
			designer.presenter = new ShapeCardItem(designer.components, designer.rootLayout);
		}

		if(designer.presenter != null) {
			control.reset();

			int parentHeight = designer.rootLayout.getHeight();
			// Example: with a parent height of 1000, top 100 and bottom 300, there is 100 above
			// and 700 below, so isSlideUp is true; a tie is also true.
			boolean isSlideUp = top <= parentHeight - bottom;

			designer.presenter.setSlideUp(isSlideUp);
			// The slide direction and item are set before show, so the panel opens already
			// configured.
			designer.presenter.setItem(control);
			designer.presenter.show();
			AnalyticsEvents.trackDesignerPalette(designer.components.analytics, "Show", designer.presenter.getClass().getSimpleName());
		}
	}
}
