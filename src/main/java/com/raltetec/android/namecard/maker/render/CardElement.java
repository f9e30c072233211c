/*
 * Represents one editable, rotatable box on a card and turns pointer input into mode changes,
 * moves and resizes of its GridRect bounds. A touch sequence starts with hitTest, which maps the
 * point into the element's unrotated frame and records a hit state that dragTo, moveTo and release
 * then act on. A center tap makes an idle element active. An active element draws a highlight and
 * handles, moves or resizes when dragged, and reports its rectangle to the host on a center tap.
 * toItemData and applyData convert bounds and rotation to and from CardItemData.
 */
package com.raltetec.android.namecard.maker.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardItemData;
import com.raltetec.android.namecard.maker.util.GridRect;

import java.util.concurrent.atomic.AtomicInteger;

class CardElement<T extends ElementState> {
    
    static final int MODE_IDLE = 10;
    static final int MODE_ACTIVE = 20;
    
    // hit states; the edge values select which bounds edges a drag resizes
    static final int MOVE_CENTER = 1;
    static final int MOVE_LEFT = 2;
    static final int MOVE_TOP = 4;
    static final int MOVE_RIGHT = 8;
    static final int MOVE_BOTTOM = 16;
    static final int MOVE_LEFT_TOP = 32;
    static final int MOVE_RIGHT_TOP = 64;
    static final int MOVE_RIGHT_BOTTOM = 128;
    static final int MOVE_LEFT_BOTTOM = 256;
    
    final GridRect bounds;
    final CardView owner;
    protected final T item;
    protected final HandleRenderer handler;
    /**
     * setMode is the only writer, and it stores any value passed, known or not; draw and the touch
     * methods read it through get().
     */
    private final AtomicInteger mode = new AtomicInteger(MODE_IDLE);
    private final Matrix rotationMatrix = new Matrix();
    /**
     * Scratch array that hitTest, dragTo, moveTo and release each overwrite with the current point
     * or delta.
     */
    private final float[] pointBuffer = new float[2];
    
    /**
     * Zero means no hit; it is set by hitTest and cleared when a move or release is not handled.
     */
    private int hitState = 0;
    /**
     * -1 means the element belongs to no layer; hasLayerIndex tests for a value of 0 or more.
     */
    private int layerIndex = -1;
    private Drawable background;
    
    /**
     * Order matters: owner is assigned first because createBounds reads owner.host. The item is
     * created after bounds because ElementState.setVisible(true) writes the grid size into bounds.
     * createBounds and createItem are overridable and run before any subclass field initializers.
     */
    CardElement(final CardView owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        handler = new HandleRenderer(this);
        bounds = createBounds();
        bounds.setBounds(left, top, right, bottom);
        bounds.resetMinSize();
        item = createItem();
        item.setVisible(true);
        // mutate gives this element a drawable whose state is not shared with other users of the
        // host's shadow drawable.
        background = owner.host.shadowDrawable.mutate();
    }
    
    /**
     * Rotates points by the negative item rotation about (centerX, centerY), undoing the element's
     * rotation; with center (0, 0) it turns a drag delta into element-space axes.
     */
    private void transformPoint(float[] points, float centerX, float centerY) {
        rotationMatrix.setRotate(-getItem().getRotation(), centerX, centerY);
        rotationMatrix.mapPoints(points);
    }
    
    /**
     * The int casts truncate float bounds toward zero, e.g. a left of 12.9 is stored as 12.
     */
    public CardItemData toItemData(@SuppressWarnings("unused") Context context) {
        CardItemData data = createItemData();
        data.setLeft((int) bounds.getLeft());
        data.setTop((int) bounds.getTop());
        data.setRight((int) bounds.getRight());
        data.setBottom((int) bounds.getBottom());
        data.setRotation(item.getRotation());
        return data;
    }
    
    protected GridRect createBounds() {
        return new GridRect(owner.host.shadowOffset.x, owner.host.shadowOffset.y, true);
    }
    
    final void draw(Canvas canvas) {
        drawContent(canvas, mode.get());
    }
    
