/*
 * Runs the analytics requests that AnalyticsSession queues as intents, handling them one at a time
 * on the IntentService worker thread and dispatching on the KEY_TYPE extra. Event and page-view
 * requests go to the tracker of the shared session, which getInstance creates when none exists. A
 * stop request ends that session. Any throwable from handling is swallowed.
 */
package com.raltetec.android.namecard.maker.analytics;

import android.app.IntentService;
import android.content.Intent;

/**
 * Sends queued analytics events and page views from a background thread.
 */
public class GATrackingService extends IntentService {


    public static final int TYPE_EVENT = 1;
    public static final int TYPE_PAGE = 2;
    public static final int TYPE_STOP = 3;

    public static final String KEY_TYPE = "type";
    public static final String KEY_CATEGORY = "Category";
    public static final String KEY_ACTION = "Action";
    public static final String KEY_LABEL = "Label";
    public static final String KEY_VALUE = "Value";

    public static final String KEY_PAGE_NAME = "PageName";

    public GATrackingService() {
        super(GATrackingService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        try {
            // An intent without a type reads as 0, matches no case and is ignored.
            int type = intent.getIntExtra(KEY_TYPE, 0);
            switch (type) {
            case TYPE_EVENT: {
                final String category = intent.getStringExtra(KEY_CATEGORY);
                final String action = intent.getStringExtra(KEY_ACTION);
                final String label = intent.getStringExtra(KEY_LABEL);
                final int value = intent.getIntExtra(KEY_VALUE, 0);
                // The event is dropped if any of its string extras is missing. A missing value
                // defaults to 0.
                if (category != null && action != null && label != null) {
                    final AnalyticsSession session = AnalyticsSession.getInstance(this);
                    session.tracker.trackEvent(category, action, label, value);
                }
                break;
            }
            case TYPE_PAGE: {
                final String pageName = intent.getStringExtra(KEY_PAGE_NAME);
                if (pageName != null) {
                    final AnalyticsSession session = AnalyticsSession.getInstance(this);
                    session.tracker.trackPageView(pageName);
                }
                break;
            }
            case TYPE_STOP:
                // After the session ends, the next event or page request builds a new session
                // through getInstance.
                AnalyticsSession.endSession();
                stopSelf();
                break;
            }
        } catch (final Throwable t) {
            // tracking failures are ignored
        }
    }
}
