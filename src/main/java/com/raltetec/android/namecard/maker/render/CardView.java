/*
 * Holds the editable card: two element layers, the current selection, the background drawer, the
 * camera and the gesture detectors that receive touches. layout centres and sizes cardRect inside
 * the surface and rebuilds the elements from CardData, scaled to that rect. draw paints the live
 * view under the camera transform; when a BitmapCallback is pending, it instead renders the card
 * once off screen, crops it, optionally builds a CardBodyData, and passes the result to the
 * callback. The pending callback lives in an AtomicReference, and setCallback only arms it so that
 * the next draw does the work.
 */
package com.raltetec.android.namecard.maker.render;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.CardItemData;
import com.raltetec.android.namecard.maker.model.DecoItemData;
import com.raltetec.android.namecard.maker.model.ImageItemData;
import com.raltetec.android.namecard.maker.model.TextItemData;
import com.raltetec.android.namecard.maker.util.GestureListener;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.util.TouchGestureDetector;
import com.raltetec.android.namecard.maker.util.TwoFingerDetector;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class CardView {

	private final BackgroundDrawer backgroundDrawer;
	private final TwoFingerDetector scaleDetector;
	private final ScaleGestureHandler scaleHandler;
	private final GestureListener touchHandler;
	private final TouchGestureDetector gestureDetector;

	private final AtomicReference<BitmapCallback> pendingCallback;
	private final int backgroundColor;

	final CardRenderer host;
	final ViewportController camera;
	/**
	 * Layer 0 holds images and decos, layer 1 holds text; an item's layer index must match its
	 * layer, since deleteActive removes it from that layer.
	 */
	final List<ItemList> layers = new CopyOnWriteArrayList<ItemList>();

	/**
	 * The selected element or null; CardTouchListener reads and replaces this field directly.
	 */
	CardElement<?> activeItem = null;

	// calculated each layout
	/** relative to view */
	private Rect viewRect = new Rect();
	/** relative to view */
	final Rect cardRect = new Rect();
	/** bounds of image draw area */
	final RectF cardRectF = new RectF();

	private boolean dirty = false;

	CardView(final CardRenderer host) {
		this.pendingCallback = new AtomicReference<BitmapCallback>();
		this.touchHandler = new CardTouchListener(this);
		this.scaleHandler = new ScaleGestureHandler(this);
		this.host = host;
		this.camera = new ViewportController(this);
		this.gestureDetector = new TouchGestureDetector(this.host.context.activity,
				this.touchHandler);
		this.gestureDetector.disableShowPress();
		this.gestureDetector.disableLongpress();
		this.scaleDetector = new TwoFingerDetector(this.host.context.activity,
				this.scaleHandler);
		this.backgroundDrawer = new BackgroundDrawer(this);
		this.backgroundColor = this.host.context.resources
				.getColor(R.color.window_background);
		// Exactly two layers are created, index 0 for images and decos and index 1 for text,
		// matching the indices used by the add methods and layout.
		int i;
		for (i = 0; i < 2; ++i) {
			this.layers.add(new ItemList(this, i));
		}
	}

	private CardBodyData createCardBody(final Bitmap bitmap) {
		CardBodyData body = null;
		final Activity activity = this.host.context.activity;
		final int width = this.cardRect.width();
		final int height = this.cardRect.height();
		String imageKey = null;
		try {
			// The initial buffer size of four bytes per pixel matches the size of an uncompressed
			// ARGB image. If compressing or storing throws, no body is built and null is returned.
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream(width
					* height * 4);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			imageKey = BlobStore.getInstance(activity)
					.storeBytes(0, bytes.toByteArray());
		} catch (final Exception e) {
			return null;
		}
		// create card object
		body = new CardBodyData();
		body.setWidth(width);
		body.setHeight(height);
		body.setBackgroundImageKey(this.backgroundDrawer.getImageKey());
		body.setCardImageKey(imageKey);
		body.setForeColor(this.host.getColor());
		// Landscape is stored as direction 1; every other orientation is stored as 0.
		switch (this.host.context.resources.getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			body.setDirection(1);
			break;
		default:
			body.setDirection(0);
			break;
		}
		// layer 0 (image items)
		final ItemList imgLayer = this.layers.get(0);
		final List<ImageItemData> imgList = body.getImageItems();
		final List<DecoItemData> decList = body.getDecoItems();
		// Layer 0 items are sorted into the image or deco list by the type of data they produce;
		// items that produce null or another type are left out.
		for (final CardElement<?> item : imgLayer.items) {
			final CardItemData data = item
					.toItemData(activity);
			if (data != null) {
				if (data instanceof ImageItemData) {
					imgList.add((ImageItemData) data);
				} else if (data instanceof DecoItemData) {
					decList.add((DecoItemData) data);
				}
			}
		}
		// layer 1 (text items)
		final ItemList textLayer = this.layers.get(1);
		final List<TextItemData> textList = body.getTextItems();
		for (final CardElement<?> item : textLayer.items) {
			final CardItemData data = item.toItemData(activity);
			if (data != null) {
				// Every non-null result from layer 1 is cast to TextItemData; a mismatch throws,
				// and draw's catch then hands the callback a null card.
				textList.add((TextItemData) data);
			}
		}
		return body;
	}

	public final int getCardWidth() {
		return this.cardRect.width();
	}

	public final void addImage(final Bitmap src) {
		// The new image is placed at (100,100) and selected immediately.
		final ImageElement item = new ImageElement(this, 100, 100);
		((ImageItem) item.getItem()).setImage(null, src, true);
		item.setLayerIndex(0);
		this.layers.get(0).items.add(item);
		this.setActiveItem(item);
	}

	final void draw(final Canvas canvas) {
		final BitmapCallback callback = this.pendingCallback.get();
		Canvas c;
		Bitmap bmp = null;
		if (callback == null) {
			// draw outside of canvas under transformations
			canvas.drawColor(this.backgroundColor);
			c = canvas;
		} else {
			// create canvas from interior bitmap
			this.clearActive();
			// The bitmap covers the whole view and is clipped to cardRect, so items extending past
			// the card edge are not drawn into the snapshot.
			bmp = Bitmap.createBitmap(this.viewRect.width(),
					this.viewRect.height(), Bitmap.Config.ARGB_8888);
			c = new Canvas(bmp);
			// disable scrapping outside of card
			c.clipRect(this.cardRect);
		}

		// The camera pan and zoom apply only to the live view, so a snapshot is rendered at layout
		// scale; the camera animation is halted while a two-finger scale is in progress.
		if (callback == null) {
			// camera matrix is valid only for realtime view
			if (!this.scaleHandler.scaling.get()) {
				this.camera.animateStep();
			} else {
				// stop animation immediately
				this.camera.stopAnimation();
			}
			canvas.translate(this.camera.getOffsetX(), this.camera.getOffsetY());
			final float scale = this.camera.getScale();
			canvas.scale(scale, scale);
		}

		// draw interior clipped
		c.translate(this.cardRect.left, this.cardRect.top);
		this.backgroundDrawer.draw(c, this.cardRectF);
		final int cardCount = c.save();
		for (final ItemList layer : this.layers) {
			layer.drawAll(c);
		}
		c.restoreToCount(cardCount);
		if (callback != null) {
			CardBodyData card = null;
			try {
				// always crop bitmap as the view size
				bmp = Bitmap.createBitmap(bmp, this.cardRect.left,
						this.cardRect.top, this.cardRect.width(),
						this.cardRect.height(), null, true);
				if (!callback.imageOnly) {
					card = this.createCardBody(bmp);
				}

			} catch (final Throwable e) {
				// On failure the callback still receives the bitmap as it stood, with a null card.
				// The pending callback is cleared on both paths, so the next frame is drawn live
				// again.
				callback.onBitmapReady(null, bmp);
				this.pendingCallback.set(null);
				return;
			}
			callback.onBitmapReady(card, bmp);
			this.pendingCallback.set(null);
		}
	}

	final void layout(final SurfaceHolder holder, final FrameCallback frameCallback,
			final CardData data) {
		this.host.setHandler(frameCallback);
		this.host.onTick(10);
		// get the rect where card should be placed
		this.viewRect.set(holder.getSurfaceFrame());
		CardBodyData bod = null;
		if (data != null) {
			this.host.setLocale(data.getLocale());
			bod = data.getCardBodyData();
		}
		if (bod != null) {
			final int viewWidth = this.viewRect.width();
			final int viewHeight = this.viewRect.height();
			// remove padding from card size
			final int wr = viewWidth - (this.host.spacing << 1);
			final int hr = viewHeight - (this.host.spacing << 1);
			final int bw = bod.getWidth();
			final int bh = bod.getHeight();
			int w, h;
			int left, top;
			// A wide body fits the width first and falls back to fitting the height if the result
			// is too tall; other bodies fit the height first. For a view of 1080x1920 with spacing
			// 20 and a body of 900x500, wr is 1040, h is round(1040*500/900)=578, and since 1880 >
			// 578 the width stays 1040.
			if (bw > bh) {
				h = Math.round(wr * ((float) bh / bw));
				if (hr > h) {
					w = wr;
				} else {
					h = hr;
					w = Math.round(h * ((float) bw / bh));
				}
			} else {
				w = Math.round(hr * ((float) bw / bh));
				if (wr > w) {
					h = hr;
				} else {
					w = wr;
					h = Math.round(w * ((float) bh / bw));
				}
			}
			// center rectangle
			left = viewWidth - w >> 1;
			top = viewHeight - h >> 1;
			this.cardRect.set(left, top, left + w, top + h);
			this.cardRectF.set(0, 0, w, h);
		}
		// The background is applied even when the body is missing, in which case cardRect keeps
		// its previous size.
		this.backgroundDrawer.applyCardData(data);
		if (bod != null) {
			// create new items
			for (final ItemList layer : this.layers) {
				layer.items.clear();
			}
			// These factors map body coordinates onto the laid-out card; 1040/900 gives about
			// 1.156 in the example.
			final float xScale = (float) this.cardRect.width()
					/ bod.getWidth();
			final float yScale = (float) this.cardRect.height()
					/ bod.getHeight();
			CardElement<?> item;
			ItemList list;

			// ---------- create and apply image items ----------
			list = this.layers.get(0);
			for (final ImageItemData imageData : bod.getImageItems()) {
				// Image entries are skipped only when their type asks for no load and they also
				// have no key. Each element starts at zero size and gets its geometry from
				// applyData.
				if (!imageData.getType().requestLoad
						&& StringUtils.isBlank(imageData.getKey())) {
					continue;
				} else {
					item = new ImageElement(this, 0, 0);
				}
				item.setLayerIndex(0);
				item.applyData(bod, xScale, yScale, imageData);
				list.items.add(item);
			}

			// ---------- create and apply deco items ----------
			// deco use same layer as images, put above picture items
			list = this.layers.get(0);
			// Decos are appended after the images in the same layer, so they draw above them;
			// entries without a file name are skipped.
			for (final DecoItemData decoData : bod.getDecoItems()) {
				if (StringUtils.isBlank(decoData.getDecoFileName())) {
					continue;
				} else {
					item = new DecoElement(this, 0, 0, 0, 0);
				}
				item.setLayerIndex(0);
				item.applyData(bod, xScale, yScale, decoData);
				list.items.add(item);
			}

			// ---------- create and apply text items ----------
			list = this.layers.get(1);
			for (final TextItemData textData : bod.getTextItems()) {
				// Text entries that are neither references nor hold text are skipped.
				if (!textData.isRefference() && !textData.hasText()) {
					continue;
				} else {
					item = new TextElement(this, 0, 0);
				}
				item.setLayerIndex(1);
				item.applyData(bod, xScale, yScale, textData);
				list.items.add(item);
			}
		} else {
			// all items have to be reset
			for (final ItemList ls : this.layers) {
				for (final CardElement<?> item : ls.items) {
					item.reset();
				}
			}
		}
	}

	final void addItem(final DecoElement item) {
		item.setLayerIndex(0);
		this.layers.get(0).items.add(item);
	}

	/**
	 * The previous item is deactivated even when it is the same item being selected again.
	 */
	final void setActiveItem(final CardElement<?> item) {
		if (this.activeItem != null) {
			this.activeItem.deactivate();
		}
		this.activeItem = item;
		if (this.activeItem != null) {
			this.activeItem.setMode(CardElement.MODE_ACTIVE);
		}
	}

	/** Selects an item whose content was just replaced, so that it shows as the active one. */
	final void onItemChanged(final CardElement<?> item) {
		this.setActiveItem(item);
	}

	public final void setCallback(final BitmapCallback callback) {
		this.clearActive();
		this.pendingCallback.set(callback);
	}

	public final void setBackground(final BackgroundData background) {
		this.backgroundDrawer.setBackground(background);
	}

	public final void addText(final String text) {
		final TextElement item = new TextElement(this, 100, 100);
		item.setText(text);
		item.setLayerIndex(1);
		this.layers.get(1).items.add(item);
		this.setActiveItem(item);
	}

	/**
	 * Every event goes to the scale detector first and then to the gesture detector, and it is
	 * always reported as handled.
	 */
	final boolean onTouch(final MotionEvent event) {
		// eat all events
		this.scaleDetector.onTouchEvent(event);
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	public final int getCardHeight() {
		return this.cardRect.height();
	}

	public final void addDeco(final String name) {
		// A new deco starts at the card's top-left corner with a 50x50 size.
		final DecoElement item = new DecoElement(this, 0,
				0, 50, 50);
		((DecoItem) item.getItem()).setFileName(name);
		this.addItem(item);
		this.setActiveItem(item);
	}

	public final boolean clearActive() {
		if (this.activeItem == null) {
			return false;
		}
		this.activeItem.deactivate();
		this.activeItem = null;
		return true;
	}

	/**
	 * Only items with a layer index can be deleted, since the index picks the layer to remove
	 * from.
	 */
	public final boolean deleteActive() {
		if (this.activeItem == null || !this.activeItem.hasLayerIndex()) {
			return false;
		}
		this.layers.get(this.activeItem.getLayerIndex()).items
				.remove(this.activeItem);
		this.clearActive();
		return true;
	}

	public final float getScale() {
		return this.camera.getScale();
	}
}
