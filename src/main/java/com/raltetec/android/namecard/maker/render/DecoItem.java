package com.raltetec.android.namecard.maker.render;

/**
 * DecoElement 状態保持クラス。
 */
public final class DecoItem extends ElementState implements DecoControl {
    /** 複製をずらす量。 */
    private int copyOffset = 0;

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
    public void copy() {
        // This assumes element is a DecoElement; any other element type causes a
        // ClassCastException.
        final DecoElement deco = (DecoElement) element;
        // Each copy advances the offset by copyShift, so successive copies keep shifting further,
        // until reset sets the offset back to zero.
        copyOffset += element.owner.host.copyShift;
        // With copyShift 20, the first copy moves by 30 and the second by 50, since duplicate adds
        // 10 to the offset.
        deco.duplicate(copyOffset);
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
        // The name is stored first, because loadPicture reads it back through getFileName.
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
        copyOffset = 0;
    }
}