    /**
     * Each of the three passes translates to the bounds' top-left and rotates about the local
     * center (half width, half height). Separate saves keep the card clip of the content pass away
     * from the highlight and handles, which may therefore extend past the card.
     */
    protected void drawContent(Canvas canvas, int mode) {
        float left = bounds.getLeft();
        float top = bounds.getTop();
        float width = bounds.getRight() - left;
        float height = bounds.getBottom() - top;
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;
        
        float rotation = getItem().getRotation();
        float angle = owner.host.adjustRotation(rotation);
        
        int saved = canvas.save();
        canvas.translate(left, top);
        // Rotates by host.adjustRotation(rotation), not by the raw item rotation.
        canvas.rotate(angle, centerX, centerY);
        
        // background
        if (mode == MODE_ACTIVE) {
            int inner = canvas.save();
            canvas.drawRect(0, 0, width, height, owner.host.fillPaint);
            canvas.drawRect(0, 0, width, height, owner.host.strokePaint);
            canvas.restoreToCount(inner);
        }
        canvas.restoreToCount(saved);
        
        saved = canvas.save();
        canvas.clipRect(owner.cardRectF);
        canvas.translate(left, top);
        canvas.rotate(angle, centerX, centerY);
        drawExtra(canvas, mode, width, height);
        canvas.restoreToCount(saved);
        
        // handles
        saved = canvas.save();
        canvas.translate(left, top);
        canvas.rotate(angle, centerX, centerY);
        if (mode == MODE_ACTIVE) {
            handler.drawHandles(canvas, mode, width, height);
        }
        canvas.restoreToCount(saved);
    }
    
    protected void drawExtra(Canvas canvas, int mode, float width, float height) {
    }
    
    /*
     * data to model
     */
    public void applyData(CardBodyData body, float xScale, float yScale, CardItemData data) {
        // Stored coordinates are scaled per axis, e.g. a left of 100 with xScale 1.5 gives 150;
        // rotation is copied unscaled and body is not read here.
        float left = data.getLeft() * xScale;
        float top = data.getTop() * yScale;
        float right = data.getRight() * xScale;
        float bottom = data.getBottom() * yScale;
        bounds.setBounds(left, top, right, bottom);
        getItem().setRotation(data.getRotation());
    }
    
    /**
     * Handles are tested only while active and win over the body; otherwise a point inside the
     * bounds yields MOVE_CENTER. The point is compared in unrotated element space, so a rotated
     * box is hit along its rotated outline.
     */
    boolean hitTest(float x, float y) {
        bounds.clearPending();
        hitState = 0;
        
        int mode = this.mode.get();
        pointBuffer[0] = x;
        pointBuffer[1] = y;
        transformPoint(pointBuffer, bounds.getCenterX(), bounds.getCenterY());
        
        switch (mode) {
        case MODE_ACTIVE:
            hitState = handler.hitTest(bounds, pointBuffer[0], pointBuffer[1]);
            break;
        }
        if (hitState == 0 && bounds.contains(pointBuffer[0], pointBuffer[1])) {
            hitState = MOVE_CENTER;
        }
        return hitState != 0;
    }
    
    /**
     * Only the hit state picks the edges; mode is not read here. Values with no case,
     * MOVE_CENTER among them, resize nothing.
     */
    protected boolean moveBounds(int mode, int hitState, float[] delta) {
        boolean resized = false;
        switch (hitState) {
        case MOVE_LEFT:
            resized = bounds.resizeEdges(delta[0], 0, 0, 0);
            break;
        case MOVE_TOP:
            resized = bounds.resizeEdges(0, delta[1], 0, 0);
            break;
        case MOVE_LEFT_TOP:
            resized = bounds.resizeEdges(delta[0], delta[1], 0, 0);
            break;
        case MOVE_BOTTOM:
            resized = bounds.resizeEdges(0, 0, 0, delta[1]);
            break;
        case MOVE_RIGHT:
            resized = bounds.resizeEdges(0, 0, delta[0], 0);
            break;
        case MOVE_RIGHT_BOTTOM:
            resized = bounds.resizeEdges(0, 0, delta[0], delta[1]);
            break;
        case MOVE_LEFT_BOTTOM:
            resized = bounds.resizeEdges(delta[0], 0, 0, delta[1]);
            break;
        // Right-top pairs the top edge with delta[1] and the right edge with delta[0]; the four
        // resizeEdges arguments follow left, top, right, bottom as in the single-edge cases.
        case MOVE_RIGHT_TOP:
            resized = bounds.resizeEdges(0, delta[1], delta[0], 0);
            break;
        default:
            break;
        }
        return resized;
    }
    
    /*
     * Model manipulation
     */
    
