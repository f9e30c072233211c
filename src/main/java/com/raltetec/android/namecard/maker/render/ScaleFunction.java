package com.raltetec.android.namecard.maker.render;

/**
 * ScaleItemView のサイズ変換ロジックを集約するためのインターフェース。
 */
interface ScaleFunction {

    /** 指定サイズを変換して取得する。
     * @param size 変換対象サイズ
     * @return 変換後のサイズ
     */
    float transform(float size);
}
