/*
 * Lays out and draws a card text element, either in vertical columns (direction 0) or in
 * horizontal lines, clipped to the element's size. drawExtra resolves the typeface from the
 * style's font and variant, measures every character, and walks the text. It flushes a column or
 * line whenever the next character would overflow, and stops once no further one fits. A
 * horizontal last line that overflows can be shortened and ended with the style's ellipsis.
 * applyData copies style and text in from stored item data, and toItemData writes them back out.
 */
package com.raltetec.android.namecard.maker.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardItemData;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.model.FontData2.FontVariant;
import com.raltetec.android.namecard.maker.model.TextItemData;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

/**
 * カード上のテキストアイテム
 */
public final class TextElement extends CardElement {
    /**
     * Set by applyData only for reference data. While it is set, toItemData saves its type and
     * format instead of the text, and reset re-reads the text from it.
     */
    private TextItemData referenceItem;

    /**
     * Caches the font between draws; drawExtra reloads it only when the style's font or variant id
     * no longer matches.
     */
    private FontVariant fontVariant;

    private TextPaint paint = new TextPaint();

    private String text;

    public TextElement(CardView owner, int width, int height) {
        super(owner, 0, 0, width, height);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
    }

    // alignment: 1 = 中央揃え, 2 = 末尾揃え, それ以外 = 先頭揃え
    private static float alignOffset(int alignment, float maxWidth, float width, float drawingWidth) {
        // Center uses width and end uses maxWidth, and callers pass the same value for both. With
        // width 100 and drawingWidth 60, center gives 20 and end gives 40.
        float offset = 0;
        switch (alignment) {
        case 1:
            offset += (width - drawingWidth) * 0.5f;
            break;
        case 2:
            offset = maxWidth - drawingWidth;
            break;
        }
        return offset;
    }

    private float trimToWidth(StringBuilder sb, int start, int end, float width, float[] widths, String omittingMark,
            float letterSpacing) {

        // Walks back from the line's last character, removing each width plus letterSpacing, until
        // the rest leaves room for the mark. sb holds s[start, end), so the stop index is made
        // relative before deleting. With width 100, a mark of 10 (limit 90), last widths 8 and 6
        // and zero spacing: 92 is still too wide and 86 fits, so both characters go and 96 is
        // returned.
        float omittingMarkWidth = paint.measureText(omittingMark);
        float limit = width - omittingMarkWidth;
        float sum = width;
        int i;
        for (i = end - 1; i >= start; i--) {
            sum -= widths[i] + letterSpacing;
            if (sum <= limit) {
                break;
            }
        }
        i -= start;
        // If the loop ends at or before start, nothing is deleted and the width comes back
        // unchanged; the caller then draws the line without the mark.
        if (0 < i) {
            sb.delete(i, end - start);
            width = sum + omittingMarkWidth;
        }
        return width;
    }

    private void drawVerticalText(Canvas canvas, float startX, float startY, CharSequence s, int start, int end,
            float[] widths, float lineSpacing, float letterSpacing, FontVariant f) {
        TextPaint paint = this.paint;
        // Fake bold is used only when the typeface reports bold. In that case it applies to every
        // character of a default monospace font, and otherwise only to characters above 127.
        boolean fakeBold = paint.getTypeface().isBold();
        boolean hasBold = f.getFontData().isDefaultMonospace();
        int count = canvas.save();
        // Shifting by the negated ascent puts the top of the first glyph, not its baseline, at
        // startY.
        canvas.translate(startX, startY - paint.getFontMetrics().ascent);
        // Column width is the widest glyph in the range. Each glyph is centered in a column whose
        // right edge is startX; for example, max 20 and width 10 draw from -15.
        float maxWidth = Float.MIN_VALUE;
        for (int i = start; i < end; i++) {
            maxWidth = Math.max(maxWidth, widths[i]);
        }
        for (int i = start; i < end; i++) {
            if (fakeBold) {
                char c = s.charAt(i);
                paint.setFakeBoldText(hasBold || 127 < c);
            } else {
                paint.setFakeBoldText(false);
            }
            canvas.drawText(s, i, i + 1, -(widths[i] + (maxWidth - widths[i]) * 0.5f), 0, this.paint);
            // Each character moves down by the spacing passed in plus letterSpacing.
            canvas.translate(0, lineSpacing);
            canvas.translate(0, letterSpacing);
        }
        canvas.restoreToCount(count);
    }

