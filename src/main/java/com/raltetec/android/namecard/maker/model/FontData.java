/*
 * Describes one font entry, identified by fontId for equality and hashing and sorted by its order
 * field. fromJsonObject overlays values from a JSONObject onto the current fields. Default builds
 * fixed sets of built-in Japanese and English fonts in static initializers, one per face and
 * weight pair, stored in SparseArrays keyed by face and then by weight. getDefaultFont uses the
 * Japanese set only when the language matches Ja.Language and the English set otherwise.
 */
package com.raltetec.android.namecard.maker.model;

import android.graphics.Typeface;
import android.util.SparseArray;

import com.raltetec.android.namecard.maker.util.DebugLog;
import com.raltetec.android.namecard.maker.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

class FontData implements Serializable, Comparable<FontData>
{
	private static final long serialVersionUID = 1L;
	
	private long dbId = Long.MIN_VALUE;
	private String fontId;
	private String language = Locale.JAPANESE.getLanguage();
	/**
	 * Fonts that never receive an order sort after every font that has an explicit order.
	 */
	private int order = Integer.MAX_VALUE;
	private int fontFace = Typeface.BOLD_ITALIC;
	private int weight = 0;
	private String fileName = "";
	private String binPath = "";
	
	
	/* (非 Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(FontData another)
	{
		// Compares without subtraction, so extreme values such as MAX_VALUE against a negative
		// order cannot overflow. Equal orders give 0 whatever the fontId.
		return (this.order == another.order) ? 0 : (this.order < another.order) ? -1 : 1;
	}
	
	public boolean equals(FontData font)
	{
		return (StringUtils.equalsNonNull(fontId, font.fontId));
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Other types fall back to identity comparison.
		if (o instanceof FontData)
		{
			return equals((FontData) o);
		}
		else
		{
			return super.equals(o);
		}
	}
	
	/**
	 * JSONObjectから復元する
	 * 
	 * @param json
	 */
	public void fromJsonObject(final JSONObject json)
	{
		// Every key missing from the JSON keeps the field's current value, so defaults or earlier
		// values survive; a null object changes nothing.
		if (json != null)
		{
			try
			{
				this.dbId = json.optLong("dbId", this.dbId);
				this.fontId = json.optString("fontId", this.fontId);
				this.language = json.optString("language", this.language);
				this.order = json.optInt("order", this.order);
				this.fontFace = json.optInt("fontFace", this.fontFace);
				this.weight = json.optInt("weight", this.weight);
				this.fileName = json.optString("fileName", this.fileName);
				this.binPath = json.optString("binPath", this.binPath);
			}
			catch (Exception e)
			{
				DebugLog.debugWithError(getClass(), "fromJsonObject", e);
			}
		}
	}

	/**
	 * @return the binPath
	 */
	public String getBinPath()
	{
		return binPath;
	}
	
