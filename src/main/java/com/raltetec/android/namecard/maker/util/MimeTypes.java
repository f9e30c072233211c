package com.raltetec.android.namecard.maker.util;

import android.graphics.Bitmap;

public final class MimeTypes
{
    public static final String toMimeType(final Bitmap.CompressFormat format)
    {
        if (format == null) return "image/*";
        switch (format)
        {
            case JPEG:
                return "image/jpeg";

            case PNG:
                return "image/png";
                
            default:
                return "image/*";
        }
    }
}
