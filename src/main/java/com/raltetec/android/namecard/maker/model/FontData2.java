/*
 * Loads per-language font catalogs from bundled JSON assets with Gson, caches them, and resolves
 * font ids and variant ids to FontVariant entries that carry an Android Typeface. getList reads an
 * asset once per language into fontMap. getFontData and getFontVariantOrDefault then look fonts up
 * by id through fontDataCache, and getDefaultFromFontDataId maps a FontData default id onto the
 * matching built-in SansSerif, Serif or Monospace entry. Each variant is linked to its owning font
 * after parsing; default fonts get a system Typeface at that point, while other fonts need
 * loadTypeface with a file path. Both static maps are plain HashMaps shared by the whole process.
 */
package com.raltetec.android.namecard.maker.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * フォント情報.
 *
 */
public class FontData2 {
	/**
	 * Expands with a language code, so "ja" gives "font/ja.fontlist.json" inside the app's assets.
	 */
	private static final String assetFilePathFormat = "font/%s.fontlist.json";
	private static final Gson GSON = new Gson();
	/**
	 * The anonymous TypeToken keeps the generic element type, so Gson builds a List of FontData2
	 * rather than a list of maps.
	 */
	private static final Type fontListType = new TypeToken<List<FontData2>>() {
	}.getType();
	/**
	 * Maps a language code to its parsed font list and is filled lazily by getList; a failed load
	 * is not stored, so it is retried on the next call.
	 */
	private static final Map<String, List<FontData2>> fontMap = new HashMap<String, List<FontData2>>();
	/**
	 * Keyed by font id alone across all languages, so a request for one language can return the
	 * entry cached from another language's list with the same id.
	 */
	private static final Map<String, FontData2> fontDataCache = new HashMap<String, FontData2>();
	private static final String FilePathPrefFileName = "fontdata2.filepath";

	/**
	 * One style of a font as listed in the asset JSON; Gson fills the first four fields, and the
	 * rest are set up after parsing.
	 */
	public static class FontVariant {
		private String variantId = "";
		private String fileName = "";
		private boolean isBold = false;
		private boolean isItalic = false;
		/**
		 * transient keeps Gson from reading or writing this, so a parsed variant starts with an
		 * empty reference until setFontData or loadTypeface fills it.
		 */
		private transient final AtomicReference<Typeface> typeface = new AtomicReference<Typeface>();
		/**
		 * Back link to the owning font, also transient; loadFontList sets it on every variant
		 * right after parsing.
		 */
		private transient FontData2 fontData;

		/**
		 * Two variants are equal when both owners are null or equal by font id, and their variant
		 * ids match; for example, the "Bold" variants of two different fonts are not equal.
		 */
		public boolean equals(FontVariant variant) {
			if (fontData != null) {
				if (variant.fontData != null) {
					if (!fontData.equals(variant.fontData)) {
						return false;
					}
				} else {
					return false;
				}
			} else {
				if (variant.fontData != null) {
					return false;
				}
			}
			return variantId.equals(variant.variantId);
		}

		@Override
		public boolean equals(Object o) {
			return (o instanceof FontVariant) ? equals((FontVariant) o) : super.equals(o);
		}

		/**
		 * Compares id strings instead of objects; getFontId reads through fontData, so this needs
		 * setFontData to have run with a non-null font.
		 */
		public boolean equals(String fontId, String variantId) {
			return StringUtils.equalsNonNull(this.variantId, variantId) && StringUtils.equalsNonNull(getFontId(), fontId);
		}

		public String getFileName() {
			return fileName;
		}

		public FontData2 getFontData() {
			return fontData;
		}

		/**
		 * Throws NullPointerException when no owner has been set.
		 */
		public String getFontId() {
			return fontData.getFontId();
		}

		/**
		 * Null until setFontData assigns a default typeface or loadTypeface reads one from a file.
		 */
		public Typeface getTypeface() {
			return typeface.get();
		}

		public String getVariantId() {
			return variantId;
		}

		@Override
		public int hashCode() {
			// Mixes in the owner's hash, which is its font id hash, so variants that are equal
			// under equals get equal codes.
			int result = variantId.hashCode();
			if (fontData != null) {
				result ^= fontData.hashCode();
			}
			return result;
		}

		public boolean isBold() {
			return isBold;
		}