    private void drawHorizontalText(Canvas canvas, float startX, float startY, CharSequence s, int start, int end,
            float[] widths, String omittingMark, float letterSpacing, FontVariant f) {
        TextPaint paint = this.paint;
        boolean fakeBold = paint.getTypeface().isBold();
        boolean hasBold = f.getFontData().isDefaultMonospace();
        int count = canvas.save();
        canvas.translate(startX, startY);
        for (int i = start; i < end; i++) {
            if (fakeBold) {
                char c = s.charAt(i);
                paint.setFakeBoldText(hasBold || 127 < c);
            } else {
                paint.setFakeBoldText(false);
            }
            canvas.drawText(s, i, i + 1, 0, 0, paint);
            canvas.translate(widths[i], 0);
            canvas.translate(letterSpacing, 0);
        }
        if (omittingMark != null) {
            // Takes back the last letterSpacing so the mark follows the final glyph directly.
            canvas.translate(-letterSpacing, 0);
            canvas.drawText(omittingMark, 0, 0, paint);
        }
        canvas.restoreToCount(count);
    }

    // alignment: 1 = 中央揃え, 2 = 末尾揃え, それ以外 = 先頭揃え
    private static float alignOffsetLine(int alignment, float maxWidth, float width, float drawingWidth) {
        float offset = 0;
        switch (alignment) {
        case 1:
            offset += (width - drawingWidth) * 0.5f;
            break;
        case 2:
            offset = maxWidth - drawingWidth;
            break;
        }
        return offset;
    }

    @Override
    protected ElementState createItem() {
        return new TextStyleImpl(this, owner.host.getLocale());
    }

    @Override
    public ElementState getItem() {
        return super.getItem();
    }

    @Override
    protected CardItemData createItemData() {
        return new TextItemData();
    }

    private void applyTextSize() {
        TextStyleImpl item = (TextStyleImpl) getItem();
        paint.setTextSize(item.getTextSize());
    }

    private void applyColor() {
        TextStyleImpl item = (TextStyleImpl) getItem();
        TextPaint paint = this.paint;
        // Color type 1 uses the style's own color; any other value takes the host's color.
        switch (item.getColorType()) {
        case 1:
            paint.setColor(item.getColor());
            break;
        default:
            paint.setColor(owner.host.getColor());
            break;
        }
    }

    @Override
    public CardItemData toItemData(Context context) {
        // Blank text without a reference yields null, so no data is produced for it.
        if (referenceItem == null && StringUtils.isBlank(text)) {
            return null;
        }
        TextItemData data = (TextItemData) super.toItemData(context);
        TextStyle item = (TextStyle) getItem();
        data.setFontId(item.getFontId());
        data.setVariantId(item.getVariantId());
        data.setFontSizePx(item.getTextSize());
        data.setFontColor(item.getColor());
        data.setColorType(item.getColorType());
        data.setFontMargin(item.getLetterSpacing());
        data.setLineMargin(item.getLineSpacing());
        data.setAlignment(item.getGravity());
        data.setDirection(item.getDirection());
        if (referenceItem != null) {
            data.setType(referenceItem.getType());
            data.setFormatType(referenceItem.getFormatType());
        } else {
            data.setText(text);
        }
        return data;
    }

    @Override
    protected void drawContent(Canvas canvas, int mode) {
        if (text != null && 0 < text.length()) {
            super.drawContent(canvas, mode);
        }
    }

