/*
 * Holds one layer's elements and draws them in list order, so later items paint over earlier ones.
 * The copy-on-write list lets drawAll iterate a snapshot while items change.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * レイヤーのオブジェクトを格納するリスト
 */
final class ItemList {
    private CardView owner;
    private int layerIndex;

    final List<CardElement<?>> items = new CopyOnWriteArrayList<CardElement<?>>();

    public ItemList(CardView owner, int layerIndex) {
        this.owner = owner;
        this.layerIndex = layerIndex;
    }

    public final void drawAll(Canvas canvas) {
        for (CardElement<?> item : items) {
            item.draw(canvas);
        }
    }
}