		public boolean isItalic() {
			return isItalic;
		}

		/**
		 * Picks a system family by a substring of the id, then applies the bold and italic flags;
		 * returns false for blank ids or for ids that match none of the three patterns.
		 */
		private boolean loadDefaultTypeface(String fontId) {
			if (StringUtils.isBlank(fontId)) {
				return false;
			}
			Typeface typeface = null;
			// SansSerif must be tested before Serif, because an id such as "DefaultSansSerif.en"
			// also contains "Serif".
			if (fontId.contains(DefPatternSansSerif)) {
				typeface = Typeface.SANS_SERIF;
			} else if (fontId.contains(DefPatternSerif)) {
				typeface = Typeface.SERIF;
			} else if (fontId.contains(DefPatternMonospace)) {
				typeface = Typeface.MONOSPACE;
			}
			if (typeface == null) {
				return false;
			}
			// With neither flag set, the base system typeface is stored unchanged.
			if (isBold && isItalic) {
				typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
			} else if (isBold) {
				typeface = Typeface.create(typeface, Typeface.BOLD);
			} else if (isItalic) {
				typeface = Typeface.create(typeface, Typeface.ITALIC);
			}
			this.typeface.set(typeface);
			return true;
		}

		/**
		 * Replaces the typeface with one read from a font file; returns false for a blank or
		 * missing path, or when creation throws.
		 */
		public boolean loadTypeface(String path) {
			// Cleared first, so a failed load leaves the variant with no typeface rather than an
			// older one.
			typeface.set(null);
			if (!StringUtils.isBlank(path)) {
				File file = new File(path);
				if (file.exists()) {
					try {
						typeface.set(Typeface.createFromFile(file));
						if (typeface != null) {
							return true;
						}
					} catch (Throwable e) {
						// Any Throwable from reading the file, such as an unreadable font, is
						// logged and the method reports false.
						DebugLog.debugWithError(FontData2.class, "loadTypeface", e);
					}
				}
			}
			return false;
		}

		/**
		 * Package-private hook used by loadFontList; default fonts get their system typeface here,
		 * so they need no loadTypeface call.
		 */
		void setFontData(FontData2 fontData) {
			this.fontData = fontData;
			if (fontData != null && fontData.isDefault()) {
				loadDefaultTypeface(fontData.getFontId());
			}
		}

	}

	/**
	 * Gson fills the next fields from the asset JSON; the initial values stay when a key is
	 * absent, so language defaults to "en".
	 */
	@SuppressWarnings("unused")
	private String fontId = "";
	@SuppressWarnings("unused")
	private String language = Locale.ENGLISH.getLanguage();
	private boolean isDefault = false;
	@SuppressWarnings("unused")
	private String serverFileName = "";
	/**
	 * Empty list when the key is absent, so a font with no variants still iterates in
	 * loadFontList.
	 */
	private List<FontVariant> variants = new ArrayList<FontData2.FontVariant>(0);

	public transient int what = 0;
	private static final String DefPatternSansSerif = "SansSerif";
	/**
	 * These formats build default font ids from a language code, for example "DefaultSerif.ja";
	 * the bare patterns are what loadDefaultTypeface searches for.
	 */
	private static final String DefaultSansSerifFontIdFormat = "Default" + DefPatternSansSerif + ".%s";
	private static final String DefPatternSerif = "Serif";
	private static final String DefaultSerifFontIdFormat = "Default" + DefPatternSerif + ".%s";
	private static final String DefPatternMonospace = "Monospace";
	private static final String DefaultMonospaceFontIdFormat = "Default" + DefPatternMonospace + ".%s";
	private static final String DefaultMonospaceFontIdPrefix = "Default" + DefPatternMonospace;