	/**
	 * @return the dbId
	 */
	public long getDbId()
	{
		return dbId;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * @return the fontFace
	 */
	public int getFontFace()
	{
		return fontFace;
	}

	/**
	 * @return the fontId
	 */
	public String getFontId()
	{
		return fontId;
	}

	/**
	 * @return the language
	 */
	public String getLanguage()
	{
		return language;
	}

	/**
	 * @return the order
	 */
	public int getOrder()
	{
		return order;
	}

	/**
	 * @return the weight
	 */
	public int getWeight()
	{
		return weight;
	}

	@Override
	public int hashCode()
	{
		// Matches equals by hashing fontId; a null id falls back to the identity hash.
		if (this.fontId != null)
		{
			return this.fontId.hashCode();
		}
		else
		{
			return super.hashCode();
		}
	}
	
	/**
	 * @param binPath セットする binPath
	 */
	public void setBinPath(String binPath)
	{
		this.binPath = binPath;
	}
	
	/**
	 * @param dbId セットする dbId
	 */
	public void setDbId(long dbId)
	{
		this.dbId = dbId;
	}

	/**
	 * @param fileName セットする fileName
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * @param fontFace セットする fontFace
	 */
	public void setFontFace(int fontFace)
	{
		this.fontFace = fontFace;
	}

	/**
	 * @param fontId セットする fontId
	 */
	public void setFontId(String fontId)
	{
		this.fontId = fontId;
	}

	/**
	 * @param language セットする language
	 */
	public void setLanguage(String language)
	{
		this.language = language;
	}

	/**
	 * @param order セットする order
	 */
	public void setOrder(int order)
	{
		this.order = order;
	}

	/**
	 * @param weight セットする weight
	 */
	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public static class Default
	{
		/**
		 * Marks built-in font ids; isDefault checks only this prefix.
		 */
		public static final String DefaultFontIdPrefix = "__Default";
		/**
		 * Language, face and weight: "en" with Typeface.BOLD (1) and weight 2 gives
		 * "__Default-en-1-2".
		 */
		private static final String DefaultFontIdFormat = DefaultFontIdPrefix + "-%s-%d-%d";
		
		/**
		 * Returns null for a face outside NORMAL, BOLD and ITALIC, or a weight outside 0 to 3.
		 */
		public final static FontData getDefaultFont(final String language, int fontFace, int fontWeight)
		{
			return StringUtils.equalsNonNull(language, Ja.Language)
					? Ja.getFont(fontFace, fontWeight)
					: En.getFont(fontFace, fontWeight);
		}
		
		public static boolean isDefault(FontData font)
		{
			return (font == null) ? false : isDefault(font.getFontId());
		}
		
		public static boolean isDefault(String fontId)
		{
			return (fontId == null) ? false : fontId.startsWith(DefaultFontIdPrefix);
		}

		public static class En
		{
			/**
			 * Lower than Ja's base of 1000 would make English sort first; at 2000, every English
			 * default sorts after every Japanese one.
			 */
			private static final int orderBase = 2000;
			private static final int[] faces = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC};
			private static final int[] weights = {0, 1, 2, 3};
			public static final String Language = Locale.ENGLISH.getLanguage();
			
			public static final SparseArray<SparseArray<FontData>> array = new SparseArray<SparseArray<FontData>>();
			static
			{
				// Order rises by 10 before each font is stored: 3 faces times 4 weights give 12
				// fonts ordered 2010 to 2120.
				int order = orderBase;
				for (int face : faces)
				{
					final SparseArray<FontData> innerArray = new SparseArray<FontData>();
					
					for (int weight : weights)
					{
						final FontData font = new FontData();
						font.setFontId(String.format(DefaultFontIdFormat, Language, face, weight));
						font.setLanguage(Language);
						font.setFontFace(face);
						font.setWeight(weight);
						order += 10;
						font.setOrder(order);
						innerArray.put(weight, font);
					}
					
					array.put(face, innerArray);
				}
			}
			
			public final static FontData getFont(int fontFace, int fontWeight)
			{
				// A missing face yields null before the weight lookup is tried.
				final SparseArray<FontData> innerArray = array.get(fontFace);
				return (innerArray == null) ? null : innerArray.get(fontWeight);
			}
		}

		public static class Ja
		{
			private static final int orderBase = 1000;
			private static final int[] faces = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC};
			private static final int[] weights = {0, 1, 2, 3};
			public static final String Language = Locale.JAPANESE.getLanguage();
			
			public static final SparseArray<SparseArray<FontData>> array = new SparseArray<SparseArray<FontData>>();
			static
			{
				// Same layout as En, giving 12 fonts ordered 1010 to 1120.
				int order = orderBase;
				for (int face : faces)
				{
					final SparseArray<FontData> innerArray = new SparseArray<FontData>();
					
					for (int weight : weights)
					{
						final FontData font = new FontData();
						font.setFontId(String.format(DefaultFontIdFormat, Language, face, weight));
						font.setLanguage(Language);
						font.setFontFace(face);
						font.setWeight(weight);
						order += 10;
						font.setOrder(order);
						innerArray.put(weight, font);
					}
					
					array.put(face, innerArray);
				}
			}
			
			public final static FontData getFont(int fontFace, int fontWeight)
			{
				final SparseArray<FontData> innerArray = array.get(fontFace);
				return (innerArray == null) ? null : innerArray.get(fontWeight);
			}
		}
	}
}
