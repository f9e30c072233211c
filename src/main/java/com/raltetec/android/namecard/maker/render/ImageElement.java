/*
 * Specializes CardElement for a picture box whose item is an ImageItem. Normal images draw their
 * bitmap, and Stub placeholders draw a translucent fill in the host color. applyData loads the
 * image from a stored key and keeps the data so reset can reload it. toItemData does the reverse,
 * storing an unsaved bitmap as PNG bytes to obtain a key. Resizing keeps the item's aspect ratios,
 * and a touch on a Stub goes to the host's touch listener instead of activating the element.
 */
package com.raltetec.android.namecard.maker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardItemData;
import com.raltetec.android.namecard.maker.model.ImageItemData;
import com.raltetec.android.namecard.maker.model.ImageItemDataType;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.GridRect;

import java.io.ByteArrayOutputStream;

public final class ImageElement extends CardElement {
    
    private ImageItemData imageData;
    private final Paint paint = new Paint();
    private Drawable placeholder;
    
    protected ImageElement(CardView overlay, int width, int height) {
        super(overlay, 0, 0, width, height);
        handler.resetMask();
        updatePlaceholder();
    }
    
    /**
     * Returns null when a non-Stub item has neither key nor bitmap, or when storing the bitmap
     * fails; Stub items skip these checks and may be saved with a null key. An existing key is
     * reused without storing the bitmap again.
     */
    private ImageItemData buildImageData(Context context) {
        ImageItem image = (ImageItem) item;
        ImageItemDataType type = image.getImageType();
        String key = image.getImagePath();
        Bitmap bitmap = image.getBitmap();
        
        if (type != ImageItemDataType.Stub) {
            if (key != null || bitmap != null) {
                if (key == null) {
                    try {
                        // getRowBytes only sets the initial buffer size; the stream grows to hold
                        // the whole PNG, and the quality 100 has no effect on lossless PNG.
                        ByteArrayOutputStream buf
                        = new ByteArrayOutputStream(bitmap.getRowBytes());
                        bitmap.compress(CompressFormat.PNG, 100, buf);
                        key = BlobStore.getInstance(context)
                                .storeBytes(0, buf.toByteArray());
                    } catch (Exception e) {
                        DebugLog.debugWithError(getClass(), "saveToData", e);
                        return null;
                    }
                }
            } else {
                return null;
            }
        }
        // The cast works because createItemData here returns ImageItemData.
        ImageItemData data = (ImageItemData) super.toItemData(context);
        data.setKey(key);
        data.setType(image.getImageType());
        return data;
    }
    
    private void updatePlaceholder() {
        // Keeps the host color's RGB and replaces its alpha with 0x99, e.g. 0xFF336699 becomes
        // 0x99336699.
        int color = 0xffffff & owner.host.getColor();
        color |= 0x99000000;
        placeholder = new ColorDrawable(color);
    }
    
    @Override
    public final CardItemData toItemData(Context context) {
        return buildImageData(context);
    }
    
    @Override
    protected final GridRect createBounds() {
        return new GridRect(owner.host.shadowOffset.x, owner.host.shadowOffset.y, false);
    }
    
    // 1: keep the bitmap's aspect ratio, 2: take the bitmap's own size
    final void fitToBitmap(int fitMode) {
        // Mode 1 keeps the width when it is larger, otherwise the height, and sets the other side
        // to the bitmap's aspect, e.g. 200x100 bounds with a 400x300 bitmap become 200x150. Mode 2
        // copies the bitmap's pixel size. A null bitmap or any other mode changes nothing.
        Bitmap bitmap = ((ImageItem) super.getItem()).getBitmap();
        if (bitmap == null) {
            return;
        }
        switch (fitMode) {
        case 1:
            float w = bounds.getWidth();
            float h = bounds.getHeight();
            if (w > h) {
                w *= (float) bitmap.getHeight() / (float) bitmap.getWidth();
                bounds.setHeight(w);
            } else {
                h *= (float) bitmap.getWidth() / (float) bitmap.getHeight();
                bounds.setWidth(h);
            }
            break;
        case 2:
            bounds.setWidth(bitmap.getWidth());
            bounds.setHeight(bitmap.getHeight());
            break;
        default:
            break;
        }
    }
    
