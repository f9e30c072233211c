package com.raltetec.android.namecard.maker.render;

/**
 * 回転角の変換ロジックを集約するためのインターフェース。
 */
interface RotationFunction {

    /** 指定の回転角を変換して取得する。
     * @param degree 変換対象の回転角
     * @return 変換後の回転角
     */
    float transform(float degree);
}