    protected boolean handleTouch(int mode, @SuppressWarnings("unused") float[] p) {
        switch (mode) {
        case MODE_IDLE:
            setMode(MODE_ACTIVE);
            break;
        case MODE_ACTIVE:
            // Bounds are relative to the card, so cardRect's left and top are added before
            // reporting, e.g. a left of 20 on a card at x 40 is reported as 60.
            Rect cardRect = owner.cardRect;
            int left = (int) (bounds.getLeft() + cardRect.left);
            int top = (int) (bounds.getTop() + cardRect.top);
            int right = (int) (bounds.getRight() + cardRect.left);
            int bottom = (int) (bounds.getBottom() + cardRect.top);
            
            owner.host.onRectChanged(item, left, top, right, bottom);
            owner.host.onFinish();
            break;
        default:
            break;
        }
        return true;
    }
    
    void reset() {
    }
    
    final void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }
    
    /**
     * x and y are used as a delta: MOVE_CENTER shifts the bounds by them directly, while edge hits
     * rotate them about the origin first. For example, at rotation 90 a delta of (10, 0) becomes
     * (0, -10) in element space. Nothing moves unless the element is active and hitTest recorded a
     * hit, but onFinish reaches the host on every active drag.
     */
    final boolean dragTo(float x, float y) {
        boolean dragged = false;
        int mode = this.mode.get();
        switch (mode) {
        case MODE_ACTIVE:
            owner.host.onFinish();
            
            if (hitState != 0) {
                pointBuffer[0] = x;
                pointBuffer[1] = y;
                
                if (hitState == MOVE_CENTER) {
                    // center hit: move the whole element
                    bounds.moveBy(pointBuffer[0], pointBuffer[1]);
                } else {
                    // edge hit: rotate the delta into element space before resizing
                    transformPoint(pointBuffer, 0, 0);
                    // The hit state picks the edges to resize.
                    moveBounds(mode, hitState, pointBuffer);
                }
                dragged = true;
            }
            break;
        default:
            break;
        }
        return dragged;
    }
    
    /**
     * Switching to idle always sends onFinish and makes the item visible; switching to active
     * sends onUpdate only on a real change, so repeated activation notifies once.
     */
    protected final void setMode(int mode) {
        switch (mode) {
        case MODE_IDLE:
            owner.host.onFinish();
            getItem().setVisible(true);
            break;
        case MODE_ACTIVE:
            if (this.mode.get() != MODE_ACTIVE) {
                owner.host.onUpdate();
            }
            break;
        default:
            break;
        }
        this.mode.set(mode);
    }
    
    /**
     * @return {@code true} if event handled.
     */
    final boolean moveTo(float x, float y) {
        // Only a center hit reaches handleTouch, with the point mapped into element space. Any
        // other hit state, or an unhandled touch, clears hitState, so dragTo and release ignore
        // the gesture until the next hitTest.
        int mode = this.mode.get();
        boolean moved = false;
        
        if (hitState == MOVE_CENTER) {
            pointBuffer[0] = x;
            pointBuffer[1] = y;
            transformPoint(pointBuffer, bounds.getCenterX(), bounds.getCenterY());
            
            moved = handleTouch(mode, pointBuffer);
        }
        if (!moved) {
            hitState = 0;
        }
        return moved;
    }
    
    public boolean isActive() {
        return mode.get() == MODE_ACTIVE;
    }
    
    /**
     * Only an idle element with a center hit acts here: it becomes active and true is returned
     * while hitState is kept. In every other case hitState is cleared and false is returned.
     */
    final boolean release(float x, float y) {
        int mode = this.mode.get();
        boolean released = false;
        if (mode == MODE_IDLE) {
            if (hitState == MOVE_CENTER) {
                pointBuffer[0] = x;
                pointBuffer[1] = y;
                transformPoint(pointBuffer, bounds.getCenterX(), bounds.getCenterY());
                
                released = (mode == MODE_IDLE) ? true : false;
                if (released) {
                    setMode(MODE_ACTIVE);
                }
            }
            if (!released) {
                hitState = 0;
            }
        } else {
            hitState = 0;
        }
        return released;
    }
    
    protected CardItemData createItemData() {
        return new CardItemData();
    }
    
    public T getItem() {
        return item;
    }
    
    /**
     * The unchecked cast holds only when T is ElementState itself; ImageElement overrides this
     * with its own item type.
     */
    protected T createItem() {
        @SuppressWarnings("unchecked")
        T t = (T) new ElementState(this);
        return t;
    }
    
    final boolean hasLayerIndex() {
        return layerIndex >= 0;
    }
    
    final int getLayerIndex() {
        return layerIndex;
    }
    
    final void deactivate() {
        setMode(MODE_IDLE);
    }
}
