/*
 * Pairs each adjustable setting with a fixed integer minimum and maximum, for example rotation
 * from -180 to 180 and scale from 1 to 300.
 */
package com.raltetec.android.namecard.maker.view;

/**
 * 調整範囲
 * 
 */
public enum AdjustRange {
    /** 拡大率 */
    Size(1, 300),
    
    /** フォント文字間隔 */
    FontMargin(-100, 100),

    /** 行間 */
    LineMargin(-100, 100),

    /** 回転 */
    Rotate(-180, 180);

    public final int min;
    public final int max;
    
    private AdjustRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
