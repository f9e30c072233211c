package com.raltetec.android.namecard.maker;

/**
 * ダイアログを閉じる。
 */
final class DismissProgressRunnable implements Runnable {

    /**
     * 親クラス
     */
    private FontGroupClickListener owner;

    /**
     * @param owner
     */
    DismissProgressRunnable(final FontGroupClickListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * Closes the font group listener's progress dialog.
     */
    @Override
    public final void run() {
        this.owner.dialog.dismiss();
    }
}
