package com.raltetec.android.namecard.maker.render;

import java.util.Locale;

/**
 * テキスト要素の書式を扱うインタフェース。
 */
public interface TextStyle extends ElementControl {
    /** フォントIDを設定する。 */
    void setFontId(String fontId);

    /** フォントIDを取得する。 */
    String getFontId();

    /** フォントのバリエーション IDを設定する。 */
    void setVariantId(String variantId);

    /** フォントのバリエーション IDを取得する。 */
    String getVariantId();

    /** テキストのサイズを設定する。 */
    void setTextSize(int size);

    /** テキストのサイズを取得する。 */
    int getTextSize();

    /** 色の指定方法を設定する。 */
    void setColorType(int value);

    /** 色の指定方法を取得する。 */
    int getColorType();

    /** テキストの色を設定する。 */
    void setColor(int value);

    /** テキストの色を取得する。 */
    int getColor();

    /** テキストの文字組を決める言語を取得する。
     * @return 設定した言語
     */
    Locale getLocale();

    /** 行間拡大率を設定する。 */
    void setLineSpacing(float lineSpacingMultiplier);

    /** 行間拡大率。 */
    float getLineSpacing();

    /** 文字サイズに対する文字間隔の割合を設定する。 */
    void setLetterSpacing(float letterSpacingMultiplier);

    /** 文字サイズに対する文字間隔の割合。 */
    float getLetterSpacing();

    /** 文字の向き(0: 縦書き, 1: 横書き)を指定する。 */
    void setDirection(int direction);

    /** 文字の向き(0: 縦書き, 1: 横書き)。 */
    int getDirection();

    /** 文字配置を設定する。 */
    void setGravity(int value);

    /** 文字配置。 */
    int getGravity();
}
