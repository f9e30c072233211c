/*
 * Closes the dialog of its FontChildClickListener owner, reading owner.dialog only when run, so
 * whichever dialog the listener holds at that moment is dismissed.
 */
package com.raltetec.android.namecard.maker;

/**
 * ダイアログを閉じる。
 */
final class DismissDialogRunnable implements Runnable {

    /**
     * 親クラス
     */
    private FontChildClickListener owner;

    /**
     * コンストラクタ
     * 
     * @param owner
     */
    DismissDialogRunnable(final FontChildClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialog.dismiss();
    }

}