    @Override
    protected final void drawExtra(Canvas canvas, int mode, float width, float height) {
        super.drawExtra(canvas, mode, width, height);
        ImageItemDataType type = ((ImageItem) item).getImageType();
        switch (type) {
        case Normal:
            Bitmap bitmap = ((ImageItem) super.getItem()).getBitmap();
            if (bitmap != null) {
                // Scales by the smaller ratio so the whole bitmap fits from the top-left.
                float heightRatio = height / (float) bitmap.getHeight();
                float widthRatio = width / (float) bitmap.getWidth();
                // e.g. a 200x100 box and a 400x400 bitmap give ratios 0.25 and 0.5, so the bitmap
                // draws at 100x100.
                float ratio = Math.min(heightRatio, widthRatio);
                int saved = canvas.save();
                canvas.scale(ratio, ratio);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.restoreToCount(saved);
            }
            break;
        case Stub:
            // The placeholder covers the whole element box and is clipped to it.
            placeholder.setBounds(0, 0, (int) width, (int) height);
            int saved = canvas.save(); // clip
            canvas.clipRect(placeholder.getBounds());
            placeholder.draw(canvas);
            canvas.restoreToCount(saved);
            break;
        default:
            break;
        }
    }
    
    /*
     * data & model
     */
    @Override
    public final void applyData(CardBodyData body,
            float xScale, float yScale, CardItemData data) {
        super.applyData(body, xScale, yScale, data);
        // Data of another type only gets the base bounds and rotation; the kept imageData is what
        // reset reloads from.
        if (data instanceof ImageItemData) {
            ImageItemData imageData = (ImageItemData) data;
            ((ImageItem) item).loadImage(imageData.getKey());
            ((ImageItem) item).setImageType(imageData.getType());
            this.imageData = imageData;
        }
    }
    
    /*
     * state transition
     */
    @Override
    protected final boolean moveBounds(int mode, int hitState, float[] delta) {
        boolean resized = false;
        // After a successful base resize, the axis with the larger delta magnitude is kept and the
        // other side is recomputed from the item's ratios. For example, a delta of (10, 2) keeps
        // the width and sets the height to getHeightRatio() times it.
        if (super.moveBounds(mode, hitState, delta)) {
            float width = bounds.getWidth();
            float height = bounds.getHeight();
            if (Math.abs(delta[0]) > Math.abs(delta[1])) {
                bounds.setHeight(((ImageItem) item).getHeightRatio() * width);
            } else {
                bounds.setWidth(((ImageItem) item).getWidthRatio() * height);
            }
            resized = true;
        }
        return resized;
    }
    
    @Override
    protected final boolean handleTouch(int mode, float[] p) {
        boolean handled = true;
        ImageItem image = (ImageItem) item;
        ImageItemDataType type = image.getImageType();
        switch (type) {
        // A Stub with a touch listener is attached to it, and the touch counts as handled without
        // activating; a Stub without a listener falls through to the base behavior.
        case Stub:
            RenderTask callback = owner.host.getTouchListener();
            if (callback != null) {
                callback.attach(image);
                break;
            }
        default:
            handled = super.handleTouch(mode, p);
            break;
        }
        return handled;
    }
    
    /*
     * life cycle
     */
    @Override
    final void reset() {
        super.reset();
        // Stub data is not reloaded; the placeholder is rebuilt on every reset so it follows the
        // current host color.
        if (imageData != null
                && imageData.getType() != ImageItemDataType.Stub) {
            String key = imageData.getKey();
            ((ImageItem) item).loadImage(key);
        }
        updatePlaceholder();
    }
    
    @Override
    public final boolean isActive() {
        return super.isActive();
    }
    
    @Override
    protected final CardItemData createItemData() {
        return new ImageItemData();
    }
    
    @Override
    public final ElementState getItem() {
        return super.getItem();
    }
    
    @Override
    protected final ElementState createItem() {
        // Runs from the CardElement constructor, before this class's field initializers, and makes
        // item an ImageItem for every cast of item in this class.
        return new ImageItem(this);
    }
    
}
