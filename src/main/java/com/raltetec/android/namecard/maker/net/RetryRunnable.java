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

    /** ログイン処理 */
    private LoginTask loginTask;

    /** ハンドラ */
    private final Handler handler;

    /** リトライ回数 */
    private final int retriesLeft;

    /** セッション管理 */
    private final SessionManager sessionManager;

    /**
     * コンストラクタ
     *
     * @param loginTask ログイン処理
     * @param sessionManager セッション管理
     * @param activity アクティビティ
     * @param handler ハンドラ
     * @param retriesLeft リトライの回数
     */
    RetryRunnable(LoginTask loginTask, SessionManager sessionManager, Activity activity, Handler handler, int retriesLeft) {
        // Kept here but not read by run().
        this.loginTask = loginTask;
        this.sessionManager = sessionManager;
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
        SessionManager.scheduleLoginCheck(this.sessionManager, this.activity, this.handler, this.retriesLeft - 1);
    }

}
