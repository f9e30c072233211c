/*
 * Handler that acts on messages for a TouchGestureDetector host: message 2 dispatches a long press
 * on the host, and any code other than 1, 2 or 3 throws RuntimeException.
 */
package com.raltetec.android.namecard.maker.util;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
    private TouchGestureDetector host;

    MessageHandler(TouchGestureDetector host)
    {
        this.host = host;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 1:
                break;

            case 2:
                TouchGestureDetector.dispatchLongPress(host);
                break;

            case 3:
                if (host.doubleTapListener != null && !host.isDown)
                {
                }
                break;

            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
