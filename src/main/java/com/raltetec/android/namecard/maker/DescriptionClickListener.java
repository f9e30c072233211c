/*
 * Click handler for the profile-screen description overlay. On a tap it reports a dialog event to
 * analytics, through the owning ShowDescriptionRunnable's activity and under the event name it was
 * built with. It then starts the overlay's fade-out.
 */
package com.raltetec.android.namecard.maker;

import android.view.View;

import com.raltetec.android.namecard.maker.analytics.AnalyticsEvents;
import com.raltetec.android.namecard.maker.view.ConfirmView;

/**
 * 画面説明をクリックしてすぐ消す場合のリスナー
 */
final class DescriptionClickListener implements View.OnClickListener {

    /**
     * 親クラス
     */
    private ShowDescriptionRunnable owner;

    /**
     * イベント名。
     */
    private final String eventName;

    /**
     * 画面説明ダイアログのビュー
     */
    private final ConfirmView dialog;

    /**
     * コンストラクタ。
     * 
     * @param owner
     * @param eventName
     * @param dialog
     */
    DescriptionClickListener(final ShowDescriptionRunnable owner, final String eventName, final ConfirmView dialog) {
        super();
        this.owner = owner;
        this.eventName = eventName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Tracking comes first, and the fade-out then removes the overlay visually.
        AnalyticsEvents.trackDialog(this.owner.activity.components.analytics, this.eventName, false, false);
        this.dialog.startFadeOut();
    }

}
