/*
 * Thin wrappers over Log.d that tag each message with the simple name of the given class.
 */
package com.raltetec.android.namecard.maker.util;

import android.util.Log;

public final class DebugLog
{
    public static <T> void debug(final Class<T> tagClass, final String message)
    {
        // Appends the current epoch milliseconds in parentheses, for example "saved (1234)".
        debugWithError(tagClass, String.format("%s (%d)", message, System.currentTimeMillis()), null);
    }

    public static <T> void debugWithError(final Class<T> tagClass, final String message, final Throwable e)
    {
        Log.d(tagClass.getSimpleName(), message, e);
    }

    private DebugLog()
    {
    }
}
