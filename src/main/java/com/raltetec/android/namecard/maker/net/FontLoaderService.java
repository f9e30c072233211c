/*
 * Downloads and installs a font package in a background IntentService. Each intent names a
 * language and a font id; if every variant of that font can already load a typeface from its saved
 * path, nothing happens. Otherwise the zip is fetched from the service's font path, its entries
 * are written to files, matching variants load from them, and their paths are saved in shared
 * preferences for later intents. A failed fetch or incomplete extraction re-sends the same intent,
 * up to five attempts in all, counted in the intent's retryCount extra.
 */
package com.raltetec.android.namecard.maker.net;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Pair;

import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.model.FontData2;
import com.raltetec.android.namecard.maker.model.FontData2.FontVariant;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.FileUtils;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FontLoaderService extends IntentService {

    private ByteArrayHttpTask fontRequest;

    private Uri baseUri;

    private SharedPreferences filePrefs;

    public FontLoaderService() {
        super(FontLoaderService.class.getSimpleName());
    }

    /**
     * Returns true only when, after extraction, every variant has a typeface; one missing variant
     * file or load failure makes it false. Any exception is logged and also gives false.
     */
    private boolean extractFonts(final FontData2 fontData, final byte[] zipData) {
        final String fontId = fontData.getFontId();
        final String fileName = fontData.getServerFileName();
        final String lang = fontData.getLanguage();
        final List<FontVariant> variants = fontData.getVariants();
        try {
            final ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream(zipData));
            final byte[] data = new byte[2048];
            while (true) {
                final ZipEntry fileEntry = zipStream.getNextEntry();
                if (fileEntry == null) {
                    break;
                }

                final String entryFileName = fileEntry.getName();
                // Entries with directory parts, an empty name or a name that File would change are
                // skipped, so each kept entry becomes one flat file.
                if (!isPlainFileName(entryFileName)) {
                    zipStream.closeEntry();
                    continue;
                }
                // Output files are named serverFileName_lang_entryName, so the same entry from two
                // languages does not clash. Entries matching no variant are still written.
                final Pair<File, OutputStream> info = FileUtils.openOutputStream(this, "font",
                        String.format("%s_%s_%s", fileName, lang, entryFileName));
                final OutputStream outStream = info.second;
                try {
                    while (true) {
                        final int count = zipStream.read(data);
                        if (count <= 0) {
                            break;
                        }

                        outStream.write(data, 0, count);
                    }
                } finally {
                    outStream.close();
                }
                zipStream.closeEntry();

                for (final FontVariant variant : variants) {
                    if (entryFileName.equals(variant.getFileName())) {
                        final String path = info.first.getAbsolutePath();
                        if (variant.loadTypeface(path)) {
                            final String key = FontData2.getFilePathKey(fontId, variant.getVariantId());
                            // commit writes synchronously, so the path is stored before the next
                            // intent is handled.
                            filePrefs.edit().putString(key, path).commit();
                        }

                        break;
                    }
                }
            }
            zipStream.close();

            for (final FontVariant variant : variants) {
                if (variant.getTypeface() == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            DebugLog.debugWithError(FontLoaderService.class, "saveFont", e);
            return false;
        }
    }

    private static boolean isPlainFileName(final String name) {
        return name != null && name.length() > 0
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseUri = Uri.parse(getResources().getString(R.string.serviceBaseUrl)).buildUpon().appendPath("font").build();
        fontRequest = new ByteArrayHttpTask();
        filePrefs = FontData2.getFilePathPref(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The count starts at 1 for an intent without the extra; the sixth delivery reads 6,
        // exceeds the limit and is dropped.
        final int retryCount = intent.getIntExtra("retryCount", 0) + 1;
        final int retryLimit = 5;
        if (retryCount <= retryLimit) {
            // Storing the count back into the intent is what makes a re-sent intent carry it,
            // since startService below passes this same object.
            intent.putExtra("retryCount", retryCount);

            final String lang = intent.getStringExtra("lang");
            final String fontId = intent.getStringExtra("fontId");
            if (!StringUtils.isBlank(fontId) && !StringUtils.isBlank(lang)) {
                final FontData2 fontData = FontData2.getFontData(this, lang, fontId);
                if (fontData != null && !fontData.isDefault()) {
                    boolean needsFetch = false;
                    // Stops at the first variant whose saved path is missing or will not load; one
                    // such variant is enough to fetch the whole package again.
                    for (final FontVariant variant : fontData.getVariants()) {
                        final String key = FontData2.getFilePathKey(fontId, variant.getVariantId());
                        final String path = filePrefs.getString(key, null);
                        if (!variant.loadTypeface(path)) {
                            needsFetch = true;
                            break;
                        }
                    }

                    if (needsFetch) {
                        final Uri uri = baseUri.buildUpon().appendPath(fontData.getServerFileName()).build();
                        fontRequest.get(uri.toString());
                        if (fontRequest.body == null) {
                            startService(intent);
                        } else {
                            if (!extractFonts(fontData, fontRequest.body)) {
                                startService(intent);
                            }
                        }
                    }
                }
            }
        }
    }

}
