package com.raltetec.android.namecard.maker.render;

/**
 * 更新処理を持つオブジェクトのインタフェース。
 */
public interface Redrawable {

    /** 当該オブジェクトの更新処理を行う。
     *
     */
    void redraw();
}
