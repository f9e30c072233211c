/*
 * Converts locales to and from JSON objects with language, country and variant keys, and reduces a
 * locale's language to Japanese or English.
 */
package com.raltetec.android.namecard.maker.util;

import java.util.Locale;

import org.json.JSONObject;

public final class LocaleUtils {
    public static Locale fromJson(JSONObject json, Locale defaultLocale) {
        if (json != null) {
            try {
                // Missing keys become empty strings, so an empty object yields a locale whose
                // three parts are all empty; any exception returns the default instead.
                String language = json.optString("language", "");
                String country = json.optString("country", "");
                String variant = json.optString("variant", "");
                return new Locale(language, country, variant);
            } catch (Exception e) {
                // Ignore.
            }
        }
        return defaultLocale;
    }

    public static JSONObject toJson(Locale locale) {
        JSONObject json = new JSONObject();
        try {
            json.put("language", locale.getLanguage());
            json.put("country", locale.getCountry());
            json.put("variant", locale.getVariant());
            return json;
        } catch (Exception e) {
            // Reached when locale is null, since its getters run inside the try.
            return null;
        }
    }

    public static String normalizeLanguage(Locale locale) {
        String language = locale.getLanguage();
        String jpLanguage = Locale.JAPANESE.getLanguage();
        // Any language other than Japanese, including an empty one, maps to English.
        return jpLanguage.equals(language) ? jpLanguage : Locale.ENGLISH.getLanguage();
    }
}