    @Override
    protected void drawExtra(Canvas canvas, int mode, float width, float height) {
        super.drawExtra(canvas, mode, width, height);
        TextStyleImpl style = (TextStyleImpl) getItem();
        int direction = style.getDirection();
        String fontId = style.getFontId();
        String variantId = style.getVariantId();
        // Reloads only when nothing is cached or the style's ids differ from the cached variant.
        if (fontVariant == null || !fontVariant.equals(fontId, variantId)) {
            Activity context = owner.host.context.activity;
            String locale = LocaleUtils.normalizeLanguage(style.getLocale());
            fontVariant = FontData2.getFontVariantOrDefault(context, locale, fontId, variantId);
            Typeface typeface = fontVariant.getTypeface();
            // When no typeface loads, the default font is used and its ids are written back to the
            // style. The next draw then matches the cache, and saved data names the font actually
            // shown.
            if (typeface == null) {
                fontVariant = FontData2.getFontVariantOrDefault(context, locale, null, null);
                style.setFontId(fontVariant.getFontId());
                style.setVariantId(fontVariant.getVariantId());
                typeface = fontVariant.getTypeface();
            }
            paint.setTypeface(typeface);
        }
        switch (direction) {
        // 縦書き
        case 0: {
            FontVariant f = this.fontVariant;
            applyColor();
            applyTextSize();
            String s = this.text;
            TextPaint paint = this.paint;
            int gravity = style.getGravity();
            float left = paint.getFontSpacing();
            // The line gap scales the font spacing by (lineSpacing + 100) percent: font spacing 20
            // with lineSpacing 50 gives 30.
            float lineSpacing = paint.getFontSpacing() * ((style.getLineSpacing() + 100.0f) * 0.01f);
            float spacing = paint.getFontSpacing();
            // Letter spacing is a percent of text size: size 40 at 10 gives 4.
            float letterSpacing = paint.getTextSize() * (style.getLetterSpacing() * 0.01f);
            int length = s.length();
            float[] widths = new float[length];
            paint.getTextWidths(s, widths);
            float containerHeight = height;
            boolean finished = false;
            int start = 0;
            float x = width;
            // Starting at -letterSpacing cancels the gap before the first character. Each
            // character then adds one font spacing plus letterSpacing to the column height.
            float total = -letterSpacing;
            int count = canvas.save();
            canvas.clipRect(0, 0, width, height);
            for (int i = 0; i < length; i++) {
                float sum = total + letterSpacing + spacing;
                // The next character would overflow, so the column start..i-1 is drawn, aligned by
                // gravity within the height.
                if (containerHeight < sum) {
                    // Stops after this column when x minus twice the line gap is negative; for
                    // example, x 50 with gap 30 gives 50 - 60 < 0.
                    finished = x - lineSpacing - lineSpacing < 0;
                    drawVerticalText(canvas, x, alignOffset(gravity, containerHeight, containerHeight, total), s,
                            start, i, widths, spacing, letterSpacing, f);
                    if (finished) {
                        break;
                    }
                    // If the very first character overflows, the empty column moves x by one font
                    // spacing; otherwise x moves by the line gap. The new column starts with the
                    // current character.
                    x -= i == 0 ? left : lineSpacing;
                    start = i;
                    sum = spacing;
                }
                total = sum;
            }
            // Draws the last column unless drawing stopped early.
            if (!finished && start < length) {
                drawVerticalText(canvas, x, alignOffset(gravity, containerHeight, containerHeight, total), s, start,
                        length, widths, spacing, letterSpacing, f);
            }
            canvas.restoreToCount(count);
            break;
        }
        // 横書き
        default: {
            FontVariant f = this.fontVariant;
            applyColor();
            applyTextSize();
            String s = this.text;
            TextPaint paint = this.paint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            int gravity = style.getGravity();
            // fm.top is negative, so the first baseline sits the font's top extent plus leading
            // below the element's top.
            float top = fm.leading - fm.top;
            float spacing = paint.getFontSpacing()
                    * ((style.getLineSpacing() + 100.0f) * 0.01f);
            float letterSpacing = paint.getTextSize() * (style.getLetterSpacing() * 0.01f);
            int length = s.length();
            float[] widths = new float[length];
            paint.getTextWidths(s, widths);
            String omittingMark = style.getEllipsis();
            float containerWidth = width;
            float containerHeight = height;
            boolean finished = false;
            int start = 0;
            float x = -letterSpacing;
            int count = canvas.save();
            canvas.clipRect(0, 0, width, height);
            for (int i = 0; i < length; i++) {
                float w = widths[i] + letterSpacing;
                float sum = x + w;
                if (containerWidth < sum) {
                    // finished is set when the next line's bottom, top + spacing + fm.bottom,
                    // would pass the height, which makes this the last line.
                    finished = top + spacing + fm.bottom > containerHeight;
                    // 省略文字が必要
                    if (finished && omittingMark != null) {
                        // sb holds the overflowing line. trimToWidth returns its width after
                        // trimming, which alignOffsetLine turns into the start x.
                        StringBuilder sb = new StringBuilder(s.substring(start, i));
                        x = alignOffsetLine(gravity, containerWidth, containerWidth,
                                trimToWidth(sb, start, i, x, widths, omittingMark, letterSpacing));
                        int trimmedLength = sb.length();
                        // An unchanged length means nothing was trimmed, so the line is drawn
                        // without the mark; otherwise the kept characters are drawn, followed by
                        // the mark.
                        if (trimmedLength == i - start) {
                            drawHorizontalText(canvas, x, top, s, start, i, widths, null, letterSpacing, f);
                        } else {
                            drawHorizontalText(canvas, x, top, s, start, start + trimmedLength, widths, omittingMark,
                                    letterSpacing, f);
                        }
                        break;
                    } else {
                        drawHorizontalText(canvas, alignOffsetLine(gravity, containerWidth, containerWidth, x), top, s,
                                start, i, widths, null, letterSpacing, f);
                        // As in vertical text, the last line that fits ends the drawing.
                        if (finished) {
                            break;
                        }
                        top += spacing;
                        start = i;
                        // The new line begins with this character's width alone, with no leading
                        // letterSpacing.
                        sum = widths[i];
                    }
                }
                x = sum;
            }
            if (!finished && start < length) {
                drawHorizontalText(canvas, alignOffsetLine(gravity, containerWidth, containerWidth, x), top, s, start,
                        length, widths, null, letterSpacing, f);
            }
            canvas.restoreToCount(count);
            break;
        }
        }
    }

