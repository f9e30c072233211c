/*
 * Holds an element's rotation and visibility in atomics and carries out its stacking commands on
 * the owning CardView's layer lists. Visibility also switches grid snapping of the element's
 * bounds.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Point;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extendable ElementControl.
 */
public class ElementState implements ElementControl {
    
    private final AtomicInteger rotation = new AtomicInteger(0);
    private final AtomicBoolean visible = new AtomicBoolean(true);
    
    protected final CardElement<?> element;
    
    public ElementState(CardElement<?> e) {
        element = e;
    }
    
    @Override
    public final void setVisible(boolean value) {
        // Visible elements snap to a grid sized by the host's shadowOffset; hidden ones get a zero
        // grid size.
        Point offset;
        if (value) {
            offset = element.owner.host.shadowOffset;
            element.bounds.setGridSize(offset.x, offset.y);
        } else {
            element.bounds.setGridSize(0, 0);
        }
        visible.set(value);
    }
    
    @Override
    public void reset() {
        // Default: Do nothing.
    }
    
    @Override
    public final void setRotation(int rotation) {
        // Stored as given, with no wrapping into a fixed range.
        this.rotation.set(rotation);
    }
    
    /**
     * Moves the element to the end of its layer list, so it draws last. Does nothing if there is
     * no layer index or the element is not in the layer.
     */
    @Override
    public final void bringToFront() {
        CardView controller = element.owner;
        CardElement<?> item = element;
        if (item.hasLayerIndex()) {
            ItemList pane = controller.layers.get(item.getLayerIndex());
            if (pane.items.remove(item)) {
                pane.items.add(item);
            }
        }
    }
    
    /**
     * Mirrors bringToFront: the element is reinserted at index 0 only if remove found it, so an
     * element absent from the layer is never added.
     */
    @Override
    public final void sendToBack() {
        CardView controller = element.owner;
        CardElement<?> item = element;
        if (item.hasLayerIndex()) {
            ItemList pane = controller.layers.get(item.getLayerIndex());
            if (pane.items.remove(item)) {
                pane.items.add(0, item);
            }
        }
    }
    
    @Override
    public final int getRotation() {
        return rotation.get();
    }
    
    @Override
    public final boolean isVisible() {
        return visible.get();
    }
    
}
