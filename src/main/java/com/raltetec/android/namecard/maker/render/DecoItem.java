package com.raltetec.android.namecard.maker.render;

/**
 * DecoElement 状態保持クラス。
 */
public final class DecoItem extends ElementState implements ElementHandle {
    /** 表示開始位置のずらし量。 */
    private int scrollOffset = 0;

    /** デコレーションのファイル名。 */
    private String fileName;

    /**
     * オブジェクトを構築する。
     * @param owner デコレーションを描画する要素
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
        // setFileName also reloads the picture on the target, so the rotation and visibility must
        // be copied before it.
        target.setFileName(fileName);
    }

    /**
     * 描画するデコレーションのファイル名を設定する。
     * @param fileName 描画するデコレーションのファイル名
     */
    public void setFileName(final String fileName) {
        this.fileName = fileName;
        final DecoElement deco = (DecoElement) element;
        deco.loadPicture();
    }

    public String getFileName() {
        return fileName;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.ElementState#reset()
    @Override
    public void reset() {
        super.reset();
        scrollOffset = 0;
    }
}
