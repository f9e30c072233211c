package com.raltetec.android.namecard.maker.net;

import android.app.Activity;
import android.os.Handler;

/**
 * リトライを行う処理
 *
 */
final class RetryRunnable implements Runnable {

    /** アクティビティ */
    private final Activity activity;

    /** リスナ */
    private LoginTask listener;

    /** ハンドラ */
    private final Handler handler;

    /** リトライ回数 */
    private final int retriesLeft;

    /** セッション管理 */
    private final SessionManager retryHelper;

    /**
     * コンストラクタ
     *
     * @param listener リスナ
     * @param retryHelper セッション管理
     * @param activity アクティビティ
     * @param handler ハンドラ
     * @param retriesLeft リトライの回数
     */
    RetryRunnable(LoginTask listener, SessionManager retryHelper, Activity activity, Handler handler, int retriesLeft) {
        // Kept here but not read by run().
        this.listener = listener;
        this.retryHelper = retryHelper;
        this.activity = activity;
        this.handler = handler;
        this.retriesLeft = retriesLeft;
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Each run passes one fewer retry than it was given, so successive runs count retriesLeft
        // down by one.
        SessionManager.scheduleLoginCheck(this.retryHelper, this.activity, this.handler, this.retriesLeft - 1);
    }

}
