/*
 * Turns app actions such as template, background and card selection, designer use, dialogs, menus
 * and calls into category/action/label/value events, each handed to AnalyticsSession.trackEvent.
 * Selection and designer-use tracking share private helpers that differ only in the action string,
 * "Select" or "Used". Every send sits inside a try/catch that logs failures through DebugLog, so
 * an exception from the session or from a null model value never reaches the caller.
 */
package com.raltetec.android.namecard.maker.analytics;

import android.app.Activity;

import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.model.TemplateData;
import com.raltetec.android.namecard.maker.util.DebugLog;

public class AnalyticsEvents {

    public static void trackTemplateSelected(final AnalyticsSession session, final TemplateData template) {
        trackTemplateData(session, "Select", template);
    }

    public static void trackBackgroundSelected(final AnalyticsSession session, final BackgroundData background) {
        trackBackgroundData(session, "Select", background);
    }

    public static void trackCardSelected(final AnalyticsSession session, final CardData cardData) {
        trackCardDetails(session, "Select", cardData);
    }

    /**
     * Sends under the fixed category "Main" with a value of 1.
     */
    public static void trackMain(final AnalyticsSession session, final String action, final String label) {
        try {
            session.trackEvent("Main", action, label, 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackMain", e);
        }
    }

    /**
     * The label is the activity's simple class name. A null activity throws inside the try and is
     * only logged.
     */
    public static void trackMenu(final AnalyticsSession session, final String action, final Activity activity) {
        try {
            session.trackEvent("Menu", action, activity.getClass().getSimpleName(), 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackMenu", e);
        }
    }

    public static void trackDesignerPalette(final AnalyticsSession session, final String action, final String name) {
        try {
            session.trackEvent("DesignerPalette", action, name, 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackDesignerPalette", e);
        }
    }

    private static void trackBackgroundData(final AnalyticsSession session, final String action, final BackgroundData backgroundData) {
        try {
            session.trackEvent("BackgroundData", action, backgroundData.getFileName(), 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackBackgroundData", e);
        }
    }

    /**
     * Sends an event whose category is the given action.
     */
    public static void trackCall(final AnalyticsSession session, final String action, final String label) {
        try {
            session.trackEvent(action, "CallPick", label, 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackCall", e);
        }
    }

    /**
     * The "Show" event is always sent first with the summary as its label. At most one click event
     * follows, and "OK" takes precedence when both flags are true. When both flags are false, only
     * "Show" is sent.
     */
    public static void trackDialog(final AnalyticsSession session, final String summary, final boolean ok,
            final boolean cancel) {
        try {
            session.trackEvent("Dialog", "Show", summary, 1);
            if (ok) {
                session.trackEvent("Dialog", "Click", "OK", 1);
            } else if (cancel) {
                session.trackEvent("Dialog", "Click", "Cancel", 1);
            }
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackDialog", e);
        }
    }

    /**
     * The card details helper catches its own errors, so a failure there does not stop the
     * template and background events. Template and background events are sent only when those
     * parts are present.
     */
    public static void trackDesignerUsage(final AnalyticsSession session, final CardData cardData) {
        try {
            trackCardDetails(session, "Used", cardData);

            final TemplateData template = cardData.getTemplate();
            if (template != null) {
                trackTemplateData(session, "Used", template);
            }

            final BackgroundData background = cardData.getBackgroundData();
            if (background != null) {
                trackBackgroundData(session, "Used", background);
            }

            // Number of text and image items on the card.
            final CardBodyData cardBodyData = cardData.getCardBodyData();
            if (cardBodyData != null) {
                // Here the value carries a count rather than 1. For example, a card with 3 text
                // items sends value 3.
                session.trackEvent("Designer", "Used", "TextItem", cardBodyData.getTextItems().size());
                session.trackEvent("Designer", "Used", "ImageItem", cardBodyData.getImageItems().size());
            }
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackDesigner", e);
        }
    }

    private static void trackTemplateData(final AnalyticsSession session, final String action,
            final TemplateData template) {
        try {
            session.trackEvent("TemplateData", action, template.getName(), 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackTemplate", e);
        }
    }

    /**
     * Sends three events: template type, direction, and a combined label. For example, direction 1
     * yields "Horizontal" and the combined label "<type> - Horizontal". A null card body or
     * template type throws before any event is sent, and the exception is logged.
     */
    private static void trackCardDetails(final AnalyticsSession session, final String action, final CardData cardData) {
        try {
            final String templateType = cardData.getTemplateType().toString();
            String direction;
            switch (cardData.getCardBodyData().getDirection()) {
            case 1:
                direction = "Horizontal";
                break;
            case 0:
                direction = "Vertical";
                break;
            // Any direction other than 0 or 1 is still reported, with an empty label.
            default:
                direction = "";
            }
            session.trackEvent("TemplateType", action, templateType, 1);
            session.trackEvent("Direction", action, direction, 1);
            session.trackEvent("Cardype", action,
                    String.format("%s - %s", templateType, direction), 1);
        } catch (final Exception e) {
            DebugLog.debugWithError(AnalyticsEvents.class, "trackDirection", e);
        }
    }
}
