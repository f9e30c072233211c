package com.raltetec.android.namecard.maker.render;

import com.raltetec.android.namecard.maker.model.FontData2;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TextElement 状態保持クラス。
 * <p>
 * 表示サイズ・色など表示パラメタを保持する。
 *
 */
/* package */final class TextStyleImpl extends ElementState implements TextStyle {
    /** テキストの色。 */
    private final AtomicInteger color;

    /** テキストのロケール。 */
    private Locale locale;

    /** フォントID。 */
    private String fontId;

    /** 文字配置。 */
    private final AtomicInteger gravity = new AtomicInteger(0);

    /** 行間拡大率。 */
    private final AtomicInteger lineSpacing;

    /** 文字間隔の割合。 */
    private final AtomicInteger letterSpacing;

    /** 色の指定方法。 */
    private final AtomicInteger colorType;

    /** 文字の向き。 */
    private final AtomicInteger direction = new AtomicInteger(1);

    /** テキストのサイズ。 */
    private final AtomicInteger textSize;

    /** テキスト省略時の表示。 */
    private String ellipsis = "...";

    /** フォントのバリエーションID。 */
    private String variantId;

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setLetterSpacing(float)
    @Override
    public void setLetterSpacing(final float letterSpacingMultiplier) {
        // The float is stored as its int bit pattern so that it fits in an AtomicInteger.
        // getLetterSpacing converts it back with intBitsToFloat.
        letterSpacing.set(Float.floatToIntBits(letterSpacingMultiplier));
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setDirection(int)
    @Override
    public void setDirection(final int newValue) {
        direction.set(newValue);
    }

    /**
     * オブジェクトを構築する。
     * @param element テキストを描画する名刺本体
     * @param currentLocale カード作成時のロケール
     */
    public TextStyleImpl(final TextElement element, final Locale currentLocale) {
        // The default font is chosen from the locale's language and variant index 0. A null locale
        // causes a NullPointerException here.
        this(element,
            currentLocale, FontData2.getFontIdInDefaultFont(currentLocale.getLanguage(), 0),
            FontData2.getVariantIdInDefaultFont(0));
    }

    /**
     * オブジェクトを構築する。
     * @param element テキストを描画する名刺本体.
     * @param currentLocale カード作成時のロケール
     * @param fontId フォントID
     * @param variantId フォントスタイルID
     */
    private TextStyleImpl(final TextElement element, final Locale currentLocale, final String fontId,
        final String variantId) {
        super(element);
        locale = currentLocale;
        this.fontId = fontId;
        this.variantId = variantId;
        // Defaults: text size 20, colour type 0, opaque black text, and zero spacing. A bit pattern
        // of 0 decodes to 0.0f for both spacing values.
        textSize = new AtomicInteger(20);
        colorType = new AtomicInteger(0);
        color = new AtomicInteger(0xff000000);
        // Because of the zero bit pattern, the line spacing multiplier starts at 0.0f and not at
        // 1.0f.
        letterSpacing = new AtomicInteger(0);
        lineSpacing = new AtomicInteger(0);
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getDirection()
    public int getDirection() {
        return direction.get();
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setFontId(java.lang.String)
    public void setFontId(final String newValue) {
        fontId = newValue;
    }

    public int getGravity() {
        return gravity.get();
    }

    public void setLineSpacing(final float lineSpacingMultiplier) {
        lineSpacing.set(Float.floatToIntBits(lineSpacingMultiplier));
    }

    /**
     * テキスト配置。
     */
    public void setGravity(final int gravity) {
        this.gravity.set(gravity);
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setVariantId(java.lang.String)
    @Override
    public void setVariantId(final String newValue) {
        variantId = newValue;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setTextSize(int)
    public void setTextSize(final int size) {
        textSize.set(size);
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getFontId()
    public String getFontId() {
        return fontId;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setColor(int)
    public void setColor(final int newValue) {
        color.set(newValue);
        // Any colour change forces the colour type to 1. Calling setColorType afterwards can
        // override it.
        if (colorType.get() != 1) {
            setColorType(1);
        }
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getTextSize()
    public int getTextSize() {
        return textSize.get();
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#setColorType(int)
    public void setColorType(final int newValue) {
        // There is no range check, so any int is accepted as the colour type.
        colorType.set(newValue);
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getColor()
    public int getColor() {
        return color.get();
    }

    /** テキスト省略時の表示を取得する。
     * @return テキスト省略時の表示
     */
    public String getEllipsis() {
        return ellipsis;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getLetterSpacing()
    public float getLetterSpacing() {
        return Float.intBitsToFloat(letterSpacing.get());
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getLineSpacing()
    public float getLineSpacing() {
        return Float.intBitsToFloat(lineSpacing.get());
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getColorType()
    public int getColorType() {
        return colorType.get();
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getLocale()
    public Locale getLocale() {
        return locale;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.TextStyle#getVariantId()
    @Override
    public String getVariantId() {
        return variantId;
    }
}
