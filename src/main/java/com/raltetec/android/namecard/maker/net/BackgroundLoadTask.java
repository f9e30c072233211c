/*
 * Loads one background image or thumbnail for a BackgroundData entry on a loader's background
 * thread. Arguments built by createArgs carry the entry and its type (0 full image, 1 thumbnail),
 * and an entry the database already marks as loaded is not fetched. Otherwise the image is
 * requested with a form POST through an authenticating ImageFetchTask, decoded, stored in
 * BlobStore, and the new blob key is written into the entry and saved back to the database. Fetch,
 * decode and store failures surface as CodedException codes 1 to 3.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.database.AppDatabase;
import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.BackgroundData;
import com.raltetec.android.namecard.maker.util.BaseAsyncLoader;
import com.raltetec.android.namecard.maker.util.CancelSignal;
import com.raltetec.android.namecard.maker.util.LocaleUtils;
import com.raltetec.android.namecard.maker.util.exception.CodedException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BackgroundLoadTask extends BaseAsyncLoader {

    private final String apiUrl;

    private final String apiKey;

    private final ImageFetchTask imageFetcher;

    private final AppDatabase database;

    private final BlobStore blobStore;

    public BackgroundLoadTask(final Activity activity) {
        super(activity, false);
        database = AppDatabase.getInstance(activity);
        blobStore = BlobStore.getInstance(activity);
        final Resources resources = activity.getResources();
        apiUrl = resources.getString(R.string.backgroundApiUrl);
        apiKey = resources.getString(R.string.backgroundApiKey);
        imageFetcher = new ImageFetchTask(activity);
    }

    public static Bundle createArgs(final int position, final int type, final BackgroundData data) {
        final Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);
        return bundle;
    }

    @Override
    protected final Object loadInBackground(final Bundle args, final CancelSignal signal) {
        if (args == null) {
            throw new IllegalArgumentException();
        }
        // A missing type reads as 0, the full image.
        final int type = args.getInt("type");

        final BackgroundData data = (BackgroundData) args.getSerializable("data");
        if (data == null) {
            throw new IllegalArgumentException();
        }

        final Bitmap image;
        // An entry already loaded returns null without any request.
        if (database.isBackgroundLoaded(data._id, type == 1)) {
            image = null;
        } else {
            final List<NameValuePair> postData = new ArrayList<NameValuePair>(5);
            postData.add(new BasicNameValuePair("accessKey", apiKey));
            postData.add(new BasicNameValuePair("type", String.valueOf(type)));
            postData.add(new BasicNameValuePair("category", String.valueOf(data.getCategory())));
            postData.add(new BasicNameValuePair("direction", String.valueOf(data.getDirection())));
            postData.add(new BasicNameValuePair("fileName", data.getFileName()));
            postData.add(new BasicNameValuePair("lang", LocaleUtils.normalizeLanguage(data.getLocale())));

            // Cancellation is checked before the network call and again after it; before, the load
            // just returns null, after, it is reported as error 1.
            if (signal.isCancelled()) {
                image = null;
            } else {
                imageFetcher.postForm(apiUrl, postData);
                // ImageFetchTask clears imageBytes before each request and sets it only on a 200
                // answer, so null here covers a failed login, a network error or any other status.
                if (signal.isCancelled() || imageFetcher.imageBytes == null) {
                    throw sneakyThrow(new CodedException(1));
                }

                final byte[] imageData = imageFetcher.imageBytes;
                final Options options = new Options();
                // inScaled false keeps the bitmap at the file's pixel size instead of scaling it
                // for screen density.
                options.inScaled = false;
                options.inDither = false;
                image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                if (image == null) {
                    throw sneakyThrow(new CodedException(2));
                }

                // The raw downloaded bytes, not the decoded bitmap, are stored, so the blob keeps
                // the server's file format.
                final String imageKey = blobStore.storeBytes(0, imageData);
                if (imageKey == null) {
                    throw sneakyThrow(new CodedException(3));
                }

                switch (type) {
                case 0:
                    data.setImageKey(imageKey);
                    break;
                case 1:
                    data.setThumbnailKey(imageKey);
                    break;
                default:
                    throw new IllegalArgumentException();
                }
                // The whole entry is saved as JSON, so the new image or thumbnail key persists
                // together with the rest of its fields.
                database.replaceBackground(data._id, data.getCategory(), data.getDirection(), data.toJsonObject().toString());
                if (image != null) {
                    // Writing the updated entry back into args lets whoever holds this Bundle see
                    // the new key.
                    args.putSerializable("data", data);
                }
            }
        }

        return image;
    }

    // throws a checked exception from a method that cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
