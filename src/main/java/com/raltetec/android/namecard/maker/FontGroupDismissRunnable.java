package com.raltetec.android.namecard.maker;

/**
 * ダイアログを閉じる。
 */
final class FontGroupDismissRunnable implements Runnable {

    /**
     * 親クラス
     */
    private FontGroupClickListener owner;

    /**
     * @param owner
     */
    FontGroupDismissRunnable(final FontGroupClickListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * Closes the font group listener's font dialog.
     */
    @Override
    public final void run() {
        // Runs after the click has returned, so the group click is finished before the dialog
        // closes.
        this.owner.dialog.dismiss();
    }
}
