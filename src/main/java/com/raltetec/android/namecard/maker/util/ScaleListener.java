package com.raltetec.android.namecard.maker.util;

/**
 * ピッチを検出し、拡大・縮小するイベントを発生するリスナ
 *
 */
public interface ScaleListener {

    /**
     * ピッチが開始されたときの処理
     *
     * @param detector
     *            2点の拡大・縮小検出器
     * @return 処理を完了した場合は {@code true}
     */
    public boolean onScaleBegin(TwoFingerDetector detector);

    /**
     * ピッチが終了されたときの処理
     */
    public void onScaleEnd();

    /**
     * ピッチの更新のときの処理
     *
     * @param detector
     *            2点の拡大・縮小検出器
     * @return 処理を完了した場合は {@code true}
     */
    public boolean onScale(TwoFingerDetector detector);
}