    @Override
    public void applyData(CardBodyData body, float xScale, float yScale, CardItemData itemData) {
        super.applyData(body, xScale, yScale, itemData);
        if (itemData instanceof TextItemData) {
            TextItemData src = (TextItemData) itemData;
            TextStyle dst = (TextStyle) super.getItem();
            dst.setFontId(src.getFontId());
            dst.setVariantId(src.getVariantId());
            // The stored pixel size is scaled by the vertical ratio yScale; the int cast truncates.
            dst.setTextSize((int) (src.getFontSizePx() * yScale));
            dst.setColor(src.getFontColor());
            dst.setColorType(src.getColorType());
            dst.setLetterSpacing(src.getFontMargin());
            dst.setLineSpacing(src.getLineMargin());
            dst.setGravity(src.getAlignment());
            dst.setDirection(src.getDirection());
            text = TextItemData.getString(owner.host.context.resources, src);
            // Reference data is kept so reset can resolve the text again.
            if (src.isRefference()) {
                referenceItem = src;
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    boolean hitTest(float left, float top) {
        // 文字なしは常にヒットしない
        return StringUtils.isBlank(text) ? false : super.hitTest(left, top);
    }

    @Override
    void reset() {
        super.reset();
        if (referenceItem != null) {
            text = TextItemData.getString(owner.host.context.resources, referenceItem);
        }
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