	/**
	 * Maps a FontData default id to the FontVariant of the matching built-in family and style. For
	 * example, a Serif entry with weight Typeface.BOLD becomes font "DefaultSerif.en" and variant
	 * "Bold". Returns null for blank or non-default ids, or for ids absent from the table.
	 */
	public static FontVariant getDefaultFromFontDataId(String language, String id) {
		if (StringUtils.isBlank(id)) {
			return null;
		}
		if (!FontData.Default.isDefault(id)) {
			return null;
		}
		if (StringUtils.isBlank(language)) {
			language = Locale.ENGLISH.getLanguage();
		}
		SparseArray<SparseArray<FontData>> array;
		// Only the Ja language value selects the Japanese table; any other language, such as "fr",
		// searches the English one.
		if (FontData.Default.Ja.Language.equals(language)) {
			array = FontData.Default.Ja.array;
		} else {
			array = FontData.Default.En.array;
		}
		FontData font;
		FontData target = null;
		// Two-level scan; the outer break stops at the first inner array that holds the id.
		for (int i = 0, sz1 = array.size(); i < sz1; i++) {
			SparseArray<FontData> innerArray = array.valueAt(i);
			if (innerArray != null) {
				for (int j = 0, sz2 = innerArray.size(); j < sz2; j++) {
					font = innerArray.valueAt(j);
					if (id.equals(font.getFontId())) {
						target = font;
						break;
					}
				}
				if (target != null) {
					break;
				}
			}
		}
		if (target == null) {
			return null;
		}
		String fontId = getFontIdInDefaultFont(language, target.getFontFace());
		String fontVariantId = getVariantIdInDefaultFont(target.getWeight());
		// Reads fontMap directly rather than calling getList, so it only finds lists already
		// loaded for this exact language string.
		List<FontData2> list = fontMap.get(language);
		FontVariant defaultFontVariant = null;
		FontData2 data;
		if (list != null) {
			for (int i = 0, sz = list.size(); i < sz; i++) {
				data = list.get(i);
				if (StringUtils.equalsNonNull(fontId, data.getFontId()) && data.getVariants() != null) {
					defaultFontVariant = data.getFontVariant(fontVariantId);
					if (defaultFontVariant != null) {
						break;
					}
				}
			}
		}
		// Falls back to the first variant of the first font when the list for this language is
		// loaded; without it the result is null.
		if (defaultFontVariant == null && list != null) {
			data = list.get(0);
			defaultFontVariant = data.getVariants().get(0);
		}
		return defaultFontVariant;
	}

	/**
	 * Joins with an underscore, so font "abc" and file "x.ttf" give "abc_x.ttf".
	 */
	public static String getFilePathKey(String fontId, String fileName) {
		return fontId + "_" + fileName;
	}

	public static SharedPreferences getFilePathPref(Context context) {
		return context.getSharedPreferences(FilePathPrefFileName, Context.MODE_PRIVATE);
	}

	/**
	 * Checks the cache first. On a miss it loads the language list and caches entries as it scans,
	 * stopping at the match. Returns null when the id is blank, the list cannot load or no entry
	 * matches.
	 */
	public static FontData2 getFontData(Context context, String language, String fontId) {
		if (StringUtils.isBlank(fontId)) {
			return null;
		}
		FontData2 fontData = fontDataCache.get(fontId);
		if (fontData == null) {
			List<FontData2> list = getList(context,
				((StringUtils.isBlank(language) ? Locale.ENGLISH.getLanguage() : language)));
			if (list == null) {
				return null;
			}
			// Entries with blank ids are skipped and never cached.
			for (FontData2 listData : list) {
				String listFontId = listData.getFontId();
				if (!StringUtils.isBlank(listFontId)) {
					fontDataCache.put(listFontId, listData);
					if (listFontId.equals(fontId)) {
						return listData;
					}
				}
			}
			return null;
		}
		return fontData;
	}

	/**
	 * fontFace 2 picks Monospace, 1 picks Serif, and any other value, including 0, picks
	 * SansSerif; for example, ("en", 2) gives "DefaultMonospace.en".
	 */
	public static String getFontIdInDefaultFont(String language, int fontFace) {
		String fontId;
		switch (fontFace) {
		case 2:
			fontId = String.format(DefaultMonospaceFontIdFormat, language);
			break;
		case 1:
			fontId = String.format(DefaultSerifFontIdFormat, language);
			break;
		default:
			fontId = String.format(DefaultSansSerifFontIdFormat, language);
			break;
		}
		return fontId;
	}

