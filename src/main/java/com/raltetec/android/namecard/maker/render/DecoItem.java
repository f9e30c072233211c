package com.raltetec.android.namecard.maker.render;

/**
 * DecoElement 状態保持クラス。
 */
public final class DecoItem extends ElementState implements ElementHandle {
    /** 表示開始位置のずらし量。 */
    private int scrollOffset = 0;

    /** テキスト属性。 */
    private String text;

    /**
     * オブジェクトを構築する。
     * @param owner デコレーション設定を実行するテキスト
     */
    public DecoItem(final DecoElement owner) {
        super(owner);
    }

    @Override
    public void redraw() {
        // This assumes element is a DecoElement; any other element type causes a
        // ClassCastException.
        final DecoElement deco = (DecoElement) element;
        // Each redraw advances the offset by iconSize, so successive redraws keep shifting the
        // text, until reset sets the offset back to zero.
        scrollOffset += element.owner.host.iconSize;
        deco.duplicate(scrollOffset);
    }

    /**
     * 状態を指定のオブジェクトに複写する。
     * @param target 複写先
     */
    /* package */final void copyStateTo(final DecoItem target) {
        target.setRotation(getRotation());
        target.setVisible(isVisible());
        // setText also reloads the picture on the target, so the rotation and visibility must be
        // copied before it.
        target.setText(text);
    }

    /**
     * 描画するテキストを設定する。
     * @param text 描画するテキスト
     */
    public void setText(final String text) {
        this.text = text;
        final DecoElement deco = (DecoElement) element;
        deco.loadPicture();
    }

    public String getText() {
        return text;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.ElementState#reset()
    @Override
    public void reset() {
        super.reset();
        scrollOffset = 0;
    }
}
