/*
 * Writes Bitmaps into the shared MediaStore image collection through the ContentResolver.
 * insertImage creates a row with the format's MIME type, streams the compressed bitmap into it,
 * requests mini and micro thumbnails, and deletes the row if any step fails. overwriteImage
 * rewrites the bytes behind an existing URI, then updates its MIME type.
 */
package com.raltetec.android.namecard.maker.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public final class ImageStore
{
    /**
     * @param imageObj
     *            保存する画像。nullの場合は何もしない。
     * @param format
     *            画像保存時の圧縮形式
     * @return 保存成功時はStorage上の画像を参照する{@link Uri}、失敗時はnull
     */
    public static Uri insertImage(final Context context, final Bitmap imageObj, final Bitmap.CompressFormat format)
    {
        // Stays null when the bitmap is null, when the insert throws or returns null, or when
        // writing fails.
        Uri uri = null;
        if (imageObj != null)
        {
            final ContentResolver cr = context.getContentResolver();
            final ContentValues values = new ContentValues(3);

            if (StringUtils.isNotBlank(null))
            {
                values.put("title", (String) null);
            }
            if (StringUtils.isNotBlank(null))
            {
                values.put("description", (String) null);
            }
            
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, MimeTypes.toMimeType(format));
            
            try
            {
                // Any failure to insert, not only an IOException, returns null with nothing to
                // clean up.
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            catch (Throwable t)
            {
                return uri;
            }

            if (uri != null)
            {
                try
                {
                    final OutputStream out = cr.openOutputStream(uri);
                    // A false return from compress is turned into an exception, so the catch below
                    // removes the row.
                    final boolean written = imageObj.compress(format, 100, out);
                    out.close();
                    if (!written)
                    {
                        throw new IOException("compress failed");
                    }

                    final long id = ContentUris.parseId(uri);
                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inScaled = false;
                    // The returned thumbnail bitmaps are not kept.
                    MediaStore.Images.Thumbnails
                        .getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, opts);
                    MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, opts);
                }
                catch (Throwable t)
                {
                    // Deleting the inserted row keeps a failed save from leaving an empty or
                    // partial media entry.
                    cr.delete(uri, null, null);
                    uri = null;
                }
            }
        }
        return uri;
    }

    /**
     * 既存の画像を上書きする。相関するサムネイル画像などはそのままなので、利用できる場面は少ない。
     * @param uri 上書きするStorage上のMediaデータ。
     */
    public static boolean overwriteImage(final Context context, final Uri uri, final Bitmap imageObj, final Bitmap.CompressFormat format)
    {
        boolean result = false;
        if (imageObj != null)
        {
            final ContentResolver cr = context.getContentResolver();

            try
            {
                final OutputStream out = cr.openOutputStream(uri);
                // The boolean from compress is ignored here, so a false return still goes on to
                // the MIME update.
                imageObj.compress(format, 100, out);
                out.close();
            }
            catch (Throwable t)
            {
                return result;
            }

            final ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, MimeTypes.toMimeType(format));
            // Success needs the update to report exactly one affected row; a failure to open or
            // write returns false before any update.
            if (cr.update(uri, values, null, null) == 1)
            {
                result = true;
            }
        }
        return result;
    }
}
