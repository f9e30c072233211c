package com.raltetec.android.namecard.maker.analytics;

import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.DebugLog;

/**
 * Holds one started tracker per process and turns track calls into intents for GATrackingService,
 * so the tracker itself is only driven from the service thread.
 */
public class AnalyticsSession {

    final GoogleAnalyticsTracker tracker;
    private final Context mContext;

    /**
     * Shared session, created on first use.
     */
    private static AnalyticsSession instance;

    private AnalyticsSession(final Context context) {
        // The application context is kept so the singleton never holds an Activity alive.
        this.mContext = context.getApplicationContext();
        this.tracker = GoogleAnalyticsTracker.getInstance();
        // The tracker is started once per session with the account id from resources.
        this.tracker.start(context.getResources().getString(R.string.analyticsUA), context);
    }

    /**
     * Returns the shared session, creating it if needed.
     */
    public static synchronized AnalyticsSession getInstance(final Context context) {
        // Synchronized with endSession, as the UI thread and the tracking service both call it.
        if (instance == null) {
            DebugLog.debugWithError(AnalyticsSession.class, "get:createNewSession", null);
            instance = new AnalyticsSession(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stops the tracker and drops the shared session.
     */
    static synchronized void endSession() {
        // Throws if no session exists, so the stop intent must follow a created session; the
        // service catches that.
        instance.tracker.stop();
        instance = null;
    }

    /**
     * Queues a page view for the tracking service.
     */
    public final void trackPageView(final String pageName) {
        final Context context = mContext;
        final Intent intent = new Intent(context, GATrackingService.class);
        intent.putExtra(GATrackingService.KEY_TYPE, GATrackingService.TYPE_PAGE);
        intent.putExtra(GATrackingService.KEY_PAGE_NAME, pageName);
        // Delivery is asynchronous; the intent service handles queued intents one at a time in
        // arrival order.
        context.startService(intent);
    }

    /**
     * Queues an event for the tracking service.
     */
    public final void trackEvent(final String category, final String action, final String label, final int value) {
        final Context context = mContext;
        final Intent intent = new Intent(context, GATrackingService.class);
        intent.putExtra(GATrackingService.KEY_TYPE, GATrackingService.TYPE_EVENT);
        intent.putExtra(GATrackingService.KEY_CATEGORY, category);
        intent.putExtra(GATrackingService.KEY_ACTION, action);
        intent.putExtra(GATrackingService.KEY_LABEL, label);
        intent.putExtra(GATrackingService.KEY_VALUE, value);
        context.startService(intent);
    }

    /**
     * Asks the tracking service to end the session and stop.
     */
    public final void stopTrackingService() {
        final Context context = mContext;
        final Intent intent = new Intent(context, GATrackingService.class);
        intent.putExtra(GATrackingService.KEY_TYPE, GATrackingService.TYPE_STOP);
        context.startService(intent);
    }
}