	/**
	 * Returns the requested variant when both ids are non-blank and found; otherwise it returns
	 * the first variant of the language's SansSerif default font.
	 */
	public static FontVariant getFontVariantOrDefault(Context context, String language, String fontId, String variantId) {
		if (StringUtils.isBlank(language)) {
			language = Locale.ENGLISH.getLanguage();
		}
		FontVariant fontVariant;
		if (StringUtils.isNotBlank(fontId) && StringUtils.isNotBlank(variantId)) {
			FontData2 fontData = FontData2.getFontData(context, language, fontId);
			if (fontData != null) {
				fontVariant = fontData.getFontVariant(variantId);
				if (fontVariant != null) {
					return fontVariant;
				}
			}
		}
		// Typeface.NORMAL is 0, which selects the SansSerif default id of the same language. The
		// lookup can return null, and then the next line throws.
		FontData2 defaultFontData = FontData2.getFontData(context, language,
			FontData2.getFontIdInDefaultFont(language, Typeface.NORMAL));
		return defaultFontData.getVariants().get(0);
	}

	/**
	 * A blank language becomes "en"; the parsed list is memoized per language in fontMap.
	 */
	public static List<FontData2> getList(Context context, String language) {
		if (StringUtils.isBlank(language)) {
			language = Locale.ENGLISH.getLanguage();
		}
		List<FontData2> list = fontMap.get(language);
		if (list == null) {
			list = loadFontList(context, language);
			if (list != null) {
				fontMap.put(language, list);
			}
		}
		return list;
	}

	/**
	 * Uses the Typeface style constants, so 1 gives "Bold", 2 gives "Italic", 3 gives
	 * "BoldItalic", and 0 or any other value gives "Normal".
	 */
	public static String getVariantIdInDefaultFont(int weight) {
		String variantId;
		switch (weight) {
		case Typeface.BOLD:
			variantId = "Bold";
			break;
		case Typeface.ITALIC:
			variantId = "Italic";
			break;
		case Typeface.BOLD_ITALIC:
			variantId = "BoldItalic";
			break;
		case Typeface.NORMAL:
		default:
			variantId = "Normal";
			break;
		}
		return variantId;
	}

	/**
	 * Blank ids are rejected here before FontData.Default.isDefault sees them.
	 */
	public static boolean isFontDataDefaultId(String fontDataId) {
		return StringUtils.isBlank(fontDataId) ? false : FontData.Default.isDefault(fontDataId);
	}

	/**
	 * <pre>
	 * Asset内に同梱されているFont情報を読み込みます
	 * </pre>
	 *
	 * @param context コンテキスト
	 * @param language 言語
	 * @return フォント情報
	 */
	private static List<FontData2> loadFontList(Context context, String language) {
		final String filePath = String.format(assetFilePathFormat, language);
		final AssetManager am = context.getAssets();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(filePath), "utf-8"));
			List<FontData2> list = GSON.fromJson(reader, fontListType);
			reader.close();
			if (list != null) {
				// Because fontData is transient, each variant must be linked to its font after
				// parsing; this step also assigns system typefaces to default fonts.
				for (FontData2 font : list) {
					for (FontVariant variant : font.getVariants()) {
						variant.setFontData(font);
					}
				}
			}
			return list;
		} catch (Throwable e) {
			DebugLog.debugWithError(FontData2.class, "loadFontList", e);
		}
		return null;
	}

	/**
	 * Fonts are equal by font id alone, and hashCode uses the same field.
	 */
	public boolean equals(FontData2 data) {
		return fontId.equals(data.fontId);
	}

	public boolean equals(Object o) {
		return (o instanceof FontData2) ? equals((FontData2) o) : super.equals(o);
	}

	public String getFontId() {
		return fontId;
	}

	/**
	 * Linear search: the first variant with this id wins, and a blank id returns null.
	 */
	public FontVariant getFontVariant(String variantId) {
		if (StringUtils.isBlank(variantId)) {
			return null;
		}
		for (FontVariant variant : variants) {
			if (variant.getVariantId().equals(variantId)) {
				return variant;
			}
		}
		return null;
	}

	public String getLanguage() {
		return language;
	}

	public String getServerFileName() {
		return serverFileName;
	}

	public List<FontVariant> getVariants() {
		return variants;
	}

	public int hashCode() {
		return fontId.hashCode();
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Only default fonts qualify, by the "DefaultMonospace" prefix, as in "DefaultMonospace.en".
	 */
	public boolean isDefaultMonospace() {
		return isDefault ? fontId.startsWith(DefaultMonospaceFontIdPrefix) : false;
	}
}
