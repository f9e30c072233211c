package com.raltetec.android.namecard.maker.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.raltetec.android.namecard.maker.database.BlobStore;
import com.raltetec.android.namecard.maker.model.CardBodyData;
import com.raltetec.android.namecard.maker.model.CollectionData;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CardImageProvider extends ContentProvider {

    private static final String URI_AUTHORITY = "com.raltetec.android.namecard.maker.cardimage";

    /*
     * uri format:
     *
     *      content://<authority>/blob/<key>/<filename>
     *      content://<authority>/tempblob/<key>/<filename>
     */
    private static final int URI_BLOB = 3;

    private static final int URI_TEMP_BLOB = 5;

    /**
     * The constructor argument is the code for the root URI; getKey only handles the two blob
     * codes, so the root and any unmatched URI give no key.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(0);

    static {
        // Each * matches exactly one segment, so a URI needs a key segment and a file-name segment
        // after the first segment.
        uriMatcher.addURI(CardImageProvider.URI_AUTHORITY, "blob/*/*", CardImageProvider.URI_BLOB);
        uriMatcher.addURI(CardImageProvider.URI_AUTHORITY, "tempblob/*/*", CardImageProvider.URI_TEMP_BLOB);
        // 秒の日付フォーマット
        secondFormat = new SimpleDateFormat("ss");
    }

    /**
     * {@link BlobStore} から名刺データの画像を読み込むためのURIを生成する。
     *
     * @param context コンテキスト
     * @param compressFormat 出力形式
     * @param cardBody 名刺データ本体
     * @return 名刺データの画像を読み込むためのURI
     */
    public static Uri buildUri(Context context, Bitmap.CompressFormat compressFormat, CardBodyData cardBody) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT);
        builder.authority(CardImageProvider.URI_AUTHORITY);
        builder.appendPath("blob");
        // The key is encoded here and appendPath encodes it again. getPathSegments undoes one
        // layer and getKey's Uri.decode undoes the other. For example, a/b becomes a%2Fb and is
        // stored as a%252Fb, then comes back as a%2Fb and finally as a/b.
        builder.appendPath(Uri.encode(cardBody.getCardImageKey()));
        builder.appendPath(CardImageProvider.buildFileName(context, compressFormat));
        return builder.build();
    }

    /**
     * {@link BlobStore} から名刺データの画像を読み込むためのURIを生成する。
     *
     * @param context コンテキスト
     * @param compressFormat 出力形式
     * @param collection 収集データ
     * @return 名刺データの画像を読み込むためのURI
     */
    public static Uri buildUri(Context context, Bitmap.CompressFormat compressFormat, CollectionData collection) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT);
        builder.authority(CardImageProvider.URI_AUTHORITY);
        builder.appendPath("blob");
        // Same layout as the card-body variant; only the source of the key differs.
        builder.appendPath(Uri.encode(collection.getImageKey()));
        builder.appendPath(CardImageProvider.buildFileName(context, compressFormat));
        return builder.build();
    }

    /**
     * {@link BlobStore} のストア領域から画像データを読み込むための一時的なURIを生成する。
     *
     * @param context コンテキスト
     * @param compressFormat 出力形式
     * @param cardImageKey 画像データのキー
     * @return バッファの画像を読み込むためのURI
     */
    public static Uri buildTempUri(Context context, Bitmap.CompressFormat compressFormat, String cardImageKey) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT);
        builder.authority(CardImageProvider.URI_AUTHORITY);
        // Only this first segment differs from buildUri; getKey and openFile treat blob and
        // tempblob URIs the same way.
        builder.appendPath("tempblob");
        builder.appendPath(Uri.encode(cardImageKey));
        builder.appendPath(CardImageProvider.buildFileName(context, compressFormat));
        return builder.build();
    }

    /**
     * Assigned in the static block above; it yields two-digit seconds, so names built within the
     * same minute still differ when the locale time format omits seconds.
     */
    private static final DateFormat secondFormat;

    private static String buildFileName(Context context, Bitmap.CompressFormat compressFormat) {
        Date now = new Date();
        // Only PNG gets .png; every other compress format is named .jpg, which getType and query
        // then report as JPEG.
        String ext = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";

        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        StringBuilder sb = new StringBuilder(dateFormat.format(now));
        sb.append("_").append(timeFormat.format(now));
        sb.append("_").append(CardImageProvider.secondFormat.format(now));
        sb.append(ext);

        // Slashes and colons from the locale date and time formats become '-', so the name stays a
        // single path segment. It is then encoded once here and once more by appendPath.
        return Uri.encode(sb.toString().replace("/", "-").replace(":", "-"));
    }

    private static String getKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        String key = null;
        int matchCode = CardImageProvider.uriMatcher.match(uri);
        switch (matchCode) {
        case URI_BLOB:
        case URI_TEMP_BLOB:
            List<String> pathSegments = uri.getPathSegments();
            // For a matched URI the segments are the first segment, the key and the file name, so
            // index 1 is the key.
            if (pathSegments.size() >= 2) {
                key = Uri.decode(pathSegments.get(1));
            }
            break;
        default:
            break;
        }
        return key;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // A missing or empty URI falls back to the generic image type instead of failing.
        if (uri == null || Uri.EMPTY.equals(uri)) {
            return "image/*";
        }

        String mime = "image/*";
        // getLastPathSegment removes only appendPath's encoding layer, but the extension letters
        // are never encoded, so the endsWith checks still work.
        String fileName = uri.getLastPathSegment();
        if (StringUtils.isBlank(fileName)) {
            return mime;
        }
        if (fileName.endsWith(".png")) {
            return "image/png";
        }
        if (fileName.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String key = CardImageProvider.getKey(uri);
        // A URI that does not match, or that has a blank key, is reported as a missing file.
        if (StringUtils.isBlank(key)) {
            throw new FileNotFoundException();
        }
        String dataPath = BlobStore.getInstance(this.getContext()).getDataPath(key);
        // When BlobStore has no path for the key, the method returns null instead of throwing.
        if (StringUtils.isBlank(dataPath)) {
            return null;
        }
        // The mode argument is not consulted; the file is always opened read-only.
        return ParcelFileDescriptor.open(new File(dataPath), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String key = CardImageProvider.getKey(uri);
        if (StringUtils.isBlank(key)) {
            return null;
        }
        String[] colNames = projection;
        // With no projection, the cursor offers the file path, the title and the display name.
        if (colNames == null) {
            colNames = new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.TITLE, OpenableColumns.DISPLAY_NAME };
        }
        MatrixCursor cursor = new MatrixCursor(colNames);
        MatrixCursor.RowBuilder row = cursor.newRow();
        // Decoding once more undoes buildFileName's own Uri.encode, so callers see the readable
        // name.
        String fileName = Uri.decode(uri.getLastPathSegment());
        // Values are added in projection order, one per requested column; an unrecognised column
        // gets null.
        for (String col : colNames) {
            if (MediaStore.Images.ImageColumns.DATA.equals(col)) {
                row.add(BlobStore.getInstance(this.getContext()).getDataPath(key));
            } else if (MediaStore.Images.ImageColumns.TITLE.equals(col)) {
                row.add(fileName);
            } else if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                row.add(fileName);
            } else if (MediaStore.Images.ImageColumns.MIME_TYPE.equals(col)) {
                // Any name that does not end in .jpg is reported as PNG here.
                if (fileName.endsWith(".jpg")) {
                    row.add("image/jpeg");
                } else {
                    row.add("image/png");
                }
            } else {
                row.add(null);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
