/*
 * Starts the loading dialog's spin animation on its spinner view, reading both fields from the
 * dialog only when run.
 */
package com.raltetec.android.namecard.maker;

/**
 * ローディング表示のアニメーションを開始する。
 */
final class StartAnimationRunnable implements Runnable {

	/**
	 * 親クラス
	 */
	private LoadingDialog dialog;

	/**
	 * コンストラクタ
	 * 
	 * @param dialog
	 */
	StartAnimationRunnable(final LoadingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.spinnerView.startAnimation(this.dialog.spinAnimation);
	}
}
