package com.raltetec.android.namecard.maker.render;

/**
 * 複製処理を持つオブジェクトのインタフェース。
 */
public interface Copyable {

    /** 当該オブジェクトの複製を作る。
     *
     */
    void copy();
}
