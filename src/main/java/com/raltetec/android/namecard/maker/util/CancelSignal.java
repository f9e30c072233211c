/*
 * Single query reporting whether an operation has been cancelled.
 */
package com.raltetec.android.namecard.maker.util;

public interface CancelSignal {
    boolean isCancelled();
}
